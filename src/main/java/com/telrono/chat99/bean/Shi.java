/*
 * A city with only a name, which passes through Code.de when set.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 市
 */
public class Shi {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = Code.de(name);
	}
}
