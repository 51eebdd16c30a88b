/*
 * While shown, the overlay takes every touch: interception keeps its children from getting events,
 * and consuming them keeps views behind it from responding.
 */
package com.telrono.chat99.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 进度遮罩：显示时拦下所有触摸
 */
public class PBLayout extends RelativeLayout {

	public PBLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
