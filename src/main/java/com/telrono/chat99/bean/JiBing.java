/*
 * Holds one disease record as strings filled only through setters, since there is just the default
 * constructor. Every setter except setId and setImgurl passes its text through Code.de before
 * storing it. The getters therefore return the processed form of those fields. toString includes
 * all thirteen fields.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

import java.io.Serializable;

/**
 * 疾病列表Bean
 * 
 */
public class JiBing implements Serializable{
	/**
	 * An explicit value keeps the serialized version fixed instead of derived from the class
	 * shape. Field changes alone then do not stop older serialized data from being read.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 编号
	private String name;// 名称
	private String department;// 科室
	private String place;// 好发部位
	private String imgurl;// 图片
	private String intro;// 简介

	// 详细信息
	private String cause;// 病因
	private String sing;// 症状
	private String checkup;// 检查
	private String diagnose;// 诊断
	private String complication;// 并发症
	private String prevent;// 各阶段预防
	private String treat;// 治疗

	public String getId() {
		return id;
	}

	/**
	 * Stored unchanged; only the descriptive text fields go through Code.de.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = Code.de(name);
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = Code.de(department);
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = Code.de(place);
	}

	public String getImgurl() {
		return imgurl;
	}

	/**
	 * Stored as given, unlike the neighbouring text setters that go through Code.de.
	 */
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = Code.de(intro);
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = Code.de(cause);
	}

	public String getSing() {
		return sing;
	}

	public void setSing(String sing) {
		this.sing = Code.de(sing);
	}

	public String getCheckup() {
		return checkup;
	}

	public void setCheckup(String checkup) {
		this.checkup = Code.de(checkup);
	}

	public String getDiagnose() {
		return diagnose;
	}

	public void setDiagnose(String diagnose) {
		this.diagnose = Code.de(diagnose);
	}

	public String getComplication() {
		return complication;
	}

	public void setComplication(String complication) {
		this.complication = Code.de(complication);
	}

	public String getPrevent() {
		return prevent;
	}

	public void setPrevent(String prevent) {
		this.prevent = Code.de(prevent);
	}

	public String getTreat() {
		return treat;
	}

	public void setTreat(String treat) {
		this.treat = Code.de(treat);
	}

	@Override
	public String toString() {
		return "JiBing [id=" + id + ", name=" + name + ", department="
				+ department + ", place=" + place + ", imgurl=" + imgurl
				+ ", intro=" + intro + ", cause=" + cause + ", sing=" + sing
				+ ", checkup=" + checkup + ", diagnose=" + diagnose
				+ ", complication=" + complication + ", prevent=" + prevent
				+ ", treat=" + treat + "]";
	}
	
}
