/*
 * One item of a question's detail. content passes through Code.de on set, and an int author id
 * becomes its decimal string.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 问题详情中的一条，content 为文字或 jpg/png/amr 地址
 */
public class WenTi {
	private String authorid;
	private String content;

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid + "";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = Code.de(content);
	}
}
