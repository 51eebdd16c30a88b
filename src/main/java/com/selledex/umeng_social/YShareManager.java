/*
 * Wraps the Umeng social SDK share panel. The constructor gets the share service and builds one
 * content object each for QQ, QZone, WeChat and WeChat Moments. Callers register platform handlers
 * with initQQShare and initWeiXin and fill in title, content, target URL and media through chained
 * setters, then call open. open copies those fields into every content object and shows the panel.
 * The setters only store values, so all of them must be called before open.
 */
package com.selledex.umeng_social;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class YShareManager
{
	Activity activity;
	UMSocialService controller;
	String title, content;
	String targetUrl;
	String mediaUrl;
	UMediaObject mediaObject;
	QZoneShareContent qZoneShareContent;
	QQShareContent qqShareContent;
	WeiXinShareContent weiXinShareContent;
	private CircleShareContent circleShareContent;
	int MAX_SIZE = 100;
	/**
	 * 社交分享
	 * 
	 * @param activity
	 */
	public YShareManager(Activity activity)
	{
		this.activity = activity;
		// The service is kept in controller, which open and init use until setController replaces
		// it.
		controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		qZoneShareContent = new QZoneShareContent();
		qqShareContent = new QQShareContent();
		weiXinShareContent = new WeiXinShareContent();
		circleShareContent = new CircleShareContent();
	}
	/**
	 * 初期化QQ
	 * 
	 * @param appid
	 * @param secret
	 */
	public YShareManager initQQShare(String appid, String secret)
	{
		// QQ and QZone handlers take the same app id and secret, and each is registered through
		// addToSocialSDK.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appid,
				secret);
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appid,
				secret);
		qZoneSsoHandler.addToSocialSDK();
		return this;
	}
	public YShareManager initWeiXin(String appid, String secret)
	{
		UMWXHandler umwxHandler = new UMWXHandler(activity, appid, secret);
		umwxHandler.addToSocialSDK();
		// A second handler with setToCircle(true) covers WeChat Moments; the first covers chat
		// sharing.
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appid, secret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		return this;
	}
	public UMSocialService getController()
	{
		return controller;
	}
	public YShareManager setController(UMSocialService controller)
	{
		this.controller = controller;
		return this;
	}
	public String getContent()
	{
		return content;
	}
	public YShareManager setContent(String content)
	{
		this.content = content;
		return this;
	}
	public String getTitle()
	{
		return title;
	}
	public YShareManager setTitle(String title)
	{
		this.title = title;
		return this;
	}
	public String getTargetUrl()
	{
		return targetUrl;
	}
	public YShareManager setTargetUrl(String targetUrl)
	{
		this.targetUrl = targetUrl;
		return this;
	}
	public UMediaObject getMediaObject()
	{
		return mediaObject;
	}
	public YShareManager setMediaObject(UMediaObject mediaObject)
	{
		this.mediaObject = mediaObject;
		return this;
	}
	public String getMediaUrl()
	{
		return mediaUrl;
	}
	public YShareManager setMediaUrl(String mediaUrl)
	{
		this.mediaUrl = mediaUrl;
		return this;
	}
	/**
	 * 打开分享面板
	 * 
	 * 
	 * 必须先设置 标题、内容、链接等属性
	 */
	public void open()
	{
		// 设置分享内容
		String shareContent = title + targetUrl;
		// Title and URL are joined with no separator, so "News" and "/item" give "News/item"; a
		// null title becomes the text "null".
		controller.setShareContent(shareContent);
		controller.setShareMedia(new UMImage(activity, mediaUrl));

		// Each init call also hands its filled content object to controller.setShareMedia, so
		// these four calls follow the generic text and image set above.
		init(qqShareContent);
		init(qZoneShareContent);
		init(weiXinShareContent);
		init(circleShareContent);

		// 设置 分享平台
		controller
				.getConfig()
				.setPlatforms(
						SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE,
						SHARE_MEDIA.SINA,
						SHARE_MEDIA.TENCENT);

		controller.openShare(activity, false);

	}
	public void init(BaseShareContent baseShareContent)
	{
		baseShareContent.setTitle(title);
		baseShareContent.setTargetUrl(targetUrl);
		// When both mediaObject and mediaUrl are set, the image built from mediaUrl is applied
		// second and replaces mediaObject.
		if (mediaObject != null)
		{
			baseShareContent.setShareMedia(mediaObject);
		}
		if (mediaUrl != null)
		{
			baseShareContent.setShareMedia(new UMImage(activity, mediaUrl));
		}
		baseShareContent.setShareContent(content);
		controller.setShareMedia(baseShareContent);

	}

}
