/*
 * Full hospital details. Setters for name, address, nature, phone, intro and mediea pass values
 * through Code.de. imgurl, grade, site, email and postcode are stored as given, and grade and
 * postcode also accept an int stored as its decimal string.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 医院详情
 */
public class YiYuanDetail {
	private String name;
	private String imgurl;
	private String address;
	private String nature;
	private String phone;
	private String grade;
	private String site;
	private String intro;
	private String email;
	private String mediea;
	private String postcode;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = Code.de(address);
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

	public void setPhone(String phone) {
		this.phone = Code.de(phone);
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

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getIntro() {
		return intro;
	}

	/**
	 * Each set applies Code.de afresh, so do not feed back a value taken from a getter.
	 */
	public void setIntro(String intro) {
		this.intro = Code.de(intro);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMediea() {
		return mediea;
	}

	public void setMediea(String mediea) {
		this.mediea = Code.de(mediea);
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	/**
	 * An int postcode loses any leading zero; for example, 10000 is stored as "10000", which is
	 * five digits, not a six-digit form with a leading zero.
	 */
	public void setPostcode(int postcode) {
		this.postcode = postcode + "";
	}
}
