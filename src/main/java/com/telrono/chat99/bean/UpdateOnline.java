/*
 * A change in a doctor's online state: the doctor id and an int online value, both stored as
 * given.
 */
package com.telrono.chat99.bean;

/**
 * 医生在线状态的变化
 */
public class UpdateOnline {
	private int doctorId;
	private int online;

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}
}
