/*
 * Holds one consultation record together with details of the doctor attached to it. Every String
 * setter except setImgurl passes its input through Code.de before storing it, while the int
 * setters store values as given. Getters return the stored values, so a caller reading through a
 * getter sees the result of Code.de rather than the input. toString lists all fourteen fields.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 咨询实体类
 */
public class Advisory {
	int id;// 频道id
	String content;// 主题
	int age; // 年龄
	
	String username;
	String sex;//男或女
	int unread;// 1:unread 0:read
	String createdate;
	int commentstate ;// 问题状态 0：新发帖，1：未读消息，2：未回复消息 3：已结束
	
	String title;//职称
	String department;//科室
	String realname;//真实姓名
	String hospital;//医院
	String imgurl;
	/**
	 * Like the other int fields, this defaults to 0 if its setter is never called.
	 */
	int doctorid;
	
	
	
	public int getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(int doctorid) {
		this.doctorid = doctorid;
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
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = Code.de(realname);
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = Code.de(hospital);
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		// The only String setter in this class that stores its input unchanged, without Code.de.
		this.imgurl = imgurl;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = Code.de(username);
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = Code.de(content);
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
	public int getUnread() {
		return unread;
	}
	public void setUnread(int unread) {
		this.unread = unread;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		// The date is kept as a string after Code.de and is not parsed into a date type.
		this.createdate = Code.de(createdate);
	}
	public int getCommentstate() {
		return commentstate;
	}
	public void setCommentstate(int commentstate) {
		// Stored as given with no range check, so values outside the states listed above are kept
		// as they are.
		this.commentstate = commentstate;
	}
	@Override
	public String toString() {
		// Fields appear in a different order from their declarations, with username placed after
		// commentstate.
		return "Advisory [id=" + id + ", content=" + content + ", age=" + age
				+ ", sex=" + sex + ", unread=" + unread + ", createdate="
				+ createdate + ", commentstate=" + commentstate + ", username="
				+ username + ", title=" + title + ", department=" + department
				+ ", realname=" + realname + ", hospital=" + hospital
				+ ", imgurl=" + imgurl + ", doctorid=" + doctorid + "]";
	}
	
	
}
