/*
 * A drug category. name passes through Code.de on set; id and imgurl are stored as given.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

import java.io.Serializable;

/**
 * 药品分类
 */
public class DrugClass implements Serializable {
	private String id;
	private String name;
	private String imgurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Stores the int as its decimal string; for example, 12 becomes "12".
	 */
	public void setId(int id) {
		this.id = id + "";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = Code.de(name);
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
