/*
 * Base activity for the app's screens. It starts the push agent on creation and reports resume and
 * pause to the analytics agent. It also lays a full-size progress overlay over every layout set
 * through setContentView. Subclasses call showPb when they start a request, and the default
 * success and error callbacks call dismissPb. Both methods post their view changes with
 * runOnUiThread, but mPbLayout exists only once setContentView has run.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.view.PBLayout;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.objects.YCacheActivity;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

import java.net.URLEncoder;

import org.json.JSONException;

public class YPBActivity extends YCacheActivity  implements YHttps.HttpListener<Integer> {
	
	/**
	 * Label text that the no-argument showPb displays and that dismissPb restores.
	 */
	private String defaultStr="";
	PBLayout mPbLayout;
	RelativeLayout hintLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent=PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
	}

	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		FrameLayout rootView=YViews.getRootView(this);
			// Inflated without a parent, so its size comes only from the params passed to addView
			// below.
			mPbLayout=(PBLayout) LayoutInflater.from(this).inflate(R.layout.layout_progressbar, null);
			ViewGroup vp=(ViewGroup) rootView.getChildAt(0);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The overlay is added after the layout's own children, so it is drawn above them and
			// covers the whole first child of the root.
			vp.addView(mPbLayout, lp);
	}
	
	public  void showPb(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				showPb(defaultStr);
			}
		});
	};
	
	public void dismissPb(){
		// The label is looked up on the calling thread; only the text reset and the hiding run on
		// the UI thread.
		final TextView tv=(TextView)mPbLayout.findViewById(R.id.textView1);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv.setText(defaultStr);
				mPbLayout.setVisibility(View.GONE);
			}
		});
	}
	
	public void showPb(final String text){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPbLayout.setVisibility(View.VISIBLE);
				TextView tv=(TextView)mPbLayout.findViewById(R.id.textView1);
				tv.setText(text);
			}
		});
	}
	
	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {
		// The overlay is hidden on success and on error alike. A subclass that overrides these
		// callbacks without calling super has to hide it itself.
		dismissPb();
	}


	@Override
	public void onGetJSONObjectError(Exception error, Request request) {
		Yr.logError(error);
		dismissPb();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key doubles as a hook for onTest. The event still goes to super, so normal menu
		// handling goes on.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			
			onTest();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onTest() {
		if (ChatApp.isLogined()) {
			Yr.log(ChatApp.getUser_2());
		}
	}
	
	private void test1(){
		StringBuilder sb=new StringBuilder();
		sb.append("");
		try {
			String astr = URLEncoder.encode(UCenter.AuthCode(sb.toString(), UCenter.AuthCodeMethod.Encode, "",  0),"UTF-8");
			Yr.log(astr);
		} catch (Exception e) {
		}
	}
}
