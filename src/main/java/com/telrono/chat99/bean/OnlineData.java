/*
 * Holds one doctor entry for online consultation, filled through setters. The setters for
 * realname, title, hospital, department, goodat, sex, province, city and online pass text through
 * Code.de before storing it. id, age, imgurl and the four count and score strings are stored as
 * given. Fields are package-private, so code in the same package can skip the Code.de step by
 * writing them directly.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 在线问诊中的bean
 * 
 * 
 */
public class OnlineData {
	/**
	 * An int that was never set reads as 0 rather than null.
	 */
	int id;
	String realname;// 真实姓名
	String title;// 等级
	String imgurl;// 头像图像url
	String hospital;// 医院
	String department;// 科室
	String goodat;// 擅长
	int age;
	String sex;
	String province;// 省份
	String city;
	/**
	 * Kept as a String and stored as whatever Code.de returns, so checks against the 0 or 1 states
	 * compare strings with equals, not ==.
	 */
	String online;// 0:不在线 1:在线
	/**
	 * These count and score strings are stored as received, so any arithmetic on them needs
	 * parsing first.
	 */
	String askcount; // 医生问诊个数
	String commentcount;// 赞的个数
	String friendcount;// 被关注数
	String comprescore;// 综合评分
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = Code.de(realname);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = Code.de(title);
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = Code.de(hospital);
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = Code.de(department);
	}

	public String getGoodat() {
		return goodat;
	}

	public void setGoodat(String goodat) {
		this.goodat = Code.de(goodat);
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = Code.de(sex);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = Code.de(province);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = Code.de(city);
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = Code.de(online);
	}

	public String getAskcount() {
		return askcount;
	}

	public void setAskcount(String askcount) {
		this.askcount = askcount;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getFriendcount() {
		return friendcount;
	}

	public void setFriendcount(String friendcount) {
		this.friendcount = friendcount;
	}

	public String getComprescore() {
		return comprescore;
	}

	public void setComprescore(String comprescore) {
		this.comprescore = comprescore;
	}

	/**
	 * Lists all sixteen fields in declaration order.
	 */
	@Override
	public String toString() {
		return "OnlineData [id=" + id + ", realname=" + realname + ", title="
				+ title + ", imgurl=" + imgurl + ", hospital=" + hospital
				+ ", department=" + department + ", goodat=" + goodat
				+ ", age=" + age + ", sex=" + sex + ", province=" + province
				+ ", city=" + city + ", online=" + online + ", askcount="
				+ askcount + ", commentcount=" + commentcount
				+ ", friendcount=" + friendcount + ", comprescore="
				+ comprescore + "]";
	}

}
