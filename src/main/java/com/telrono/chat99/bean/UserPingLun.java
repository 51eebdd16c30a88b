/*
 * A user review with a numeric status, image URL and text fields. nickname, content and createdate
 * pass through Code.de on set. Per the class comment, status below 1 is good, 1 is neutral and
 * anything else, such as 2, is bad.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 用户评论，status 小于 1：好评 1：中评 其他：差评
 */
public class UserPingLun {
	private int status;
	private String imgurl;
	private String nickname;
	private String content;
	private String createdate;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = Code.de(content);
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = Code.de(createdate);
	}
}
