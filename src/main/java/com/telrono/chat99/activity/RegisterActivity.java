/*
 * Runs the phone-number screen that either sends a code to the number or starts a
 * forgotten-password request. The get-password button is enabled only when the text is exactly "1"
 * plus ten digits. Every edit to the number also requests an avatar for it. When it starts, a
 * cached request loads a settings record whose QQ value fills tvQq. A successful send opens
 * FirstLoginActivity for a result, and any result that comes back is passed on before this screen
 * finishes.
 */
package com.telrono.chat99.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.About;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.CommonUtils;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.telrono.chat99.view.CircleBitmapDisplayer;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends YPBActivity  {
	/** 手机号码 */
	@FindView(id = R.id.et_phone)
	private EditText mEditText;
	/** 获取密码 */
	@FindView(id = R.id.btn_get_pwd)
	private Button mButton;
	/** 获取密码按钮状态图片 */
	@FindView(id = R.id.iv_hint)
	ImageView mImageView;
	/** btn_get_pwd按钮原始drawable属性 */
	private Drawable mDrawable;
	
	/**
	 * Taken from the EditText when the button is clicked, so later edits do not change the number
	 * that the request URLs and the extras carry.
	 */
	private String mPhoneNumber;
	/**
	 * The "status" field of the sendcode response, passed on to FirstLoginActivity as the "pwd"
	 * extra.
	 */
	protected String mStatus;
	/** 是否为忘记密码流程 **/
	private boolean isForgetPwd;
	/**
	 * Marks the settings request in onGetJSONObjectSuccess. Any other request code that reaches
	 * that method is handled as the sendphone response.
	 */
	private static final int GET_QQ = 0x1E1;
	
	@FindView(id = R.id.register_tv_tiShiQQ)
	TextView tvQq;
	@FindView(id=R.id.register_tv_gotosee)
	TextView tvGotoSee;
	
	@FindView(id=R.id.checkBox1)
	CheckBox checkBox;
	
	@FindView(id=R.id.register_touxiang)
	ImageView touXiangImg;
	/**获取头像的对应的图片imageLoader的配置*/
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_touxiang)
			.showImageForEmptyUri(R.drawable.ic_wentikutubiao)
			.showImageOnFail(R.drawable.ic_wentikutubiao)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.displayer(new CircleBitmapDisplayer())
			.build();
	
	
	@FindView(id=R.id.register_rl_agree)
	RelativeLayout agreeLayout;
	/**
	 * The "from" extra picks the title, whether the agreement row shows, and which path
	 * sendPhoneNum takes. It is also forwarded to FirstLoginActivity.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// This may be null, which is why each comparison calls equals on the literal.
		from = getIntent().getStringExtra("from");
		if("bangDing".equals(from)){
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "绑定手机");
		}else{
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "获取密码");
		}
		init();
		initData();
		// Hiding the row does not remove the rule: btn_get_pwd still requires checkBox to be
		// checked.
		if("regisUsername".equals(from)){//只有from为regisUsername时才显示同意协议
			agreeLayout.setVisibility(View.VISIBLE);
		}else{
			agreeLayout.setVisibility(View.GONE);
		}
	}
	
		/**
		 * 加载关于信息，获取QQ
		 */
		private void initData(){
			// The cache key is the URL without auth, and the response stays alive for 24 × 3600 =
			// 86400 seconds.
			Urls.Url url=Urls.getUrl(Urls.TYPE_APPBANNER).putParam("type", "setting");
			YHttps.getJSONObject(Request.newInstance(this)
					.setRequestCode(GET_QQ)
					.setUrl(url.toString())
					.setCacheKey(url.getNoAuthUrl())
					.setAliveSecond(24L*3600L));
		}
	
		/**
		 * 初始化
		 */
		private void init(){
			isForgetPwd=getIntent().getBooleanExtra("isForget", false);
			// Saved before unable() or enable() replaces the background, so that unable() can
			// restore the original drawable.
			mDrawable = mButton.getBackground();
			// The button starts disabled and is enabled below only if a prefilled username is
			// already a valid number.
			unable();
			String username = getIntent().getStringExtra("regisUsername");//可能已传入用户名
			mEditText.setText(username);
			// matches() tests the whole string. "13800000000" (eleven characters, leading 1)
			// passes, while "1380000000" (ten) or "23800000000" fails.
			if(username != null && username.toString().matches("^1[\\d]{10}")) {
				enable();
			}
			//文本改变的监听
			mEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				@SuppressLint("ResourceAsColor")
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The avatar lookup runs on every change, before the button state is updated.
					getHeadImg(s.toString());
					// Only the number is tested here, while the checkbox listener below needs both
					// the check and a valid number.
					if(s.toString().matches("^1[\\d]{10}")) {
						enable();
					} else {
						unable();
					}
					// The hint icon becomes visible after the first edit. Its image has already
					// been set by enable() or unable().
					mImageView.setVisibility(View.VISIBLE);
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			//协议勾是否勾选
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked && mEditText.getText().toString().matches("^1[\\d]{10}"))
						enable();
					else
						unable();
				}
			});
		}
		
		/**
		 * An empty input resets the default avatar. A valid number sends a request tagged
		 * "getimg". A partial number leaves whatever image is currently shown.
		 */
		protected void getHeadImg(String s) {
			Yr.log(s);
			if(TextUtils.isEmpty(s)){
				touXiangImg.setImageResource(R.drawable.ic_touxiang);
			}else if(s.toString().matches("^1[\\d]{10}")){
				Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "userimg").putParam("username", s.toString());
				getJSONObject( "getimg" ,url.toString(),url.getNoAuthUrl());
			}
		}
		@Override
		protected void onGetJsonObjectSuccess(String requestTag,
				String noEnCodeUrl, String url, JSONObject t) {
			super.onGetJsonObjectSuccess(requestTag, noEnCodeUrl, url, t);
			// Only responses tagged "getimg" that are not errors are used, read from data.imgurl.
			// A missing key is logged and the image stays as it was.
			if("getimg".equals(requestTag) && !Utils.isError(t)){
				try {
					ImageLoader.getInstance().displayImage(t.getJSONObject("data").getString("imgurl"), touXiangImg, options, null);
				} catch (JSONException e) {
					Yr.log(e);
				}
			}
		}
		
		/**
		 * Opens AboutActivity with from="regist".
		 */
		public void register_ll_gotosee(View v){
			startActivity(new Intent(this,AboutActivity.class).putExtra("from", "regist"));
		}
		
		/**
		 * 点击获取密码
		 */
		public void btn_get_pwd(View v) {

				// The checks run in order, network first and then the agreement. The progress
				// indicator is shown only once both pass.
				if(!CommonUtils.isNetWorkConnected(this)){
					Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();;
				}else if(!checkBox.isChecked()){
					Toast.makeText(this, "请先阅读并同意热心医生用户协议", Toast.LENGTH_SHORT).show();
				}else{
					showPb();
					mPhoneNumber = mEditText.getText().toString();
					if (!TextUtils.isEmpty(mPhoneNumber)) {
						if(isForgetPwd){
							getForgetPwd();
						}else{
							sendPhoneNum();
						}
					}
				}
		}
		
		/**
		 * 忘记密码请求
		 */
		private void getForgetPwd(){
			// On a non-error response this returns result code 66 with the username and finishes.
			// An error response only dismisses the progress indicator.
			String url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "forget").putParam("username", mPhoneNumber).toString();
			YVolleys.getJSONObject(url, new YVolleys.GetJSONObjectListener<JSONObject>() {
				@Override
				public void onSuccess(JSONObject t) {
					dismissPb();
					if(Utils.isError(t)){
						return;
					}
					Yr.toast("密码已发至您的手机");
					setResult(66, new Intent().putExtra("username",mPhoneNumber));
					Activities.finish(RegisterActivity.this);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismissPb();
					Yr.toast("网络异常");
				}
			});
		}
		
		
		
		/**
		 * Request code for the bangDing sendphone call, answered in the else branch of
		 * onGetJSONObjectSuccess.
		 */
		static final int REQUEST_SENDPHONE = 0x41;
		
		/**
		 * 发送手机
		 */
		private void sendPhoneNum() {
			// "bangDing" goes through YHttps and the Request callback, and every other value uses
			// a direct Volley call with its own listeners.
			if("bangDing".equals(from)){
				Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "sendphone").putParam("phone", mPhoneNumber);
				YHttps.getJSONObject(Request.newInstance(this).setUrl(url.toString()).setRequestCode(REQUEST_SENDPHONE));
			}else{
						String url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type","sendcode").putParam("username", mPhoneNumber).toString();
						Yr.log(url);
						YVolleys.getJSONObject(url , new YVolleys.GetJSONObjectListener<JSONObject>() {
	
							@Override
							public void onSuccess(JSONObject t) {
								dismissPb();
								Yr.log(t);
								try {
									// status is read before the error check. If the key is absent,
									// the JSONException is logged and no navigation happens.
									mStatus = t.getString("status");
									if(!Utils.isError(t)){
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
		@Override
		public void onGetJSONObjectSuccess(Request request, com.selledex.android.bean.Response response) throws JSONException {
			super.onGetJSONObjectSuccess(request, response);
			if(!Utils.isError(response)){
				if(request.getRequestCode() == GET_QQ){
					About about=YJsons1.JSONObjToBeanF(new JSONObject(response.getResult()).getJSONObject("data"), About.class);
					tvQq.setText("                               "+about.getQQ());
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
						}
					}, 200);
					
				}else{
					// Every non-error response whose code is not GET_QQ comes here. It forwards
					// the status as "pwd", the origin, and the current user's third id.
					String status = response.jsonObject.getString("status");
					Activities.startActivityForResult(this, new Intent(this,FirstLoginActivity.class)
					.putExtra("phone",mPhoneNumber)
					.putExtra("pwd", status)
					.putExtra("from", from)
					.putExtra("thirdid", ChatApp.getUser_2().getThirdid()), 0);
				}
			}
		}
		
		/**
		 * 短信发送完毕后回调该方法
		 */
		private void onPhoneNumSended(){
			// Started with request code 0, so its result reaches onActivityResult.
			Activities.startActivityForResult(this, new Intent(this,FirstLoginActivity.class).putExtra("phone",mPhoneNumber).putExtra("pwd", mStatus), 0);
		}
	
		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
				// Whatever result code FirstLoginActivity returns is passed back to this screen's
				// caller without the data intent, and then this screen finishes.
				setResult(resultCode);
				Activities.finish(this);
		}
		
		private void del() {
			String url = "http://test.host.example/appuser.axd";
			YVolleys.requestByVolley(url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					
				}
			}, null);
		}
		/**
		 * Restores the background saved in mDrawable and turns the button off.
		 */
		@SuppressLint("NewApi")
		protected void unable() {
			mImageView.setImageResource(R.drawable.ic_findpwd_batu);
			mButton.setBackgroundDrawable(mDrawable);
			mButton.setEnabled(false);
		}
		
		/**
		 * Switches to the selector background and turns the button on.
		 */
		protected void enable() {
			mImageView.setImageResource(R.drawable.ic_findpwd_maru);
			mButton.setBackgroundResource(R.drawable.bg_home_btn_selector);
			mButton.setEnabled(true);
		}
		@Override
		protected void onStart() {
			super.onStart();
		}
	
}
