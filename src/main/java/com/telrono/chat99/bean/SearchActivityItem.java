/*
 * A search result row with id, title and a numeric type. Only the title passes through Code.de on
 * set.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 搜索结果条目，type 1：药品 2：无 3：医院
 */
public class SearchActivityItem {
	private String id;
	private String title;
	/**
	 * A plain int that is not checked against the values listed in the class comment.
	 */
	private int type;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
