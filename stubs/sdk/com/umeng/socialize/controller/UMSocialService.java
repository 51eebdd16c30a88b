// Stand-in for the Umeng social SDK, a share and third-party sign-in service: sharing keeps the
// content and opens nothing; sign-in answers at once on the main thread with a local account of
// the platform (uid "local_<platform>", its name, no picture).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMediaObject shareMedia;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
	}

	/**
	 * Only onStart and onComplete are ever called here. In the Umeng SDK, a failed or cancelled
	 * sign-in reports through onError or onCancel instead.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				Bundle value = new Bundle();
				value.putString("uid", uid(platform));
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("uid", uid(platform));
				if (platform == SHARE_MEDIA.WEIXIN) {
					info.put("nickname", uid(platform));
					info.put("headimgurl", "");
				} else {
					info.put("screen_name", uid(platform));
					info.put("profile_image_url", "");
				}
				listener.onComplete(200, info);
			}
		});
	}

	private static String uid(SHARE_MEDIA platform) {
		return "local_" + platform.name().toLowerCase();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
