// Stand-in for the Umeng social SDK: the content shared to one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	String title;
	String targetUrl;
	String shareContent;
	UMediaObject shareMedia;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}
}
