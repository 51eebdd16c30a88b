/*
 * Splash screen that enables push, starts the navigation engine and, after a one-second delay,
 * decides where to go. On first install it opens the guide page. Otherwise it opens MainActivity
 * directly when offline or when no stored login exists. When a stored login exists, it first logs
 * in to the app server and, for accounts that are not third-party, then logs in to the chat
 * service. Each success or failure path ends in nextActivity, so the splash always closes.
 */
package com.telrono.chat99.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.umeng.message.PushAgent;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.Parser;
import com.telrono.chat99.utils.ShaPre;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.utils.YConnects;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;

import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 开启推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		// 初始化导航的引擎
		initEngine();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Install state is saved as false only after the guide activity is started, so the
				// guide appears once per install.
				if (ShaPre.isFirstInstall()) {
					// 是否是第一次安装，是，经过一次引导页面。
					startActivity(new Intent(WelcomeActivity.this, LeadActivity.class));
					ShaPre.saveInstallState(false);
					finish();
				} else {
					if (!YConnects.isConnected(WelcomeActivity.this)) {
						nextActivity();
					} else {
						initUser();
					}
				}
			}
		}, 1000);
	}

	/**
	 * 初始化导航服务，初始化导航引擎。key是必须的
	 */
	private void initEngine() {
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), new BNaviEngineManager.NaviEngineInitListener() {
			@Override
			public void engineInitSuccess() {
				// Only a successful init sets this flag, so MainActivity can check it before
				// navigating; the start and fail callbacks just log.
				MainActivity.isNaviInit = true; // 初始化标示改为true
				Yr.d();
			}

			@Override
			public void engineInitStart() {
				Yr.d();
			}

			@Override
			public void engineInitFail() {
				Yr.d();
			}
		}, new LBSAuthManagerListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				String str = null;
				if (0 != status) {
					str = "key校验失败, " + msg;
				}
			}
		});
	}

	/**
	 * Returns the external storage root when it is mounted; otherwise it returns null, which is
	 * passed straight to initEngine.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * 用户登录
	 */
	private void initUser() {
		final User user = ShaPre.readUser(); // 从配置文件中读取用户
		Yr.log(user);
		// A stored user without a password counts as never logged in, so no request is made.
		if (user == null || user.getPwd() == null) { // 用户为空，或者密码为空说明没登陆过
			nextActivity();
		} else { // 登录
			Urls.Url url;
			// An isexist value of "0" marks a third-party account, which sends its thirdid as both
			// username and pwd.
			if ("0".equals(user.getIsexist())) { // 对于第三方账号用thirdid登录
				url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "thirdlogin")
						.putParam("username", user.getThirdid()).putParam("pwd", user.getThirdid());
			} else {
				url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "login").putParam("username", user.getUsername())
						.putParam("pwd", user.getPwd());
			}
			YVolleys.getJSONObject(url.toString(), new YVolleys.GetJSONObjectListener<JSONObject>() {
				@Override
				public void onSuccess(JSONObject result) {
					// A server-side error clears the app-wide user so later screens treat the
					// session as logged out.
					if (Utils.isError(result)) {
						ChatApp.setUser(null);
						nextActivity();
					} else {
						final User u = Parser.parseJSonOjectToUser(result.optJSONObject("data"));
						// Third-party users skip the chat-service login and keep thirdid as their
						// password fields.
						if ("0".equals(u.getIsexist())) {
							// 第三方账号的密码设置为第三方号
							u.setMd5Pwd(user.getThirdid());
							u.setPwd(user.getThirdid());
							ChatApp.setUser(u);
							nextActivity();
						} else {
							// 进行一次加密
							u.setMd5Phone(UCenter.MD5(user.getUsername()));
							u.setMd5Pwd(UCenter.MD5(user.getPwd()));
							// 不加密的密码要设置一下
							u.setPwd(user.getPwd());
							Yr.log(u);
							ChatApp.setUser(u);
							Yr.d("---login 登录环信 用户名：" + user.getMd5Phone());
							// The chat-service login uses the MD5 fields of the stored user read
							// at the start of initUser, not the parsed user.
							EMChatManager.getInstance().login(user.getMd5Phone(), user.getMd5Pwd(), new EMCallBack() {
								@Override
								public void onSuccess() {
									// Navigation is posted to the UI thread with runOnUiThread
									// before starting the activity.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											nextActivity();
										}
									});
									Yr.log("登陆环信成功");
								}

								@Override
								public void onProgress(int progress, String status) {
								}

								@Override
								public void onError(int code, final String message) {
									// After showing the error, it still navigates and then clears
									// the app-wide user, so MainActivity opens without a chat
									// session.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Yr.toast(message);
											Yr.log(message);
											nextActivity();
											ChatApp.setUser(null);
										}
									});
								}
							});
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network or HTTP failures also fall through to the main screen.
					Yr.log(error);
					Yr.toast("登陆失败");
					nextActivity();
				}
			});

		}
	}

	private void nextActivity() {
		startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
		finish();
	}
}
