/*
 * A RelativeLayout with only the XML inflation constructor and no added behavior, used as a named
 * root layout.
 */
package com.telrono.chat99.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 聊天页面的根布局
 */
public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
