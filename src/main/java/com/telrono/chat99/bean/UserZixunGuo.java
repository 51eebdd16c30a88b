/*
 * A user who consulted or followed a doctor. Every setter except setImgurl passes its value
 * through Code.de, so values set here must be in raw form; the image URL is kept unchanged.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 咨询过或关注了医生的用户
 */
public class UserZixunGuo {
	private String imgurl;
	private String nickname;
	private String province;
	private String city;
	private String createdate;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = Code.de(nickname);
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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = Code.de(createdate);
	}
}
