/*
 * Runs sign-in for the app two ways and then decides where the user goes next. A password login
 * calls the app server's login URL, then signs in to the Easemob chat server with MD5 hashes of
 * the typed name and password, then fetches the full User by the status id kept in the shared
 * field id. A QQ, WeChat or Weibo login authorises through Umeng, reads the platform profile and
 * sends a thirdlogin request coded REQUEST_GET_DISANFANG; the answer arrives in
 * onGetJSONObjectSuccess. Both paths end in loginSuccessHandlerUser, which stores the user in
 * ChatApp and routes on the Target extra, the record extra and the user's isexist flag.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.helper.GetInfo;
import com.telrono.chat99.helper.StateHelper;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.CommonUtils;
import com.telrono.chat99.utils.Parser;
import com.telrono.chat99.utils.ShaPre;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.telrono.chat99.view.CircleBitmapDisplayer;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.umeng_social.YShareManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName : LoginActivity.java
 * @description : 登陆页面
 */
public class LoginActivity extends YPBActivity {
	/**
	 * Debug output: the Umeng login callbacks write the uid with its length, the profile map and
	 * the final request URL here.
	 */
	@FindView(id=R.id.login_tv_test) TextView testTextView;// 测试用
	///////用户名 
	@FindView(id=R.id.et_username) private EditText mUsernameEditText;
	/**
	 * Filled by btn_login and read again after the chat login, in saveUser, so it must not change
	 * between the two.
	 */
	private String mUsername;
	///////密码
	@FindView(id=R.id.et_pwd) private EditText mPwdEditText;
	private String mPwd;
	////////////是否记住密码
	@FindView(id=R.id.cb_login_jizhumima) private CheckBox mRemenberBox;
	@FindView(id=R.id.layout_progressbar) private View mProgressBar;
	@FindView(id=R.id.tv_remenber) private TextView mRemenberTextView;//记住我
	@FindView(id=R.id.tv_unremenber) private TextView mUnRemenberTextView;
	// 从哪里来
	private String target;
	/**
	 * Taken from the doctor intent extra; when it is null, loginSuccessHandlerUser asks
	 * StateHelper for a free doctor before closing.
	 */
	Doctor doctor;
	@FindView(id=R.id.login_iv_avatar) ImageView touXiangImg;
	/**
	 * Request code for the forgot-password screen; registration uses 0 instead, and both results
	 * come back to onActivityResult.
	 */
	private int REQUESTCODE_FORGETPWD = 101;
	
	/**
	 * Shows ic_touxiang while loading, another drawable for an empty or failed URL, caches in
	 * memory and on disk, and crops to a circle.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_touxiang).showImageForEmptyUri(R.drawable.ic_wentikutubiao).showImageOnFail(R.drawable.ic_wentikutubiao).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Share setup for QQ and WeChat runs before setUp wires the views.
		YShareManager manager = new YShareManager(this);
		manager.initQQShare("", "");
		manager.initWeiXin("", "");
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "");
		setUp();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void setUp() {
		Intent intent = getIntent();
		// Either extra may be absent, which leaves doctor or target null; loginSuccessHandlerUser
		// handles both nulls.
		doctor = (Doctor) intent.getSerializableExtra("doctor");
		target = intent.getStringExtra("Target");
		// 监听用户名输入的光标动作
		mUsernameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke can start an avatar lookup, so the picture follows the name being
				// typed.
				getHeadImg(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 获取上一次登陆用户的用户名
		String lastUsername = ShaPre.getLastUsername();
		// setText already fires the watcher above; the direct call after it asks for the avatar a
		// second time.
		mUsernameEditText.setText(lastUsername);
		getHeadImg(lastUsername);

		mRemenberTextView.setOnClickListener(new View.OnClickListener() {//监听记住我输入框
			@Override
			public void onClick(View v) {
				// The label is outside the CheckBox, so a tap on it toggles the box by hand.
				mRemenberBox.toggle();//设置是否记住密码的反选
			}
		});
	}
	protected void getHeadImg(String username) {
		// Null or empty names show the default avatar with no request.
		if(TextUtils.isEmpty(username)){
			touXiangImg.setImageResource(R.drawable.ic_touxiang);
		}else{
			if(username.toString().matches("")){
				Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "userimg").putParam("username", username.toString());
				// The getimg tag routes the answer to onGetJsonObjectSuccess, which loads the
				// image URL from the data object into touXiangImg.
				getJSONObject("getimg", url.toString(), url.getNoAuthUrl());
			}
		}
	}
	@Override
	protected void onGetJsonObjectSuccess(String requestTag,
			String noEnCodeUrl, String url, JSONObject json) {
		super.onGetJsonObjectSuccess(requestTag, noEnCodeUrl, url, json);
		// Only getimg answers are handled here; answers with other tags pass through to the
		// superclass alone.
		if ("getimg".equals(requestTag)) {
			if(!Utils.isError(json)){
				Yr.log(json);
				try {
					ImageLoader.getInstance().displayImage(json.getJSONObject("data").getString(""), touXiangImg, options, null);
				} catch (JSONException e) {
					Yr.log(e);
				}
			}
		}
	}
	
	/**
	 * Server status id; saveUser needs it to fetch the user after a password login, so
	 * onLocalServerLoginSuccess must set it before loginToEm.
	 */
	private int id; 
	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		switch (request.getRequestCode()) {
		case REQUEST_GET_DISANFANG:
			if (!Utils.isError(response)) {
				JSONObject userJson = response.jsonObject.getJSONObject("data");
				User user = Parser.parseJSonOjectToUser(userJson);
				// isexist 1 means the third-party id already has an account: its stored password
				// is decoded and hashed with the name for the chat login. Any other value skips
				// the chat login, uses the third-party id as the password and goes straight to the
				// success handler.
				if ("1".equals(user.getIsexist())) {
					String pwd= userJson.getString("");
					try {
						pwd = UCenter.AuthCode(pwd , UCenter.AuthCodeMethod.Decode, "", 0);
						user.setPwd(pwd); 
						user.setMd5Pwd(UCenter.MD5(pwd));
						user.setMd5Phone(UCenter.MD5(user.getUsername()));
						// Set here too, but saveUser only reads id when no User was passed in,
						// which is never the case on this path.
						id = response.jsonObject.getInt("status");
						Yr.log(id);
						loginToEm(user.getMd5Phone(), user.getMd5Pwd(), user);
					} catch (Exception e) { Yr.logError(e); }
				}else{
					user.setPwd(user.getThirdid());
					loginSuccessHandlerUser(user);
				}
			}
			break;
		default:
			break;
		}
	}
	/** 1101 第三方登录的请求码 */
	protected static final int REQUEST_GET_DISANFANG = 1101;
	public void btn_login(View v) {
		mUsername = mUsernameEditText.getText().toString();
		// Saved before any check, so even a failed or offline attempt becomes the name prefilled
		// next time.
		ShaPre.setLastUsername(mUsername);
		mPwd = mPwdEditText.getText().toString();
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		}else if(TextUtils.isEmpty(mUsername)||TextUtils.isEmpty(mPwd)){
			Yr.toast("用户名或密码不能为空");
		}else{
			///////從本地服務器 获取用户信息
			showPb();
			String loginUrl = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "login").putParam("username", mUsername).putParam("", mPwd).toString();
			YVolleys.getJSONObject(loginUrl, new YVolleys.GetJSONObjectListener<JSONObject>() {
				@Override
				public void onSuccess(JSONObject json) {
					dismissPb();
					if(!com.telrono.chat99.utils.Error.isError(json)){
						// Hides the same progress overlay again directly, as well as through
						// dismissPb above.
						mProgressBar.setVisibility(View.GONE);
						onLocalServerLoginSuccess(json);
					}
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network failures only toast and log; no retry, and mPwd keeps the typed
					// value.
					Yr.toast("");
					dismissPb();
					Yr.log(error);
				}
			});
		}
		
	}
	/** 从服务其那里请求真实数据的登陆以后的处理 */
	protected void onLocalServerLoginSuccess(JSONObject json) {
		id = Utils.getStatus(json); 
		boolean error = com.telrono.chat99.utils.Error.isError(json);
		if(!error){
			// 调用sdk登陆方法登陆聊天服务器
			showPb();
			// A null User tells saveUser to fetch the profile by id once the chat login succeeds.
			loginToEm(UCenter.MD5(mUsername), UCenter.MD5(mPwd), null);
		}
	}
	/** 登陆环信 */
	private void loginToEm(String username,String pwd, final User user) {
		// Null user means the password path, so the typed name is logged instead of the User's.
		if (user == null) {
			Yr.d(mUsername);
		} else {
			Yr.d(user.getUsername());
		}
		Yr.log("登录环信的用户名："+ username);
		Yr.d("---login 登录环信 用户名："+ username);
		EMChatManager.getInstance().login(username, pwd,
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						Yr.log("登陆环信成功"); 
						// Passes on the User from the third-party path, or null from the password
						// path.
						saveUser(user);
					}

					@Override
					public void onProgress(int progress, String status) {
						Yr.log(status);
					}

					@Override
					public void onError(int code, final String message) {
						// The failure handler touches views, so it posts to the UI thread before
						// hiding the progress and showing the message.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissPb();
								Yr.toast(message);
								Yr.log(message);
							}
						});
					}
				});
	}
	protected void saveUser(User user) {
		if(user == null){
			// The fetched User carries no password, so the typed one and the MD5 of both name and
			// password are set on it before it is handed on.
			GetInfo.getUser(id, new GetInfo.OnGetUserListener() {
				@Override
				public void onGetUser(User user) {
					user.setUsername(user.getUsername());
					user.setMd5Phone(UCenter.MD5(user.getUsername()));
					user.setPwd(mPwd);
					user.setMd5Pwd(UCenter.MD5(mPwd));
					loginSuccessHandlerUser(user);
				}
			});
		}else{
			loginSuccessHandlerUser(user);
		}
	}

	protected void loginSuccessHandlerUser(User user) {
		Utils.sendRefreshWoFragmentBroadcast(this);
		// Remember-me only calls ShaPre.remenber; the name was already saved in btn_login.
		if (mRemenberBox.isChecked()) {
			Yr.log("remenber");
			ShaPre.remenber();
		}
		// Stored before routing so every next screen sees the signed-in user.
		ChatApp.setUser(user);//保存用户信息到chatapp
		Intent intent = getIntent();
		
		// The first matching branch wins. Example: Target userInfo is caught by the branch at 301,
		// so the branch at 308 is reached only when isexist is 0, sending new third-party users to
		// fill in their profile.
		if (target != null && target.equals("doctorInfo")) {
			Yr.log(intent.getStringExtra("doctorId"));
			Activities.startActivity(this, new Intent(this, DoctorActivity.class).putExtra(
					"doctorId", intent.getStringExtra("doctorId")));
			finish();
		} else if (target != null && "userInfo".equals(target)) {
			Activities.startActivity(this, new Intent(this, UserActivity.class));
			Activities.finish(this);
			finish();
		} else if (intent != null && intent.getStringExtra("record") != null) {
			// With a record extra the caller gets result code 45 and an empty Intent back.
			setResult(45,new Intent());
			finish();
		} else if ((target != null && target.equals("userInfo")) || "0".equals(user.getIsexist())) {
			Activities.startActivity(this, new Intent(this, UserActivity.class));
			Activities.finish(this);
			finish();//进入用户填写资料界面
		} else if (doctor == null) {
			showPb();
			// The listener ignores the doctor it receives and only closes this screen.
			StateHelper.getInstance(). getFreeDoctor(this, new StateHelper.OnGetFreeDoctorListener() {
				@Override
				public void onGetFreeDoctor(Doctor doctor) {
					Activities.finish(LoginActivity.this);
				}
			});
		} else {
			Activities.finish(this);
		}
		
	}

	public void btn_register(View v) {
		String username = mUsernameEditText.getText().toString();
		if(TextUtils.isEmpty(username)){
			Activities.startActivityForResult(this, new Intent(this, RegisterActivity.class).putExtra("from", "regisUsername"), 0);
		}else{
			Activities.startActivityForResult(this, new Intent(this, RegisterActivity.class).putExtra("regisUsername", username).putExtra("from", "regisUsername"), 0);
		}
	}

	public void btn_wangjimima(View v) {

		String username = mUsernameEditText.getText().toString();
		if(TextUtils.isEmpty(username)){
			Activities.startActivityForResult(this, new Intent(this, RegisterActivity.class).putExtra("isForget", true),REQUESTCODE_FORGETPWD);
		}else{
			Activities.startActivityForResult(this, new Intent(this, RegisterActivity.class).putExtra("regisUsername", username).putExtra("isForget", true), REQUESTCODE_FORGETPWD);
		}
	}

	/**
	 * Hides the progress overlay so it is not left showing when the user leaves the screen.
	 */
	@Override
	protected void onPause() {
		dismissPb();
		super.onPause();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returning register or reset screen may send back a username, which replaces the typed
		// one.
		if(data!=null){
			String username = data.getStringExtra("username");
			if(!TextUtils.isEmpty(username)){
				mUsernameEditText.setText(username);
			}
		}
		// RESULT_OK from any child closes login, since that child finished the sign-in.
		if(resultCode == RESULT_OK){
			Activities.finish(this);
		}
		// Weibo SSO returns through onActivityResult; the handler registered for this request code
		// finishes the Umeng authorisation.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created with the activity and shared by login, getUserInfo and onActivityResult.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	// QQ登陆
	public void login_iv_qq(View v) {
		Yr.log();
		login(SHARE_MEDIA.QQ);
	}

	// WeiXin微信 登陆
	public void login_iv_weiXin(View v) {
		login(SHARE_MEDIA.WEIXIN);
	}

	// WeiBo新浪 登陆
	public void login_iv_weiBo(View v) {
		// Registers the Sina SSO handler first so onActivityResult can find it by request code.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		login(SHARE_MEDIA.SINA);
	}

	private void login(SHARE_MEDIA platform) {
		showPb("");
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Yr.d(platform + "");
			}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Yr.d(platform + "" + e);
			}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A missing or empty uid stops the flow with a toast; otherwise the profile is
				// fetched next.
				String uid = value.getString("uid");
				testTextView.setText(uid + "{" + (uid == null ? 0 : uid.length()) + "}");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform, uid);
				} else {
					dismissPb();
					Yr.toast("");
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	private void getUserInfo(final SHARE_MEDIA platform, final String uid) {
		mController.getPlatformInfo(LoginActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// A failed fetch gives no info: there is nothing to sign in with.
						if (info == null) {
							return;
						}
						showPb();
						Object imageUrl = info.get("profile_image_url");
						if (info != null) {
							testTextView.append(info.toString());
							// profile_image_url is missing for WeChat, so headimgurl is tried,
							// then an empty string, keeping toString below from failing.
							if(imageUrl==null){
								imageUrl = info.get("headimgurl") == null ? "" : info.get("headimgurl");
							}
							YXUtils.display(imageUrl.toString(), touXiangImg, null);
						}
						String isFrom;
						Urls.Url url;
						// isfrom tells the server the platform: 3 for QQ, 4 for WeChat, 5 for
						// anything else, which here is Sina.
						if (SHARE_MEDIA.QQ == platform) {
							isFrom = "3";// 3, 4, 5 腾讯， 微信或 微博
							url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "thirdlogin").putParam("username", uid)
									.putParam("nickname", info.get("screen_name") == null ? "" : info.get("screen_name").toString())
									.putParam("", info.get("gender") == null ? "" : info.get("gender").toString())
									.putParam("province", info.get("province") == null ? "" : info.get("province").toString())
									.putParam("city", info.get("city") == null ? "" : info.get("city").toString())
									.putParam("isfrom", isFrom)
									.putParam("", imageUrl.toString());
						} else if (SHARE_MEDIA.WEIXIN == platform) {
							isFrom = "4";// 3, 4, 5 腾讯， 微信或 微博
							url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "thirdlogin").putParam("username", uid)
									.putParam("nickname", info.get("nickname") == null ? "" : info.get("nickname").toString())
									.putParam("", (info.get("") == null ? "" : info.get("").toString()).equals("1") ? "" : "")
									.putParam("province", info.get("province") == null ? "" : info.get("province").toString())
									.putParam("city", info.get("city") == null ? "" : info.get("city").toString())
									.putParam("isfrom", isFrom)
									.putParam("", info.get("headimgurl") == null ? "" : info.get("headimgurl").toString());
						} else {// 新浪
							isFrom = "5";// 3, 4, 5 腾讯， 微信或 微博
							url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "thirdlogin").putParam("username", uid)
									.putParam("nickname", info.get("screen_name") == null ? "" : info.get("screen_name").toString())
									.putParam("", info.get("gender") == null ? "" : info.get("gender").toString())
									.putParam("province", info.get("province") == null ? "" : info.get("province").toString())
									.putParam("city", info.get("city") == null ? "" : info.get("city").toString())
									.putParam("isfrom", isFrom)
									.putParam("", imageUrl.toString());
						}
						testTextView.setText(url.toString());
						// The answer is delivered to onGetJSONObjectSuccess under
						// REQUEST_GET_DISANFANG.
						YHttps.getJSONObject(Request
								.newInstance(LoginActivity.this)
								.setRequestCode(REQUEST_GET_DISANFANG)
								.setUrl(url.toString()));
					}
				});
	}
}
