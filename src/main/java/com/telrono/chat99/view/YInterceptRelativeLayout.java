/*
 * Claims every touch event by returning true from onInterceptTouchEvent, so children never receive
 * touches and each gesture is handled by this layout's own onTouchEvent.
 */
package com.telrono.chat99.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class YInterceptRelativeLayout extends RelativeLayout {

    public YInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YInterceptRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
