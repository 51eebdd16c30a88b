/*
 * A hospital list entry. name, nature, phone and address pass through Code.de on set. id, imgurl
 * and grade are stored unchanged, and the int overloads store decimal strings; for example, grade
 * 3 becomes "3".
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 医院
 */
public class YiYuan {
	private String id;
	private String imgurl;
	private String name;
	private String nature;
	private String phone;
	private String address;
	private String grade;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId(int id) {
		this.id = id + "";
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = Code.de(name);
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = Code.de(nature);
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Phone also goes through Code.de, so the getter returns the processed string, not the value
	 * passed in.
	 */
	public void setPhone(String phone) {
		this.phone = Code.de(phone);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = Code.de(address);
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setGrade(int grade) {
		this.grade = grade + "";
	}
}
