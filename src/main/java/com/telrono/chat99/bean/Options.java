/*
 * Holds two reminder switches, one for sound and one for vibration. Both start as true on a new
 * instance and stay on until a setter turns them off.
 */
package com.telrono.chat99.bean;

public class Options {

	boolean remindBySound = true;
	boolean remindByVibrate = true;

	public boolean getRemindBySound() {
		return remindBySound;
	}

	public void setRemindBySound(boolean remindBySound) {
		this.remindBySound = remindBySound;
	}

	public boolean getRemindByVibrate() {
		return remindByVibrate;
	}

	public void setRemindByVibrate(boolean remindByVibrate) {
		this.remindByVibrate = remindByVibrate;
	}

	@Override
	public String toString() {
		return "Options [remindBySound=" + remindBySound + ", remindByVibrate="
				+ remindByVibrate + "]";
	}

}
