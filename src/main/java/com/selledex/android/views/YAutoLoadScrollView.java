/*
 * A ScrollView that asks for more content when its end is reached. After its first layout it wraps
 * its one child in a vertical LinearLayout with a footer below. When scrolling brings the whole
 * footer above the view's bottom on screen, it calls OnLoadListener.onLoad and shows the loading
 * state until stopLoad returns it to normal. The footer's image and text, created by FootView, are
 * used by every state and text setter, so those setters work only after that first layout.
 */
package com.selledex.android.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.ylibs.R;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

public class YAutoLoadScrollView extends ScrollView {

	OnLoadListener onLoadListener;
	Context mContext;
	LinearLayout mLayout ;
	static final int STATE_NORMAL = 2164;
	static final int STATE_LOADING = 215;
	FootView mFootView;
	int mScrollOver;
	int mState=STATE_NORMAL;
	ImageView mLoadIMG;
	TextView mLoadTextView;
	int mBottom;

	String norMsg = "查看更多内容";
	String loadingMsg = "正在加载中..."; 
	public YAutoLoadScrollView(Context context) {
		super(context);
		this.mContext = context;
	}

	public YAutoLoadScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Waits for a layout so the height and screen position read by initInfo are real.
		YViews.addOnceOnGlobalLayoutListener(this, new YViews.DoSomeThing() {

			@Override
			public void doSomeThing(View v) {
				onCreate();
			}
		});
	}

	private void initView() {
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mFootView = new FootView(mContext);

		// The child is removed first because a view can have only one parent.
		View child = getChildAt(0);
		removeView(child);
		
		mLayout.addView(child);
		addView(mLayout);
		mLayout.addView(mFootView);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int h=mFootView.getHeight();
		// This test means the footer is fully visible. For example, mBottom 1200 and a 100 px
		// footer whose top is at 1100 gives 100 >= 100. The state check makes one call per load.
		if (mBottom - YViews.getViewOnScreenXY(mFootView).y >=h&&mState==STATE_NORMAL) {
			if(onLoadListener!=null){
				onLoadListener.onLoad();
				setState(STATE_LOADING);
			}
		}
	}

	private void onCreate() {
		initInfo();
		initView();
	}

	private void initInfo() {
		mBottom=YViews.getViewOnScreenXY(this).y+getHeight();
	}

	public void stopLoad(){
		setState(STATE_NORMAL);
	}
	/**
	 * Values other than the two states are ignored.
	 */
	private void setState(int state) {
		Yr.log(mLoadIMG);
		switch (state) {
		case STATE_NORMAL:
			mLoadIMG.setVisibility(GONE);
			mLoadTextView.setText(norMsg);
			this.mState = STATE_NORMAL;
			break;
		case STATE_LOADING:
			mLoadIMG.setVisibility(VISIBLE);
			mLoadTextView.setText(loadingMsg);
			this.mState = STATE_LOADING;
			break;

		default:
			break;
		}
	}

	public void setLoadText(String str) {
		mLoadTextView.setText(str);
	}

	class FootView extends LinearLayout {

		@SuppressLint("NewApi")
		public FootView(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			
			View layout1 = LayoutInflater.from(mContext).inflate(
					R.layout.yautoloadscrollview_foot, null);
			addView(layout1);

			// Fixed height of 100 px, which is also the h compared in onScrollChanged.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,100);
			setLayoutParams(lp);

			mLoadIMG = (ImageView) layout1.findViewById(R.id.img_load);
			mLoadTextView = (TextView) layout1.findViewById(R.id.tv_load);

			// 100 turns over 150,000 ms, one turn every 1.5 s, started whether or not the image is
			// visible.
			ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadIMG,
					"rotation", 0, 100 * 360);
			animator.setDuration(50 * 3000);
			animator.start();

		}

	}

	public interface OnLoadListener {
		void onLoad();
	}

	public OnLoadListener getOnLoadListener() {
		return onLoadListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public String getNorMsg() {
		return norMsg;
	}

	/**
	 * The new text shows only on the next change to the normal state.
	 */
	public void setNorMsg(String norMsg) {
		this.norMsg = norMsg;
	}

	public String getLoadingMsg() {
		return loadingMsg;
	}

	public void setLoadingMsg(String loadingMsg) {
		this.loadingMsg = loadingMsg;
	}

	public void setLoadIMG(int resid) {
		mLoadIMG.setImageResource(resid);
	}
	
}
