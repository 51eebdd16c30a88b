/*
 * Reports itself as always focused, so TextView's marquee scrolling, which TextView runs only for
 * a focused or selected view, keeps going without real focus.
 */
package com.telrono.chat99.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯效果的TextView
 */
public class PaomaTextView extends TextView {
    public PaomaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaomaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaomaTextView(Context context) {
        super(context);
    }

    public boolean isFocused() {
        return true;
    }
}
