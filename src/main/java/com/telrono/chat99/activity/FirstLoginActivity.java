/*
 * Runs the phone sign-in or phone-binding screen, where the user types a 6-digit initial password
 * sent to their phone. A 60-second countdown starts when the screen opens; while it runs the
 * button logs in, and once it ends the button asks the server to send the code again. The typed
 * code is checked against the value the server returned before the server is called, then the flow
 * logs into Easemob chat, fetches a free doctor, loads the user and finishes. The boolean fields
 * isSendPwd, isTimeing and isTimeOut, together with mTime, decide what the button does; they are
 * shared by the text watcher, the countdown thread and the server callbacks.
 */
package com.telrono.chat99.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.helper.GetInfo;
import com.telrono.chat99.helper.StateHelper;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.CommonUtils;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 第一次登陆页面
 **/
public class FirstLoginActivity extends YPBActivity {

	/**
	 * Request code that sends the bind reply down the shared YHttps callback into
	 * onGetJSONObjectSuccess.
	 */
	private static final int REQUEST_BINDPHONE = 501;
	private static final int TIME = 60;// 倒计时
	@FindView(id = R.id.et_phone)
	private EditText mEditText;
	@FindView(id = R.id.btn_get_pwd)
	private Button mButton;
	private String mPhoneNumber;
	/**
	 * Keeps the button's first background so unable() can put it back after enable() swapped in
	 * the selector.
	 */
	private Drawable mDrawable;
	/**
	 * Holds the server's "status" value from the send-code call; sendPwd compares the typed code
	 * with it, and it is later sent in MD5 form as the chat password.
	 */
	private String pwd;
	private String timeoutStr;// 倒数计时完成后的文本内容
	private boolean isSendPwd = true;
	private boolean isTimeing;
	private boolean isTimeOut = false;
	private String hint;
	private String from;
	protected int id;
	private Doctor doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		from = getIntent().getStringExtra("from");
		init();
	}

	private void init() {
		if ("bangDing".equals(from)) {
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "完成绑定");
		} else {
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "登录");
		}
		// The countdown starts at once, so the button shows "登录(60)" and counts down from the
		// first frame.
		new TimeSeter().start();
		mDrawable = mButton.getBackground();
		mPhoneNumber = getIntent().getStringExtra("phone");
		pwd = getIntent().getStringExtra("pwd");
		hint = "请输入6位数初始密码";
		mEditText.setHint(hint);
		unable();
		mEditText.addTextChangedListener(new TextWatcher() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Before the first timeout, a button press means log in, so only six digits (for
				// example "123456") enable it.
				if (isSendPwd && !isTimeOut) {
					if (s.toString().matches("[\\d]{6}")) {
						enable();
					} else {
						unable();
					}
					mImageView.setVisibility(View.VISIBLE);
				} else
					// 倒计时已结束
					if (!isTimeing) {
						Yr.log(s);
						if (s.toString().matches("[\\d]{6}")) {
							Yr.log();
							mButton.setText("登录");
							enable();
							isSendPwd = true;
						} else if (s.length() == 0) {
							Yr.log();
							mButton.setText(timeoutStr);
							isSendPwd = false;
							enable();
						} else {
							Yr.log();
							unable();
						}
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@FindView(id = R.id.iv_hint)
	ImageView mImageView;

	/**
	 * 登陆、获取密码
	 * 
	 * @param v
	 */
	public void btn_get_pwd(View v) {
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			showPb();
		}
		// isSendPwd picks the action: true checks the typed code, false asks the server to send a
		// new one.
		if (isSendPwd) {
			if (TextUtils.isEmpty(mPhoneNumber)) {
				return;
			}
			// 验证码状态
			sendPwd();
		} else {
			sendPhone();
		}
	}

	/**
	 * 发送手机号
	 */
	private void sendPhone() {
		// Binding goes through YHttps and is answered in onGetJSONObjectSuccess; a plain sign-in
		// asks for the code by Volley and handles the reply inline.
		if ("bangDing".equals(from)) {
			Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "sendphone").putParam(
					"phone", mPhoneNumber);
			YHttps.getJSONObject(Request.newInstance(this).setUrl(
					url.toString()).setRequestCode(RegisterActivity.REQUEST_SENDPHONE));
		} else {
			String enCode = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "sendcode")
					.putParam("username", mPhoneNumber).toString();
			Yr.log(enCode);
			YVolleys.getJSONObject(enCode,
					new YVolleys.GetJSONObjectListener<JSONObject>() {
						@Override
						public void onSuccess(JSONObject t) {
							dismissPb();
							try {
								pwd = t.getString("status");
								Yr.log(pwd);
								// A status of "0" means the number is taken and "-1" means sending
								// failed; any other value is kept in pwd as the code to match.
								if (pwd.equals("0")) {
									Yr.toast("号码已存在");
								} else if (pwd.equals("-1")) {
									Yr.toast("获取失败，请重新获取");
								} else {
									onPhoneNumSended();
								}
							} catch (JSONException e) {
								Yr.log(e);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Yr.toast("网络连接异常请重试~");
							Yr.log(error);
							dismissPb();
						}
					});
		}
	}

	private void onPhoneNumSended() {
		Yr.log();
		mEditText.setHint(hint);
		enable();
		mEditText.setText("");
		isSendPwd = true;
		// mTime has to be reset here, because the last countdown left it at 0 and a new thread
		// would stop at once.
		mTime = TIME;
		isTimeing = true;
		new TimeSeter().start();
	}

	/**
	 * 发送密码
	 */
	private void sendPwd() {
		showPb("登录中...");
		String userStr = mEditText.getText().toString();// 用户填写的密码
		// The typed text must equal the stored value exactly before any bind or register request
		// is sent.
		if (pwd.equals(userStr)) {
			if ("bangDing".equals(from)) {
				Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "bindphone")
						.putParam("username", getIntent().getStringExtra("thirdid"))
						.putParam("phone", mPhoneNumber).putParam("pwd", pwd);
				showPb("绑定中...");
				YHttps.getJSONObject(Request.newInstance(this).setUrl(
						url.toString()).setRequestCode(REQUEST_BINDPHONE));
			} else {
				String url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "register")
						.putParam("username", mPhoneNumber).putParam("pwd", pwd).toString();
				Yr.log(url);
				YVolleys.getJSONObject(url, new YVolleys.GetJSONObjectListener<JSONObject>() {
							@Override
							public void onSuccess(JSONObject t) {
								try {
									Yr.log(t);
									id = t.getJSONObject("data").getInt("id");
								} catch (JSONException e) {
									Yr.log(e);
								}
								// id is read before the error check, so a bad reply may still
								// change id, but only a good one goes on to onSendPwd.
								if (!com.telrono.chat99.utils.Error.isError(t)) {
									onSendPwd(t);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								dismissPb();
								Yr.toast("网络连接异常请重试~");
								Yr.log(error);
							}
						});
			}
		} else {
			dismissPb();
			Yr.toast("请输入正确的密码");
		}
	}

	@Override
	public void onGetJSONObjectError(Exception e, Request request) {
		super.onGetJSONObjectError(e, request);
	}

	@Override
	public void onGetJSONObjectSuccess(Request request,
			com.selledex.android.bean.Response response) throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		dismissPb();
		if (!Utils.isError(response)) {
			// A send-phone reply returns early, and a bind reply falls through to read the new id
			// from "status" and log into chat; any other request code is ignored.
			switch (request.getRequestCode()) {
			case RegisterActivity.REQUEST_SENDPHONE:
				pwd = response.jsonObject.getString("status");
				if (pwd.equals("0")) {
					Yr.toast("号码已存在");
					return;
				} else if (pwd.equals("-1")) {
					Yr.toast("获取失败，请重新获取");
					return;
				}
				onPhoneNumSended();
				return;

			case REQUEST_BINDPHONE:
				break;

			default:
				return;
			}
			id = response.jsonObject.getInt("status");
			loginToEM();
		}
	}

	/**
	 * Builds the User from the register reply's "data" object, adds the id and the MD5 forms of
	 * the phone and password, and stores it in ChatApp. A parse failure is only logged, and chat
	 * login still runs.
	 */
	protected void onSendPwd(JSONObject t) {
		try {
			User user = YJsons1.JSONObjToBeanF(
					t.getJSONObject("data"),User.class);
			user.setIid(id);
			user.setMd5Phone(UCenter.MD5(mPhoneNumber));
			user.setPwd(pwd);
			user.setMd5Pwd(UCenter.MD5(pwd));
			Yr.log(user);
			ChatApp.setUser(user);
		} catch (Exception e) {
			Yr.logError(e);
		}
		loginToEM();
	}

	// 登录环信
	private void loginToEM() {
		Yr.d("---login 登录环信 用户名：" + mPhoneNumber);
		// The chat account name and password are the MD5 of the phone number and of pwd, so they
		// line up with the hashed values stored on the User.
		EMChatManager.getInstance().login(UCenter.MD5(mPhoneNumber), UCenter.MD5(pwd),
				new EMCallBack() {
					@Override
					public void onSuccess() {
						dismissPb();
						Yr.log("登陆环信成功");
						onEMSuccess();
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, final String msg) {
						// The error path posts to the UI thread before touching the progress
						// dialog and showing a toast.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissPb();
								Yr.log(msg);
								Yr.toast(msg);
							}
						});
					}
				});
	}

	/**
	 * Gets a free doctor first, then saves the user; the doctor is stored in a field before
	 * saveUser runs.
	 */
	protected void onEMSuccess() {
		showPb();
		StateHelper.getInstance().getFreeDoctor(this,
				new StateHelper.OnGetFreeDoctorListener() {
					@Override
					public void onGetFreeDoctor(Doctor doctor) {
						FirstLoginActivity.this.doctor = doctor;
						saveUser();
					}
				});
	}

	protected void saveUser() {
		showPb("正在保存用户信息...");
		// Loads the user by the id from register or bind, adds the phone and password fields back
		// in, stores the user, sets RESULT_OK, sends a refresh broadcast and closes the screen.
		GetInfo.getUser(id, new GetInfo.OnGetUserListener() {
			@Override
			public void onGetUser(User user) {
				Yr.log(id);
				Yr.log(user);
				dismissPb();
				user.setMd5Phone(UCenter.MD5(mPhoneNumber));
				user.setPwd(pwd);
				user.setMd5Pwd(UCenter.MD5(pwd));
				ChatApp.setUser(user);
				setResult(RESULT_OK);
				Utils.sendRefreshWoFragmentBroadcast(FirstLoginActivity.this);
				Activities.finish(FirstLoginActivity.this);
			}
		});
	}

	@SuppressLint("NewApi")
	protected void unable() {
		mImageView.setImageResource(R.drawable.ic_findpwd_batu);
		mButton.setBackgroundDrawable(mDrawable);
		mButton.setEnabled(false);
	}

	protected void enable() {
		mImageView.setImageResource(R.drawable.ic_findpwd_maru);
		mButton.setBackgroundResource(R.drawable.bg_home_btn_selector);
		mButton.setEnabled(true);
	}

	/**
	 * Runs on the UI thread once the countdown reaches zero: it turns on resend mode and marks the
	 * timeout so the text watcher uses its second branch.
	 */
	void onTimeOut() {
		enable();
		isTimeing = false;
		timeoutStr = "没收到短信?点击重新获取";
		mButton.setText(timeoutStr);
		isSendPwd = false;
		isTimeOut = true;
		isRun = false;
	}

	public int mTime = TIME;
	public boolean isRun;

	// 倒计时
	class TimeSeter extends Thread {
		@Override
		public void run() {
			isRun = true;
			while (mTime > 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mButton.setText(getResources().getString(R.string.login)
								+ "(" + mTime + ")");
					}
				});
				mTime--;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Yr.log(e);
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onTimeOut();
				}
			});
		}
	}
}
