/*
 * Holds one consultation question: numeric problem, doctor and user ids plus content, age and sex
 * as text. The six-argument constructor stores content, age and sex as given. Their setters pass
 * them through Code.de instead. The two ways of filling an instance therefore handle the same text
 * differently.
 */
package com.telrono.chat99.bean;

import android.annotation.SuppressLint;

import com.telrono.chat99.utils.Code;

import java.io.Serializable;

/**
 * 医生问诊中 人下列表中的实体
 * 
 * 
 */
@SuppressLint("ParcelCreator")
public class Problem implements Serializable {

	private static final long serialVersionUID = 3928634651031539477L;
	/**
	 * Package-private, so same-package code can write these directly without the setters.
	 */
	int problemId;
	int doctorId;
	int userId;
	String content;
	String age;
	String sex;

	public Problem() {
		super();
	}

	public Problem(int problemId, int doctorId, int userId, String content,
			String age, String sex) {
		super();
		this.problemId = problemId;
		this.doctorId = doctorId;
		this.userId = userId;
		this.content = content;
		this.age = age;
		this.sex = sex;
	}

	public int getProblemId() {
		return problemId;
	}

	public void setProblemId(int problemId) {
		this.problemId = problemId;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = Code.de(content);
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = Code.de(age);
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = Code.de(sex);
	}

	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
