/*
 * A comment on a news item. Every setter but setImgurl passes its value through Code.de, so even
 * the date string is processed, while the image URL stays as given.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 资讯评论
 */
public class ZiXunPingLun {
	private String imgurl;
	private String content;
	private String nickname;
	private String createdate;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = Code.de(content);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = Code.de(nickname);
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = Code.de(createdate);
	}
}
