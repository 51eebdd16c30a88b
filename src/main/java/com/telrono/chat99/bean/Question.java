/*
 * A drug-related question. The title passes through Code.de on set, and an int id becomes its
 * decimal string.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 药品相关问题
 */
public class Question {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId(int id) {
		this.id = id + "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = Code.de(title);
	}
}
