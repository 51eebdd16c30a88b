/*
 * A news item for lists. title and description pass through Code.de on set, litpic and id are kept
 * as given, and int ids become decimal strings.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 资讯
 */
public class ZiXun {
	private String id;
	private String title;
	private String description;
	private String litpic;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = Code.de(description);
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
}
