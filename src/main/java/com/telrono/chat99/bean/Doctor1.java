/*
 * Holds a doctor's details. Setters for hospital, name, title, department, goodat and intro pass
 * values through Code.de, while imgurl and worktime are stored as given.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 医生详情
 */
public class Doctor1 {
	private String hospital;
	private String name;
	private String title;
	private String department;
	private String imgurl;
	private String goodat;
	private String intro;
	private String worktime;

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		// Code.de runs on every set, so pass raw values: feeding back a getter result would run it
		// a second time.
		this.hospital = Code.de(hospital);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = Code.de(name);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = Code.de(title);
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = Code.de(department);
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getGoodat() {
		return goodat;
	}

	public void setGoodat(String goodat) {
		this.goodat = Code.de(goodat);
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = Code.de(intro);
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}
}
