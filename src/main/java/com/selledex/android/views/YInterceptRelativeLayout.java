/*
 * Claims every touch gesture that starts inside it and is clickable, so presses are handled by the
 * layout itself rather than by any child.
 */
package com.selledex.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 该类拦截了所有子控件的触摸屏幕点击监听事件
 * 
 */
public class YInterceptRelativeLayout extends RelativeLayout {

	/**
	 * 拦截子控件的TouchEvent事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true even for ACTION_DOWN means child views never receive any touch event.
		return true;
	}

	public YInterceptRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 设置可点击
		setClickable(true);
	}

	public YInterceptRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YInterceptRelativeLayout(Context context) {
		this(context, null);
	}

}
