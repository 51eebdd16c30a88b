/*
 * An app entry with icon URL, name, description and download URL. name and content go through
 * Code.de on set, and both URLs are stored unchanged.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 精品应用
 */
public class JingPin {
	private String imgurl;
	private String name;
	private String content;
	private String downloadurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Set raw values only, since each set applies Code.de again.
		this.name = Code.de(name);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = Code.de(content);
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
}
