/*
 * A tag or column. The constructor stores name as given, but setName passes it through Code.de, so
 * only raw names should go through the setter.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 标签、栏目
 */
public class Title {
	private String id;
	private String name;

	public Title() {
	}

	public Title(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId(int id) {
		this.id = id + "";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = Code.de(name);
	}
}
