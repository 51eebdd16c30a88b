/*
 * A department Q&A entry. title and content pass through Code.de on set, and an id set as an int
 * is stored as its decimal string.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 科室问答
 */
public class KeShiWenDa {
	private String id;
	private String title;
	private String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = Code.de(content);
	}
}
