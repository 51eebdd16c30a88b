/*
 * A news article's details. title, source, pubdate and body pass through Code.de on set, and only
 * url is stored unchanged.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 资讯详情，body 为 html
 */
public class ZiXunDetail {
	private String title;
	private String source;
	private String pubdate;
	private String body;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = Code.de(title);
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = Code.de(source);
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = Code.de(pubdate);
	}

	public String getBody() {
		return body;
	}

	/**
	 * body holds HTML, and like the other text it goes through Code.de, so the getter returns the
	 * processed markup.
	 */
	public void setBody(String body) {
		this.body = Code.de(body);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
