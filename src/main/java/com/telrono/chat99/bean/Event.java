/*
 * Pairs a source string with a varargs parameter array; set replaces that array.
 */
package com.telrono.chat99.bean;

public class Event {
	public String source;

	public Object[] params;

	public void set(Object... o) {
		this.params = o;
	}

	public Event(String source, Object... params) {
		super();
		this.source = source;
		this.params = params;
	}
}
