/*
 * Gives a RelativeLayout a pressed-state highlight: on the first layout pass it adds a full-size
 * clickable overlay whose selector background shows a translucent dark tint while pressed. The
 * overlay receives the taps and forwards them to the listener stored by setOnClickListener,
 * passing this layout as the clicked view. addView(View) keeps the overlay as the last child so it
 * stays on top.
 */
package com.telrono.chat99.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selledex.android.utils.YViews;

/**
 * 有按下选择器效果的RelativeLayout
 */
public class YSelectorRelativeLayout extends RelativeLayout {
    private boolean isCreated;
    private View pressView;
    private RelativeLayout.LayoutParams pressViewLayoutParams;


    private OnClickListener onClickListener;
    private Context context;

    public YSelectorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public YSelectorRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSelectorRelativeLayout(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Creating the overlay at first layout rather than in the constructor places it after
        // children inflated from XML; the flag keeps later layout passes from adding another.
        if (!isCreated) {
            onCreate();
            isCreated = true;
        }
    }

    @SuppressLint("NewApi")
    protected void onCreate() {
        pressViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pressView = new View(context);
        pressView.setClickable(true);
        pressView.setBackgroundColor(0xFF00FF00);
        addView(pressView, pressViewLayoutParams);
        // 未按下时的透明背景
        ColorDrawable drawable1 = new ColorDrawable(0x00000000);
        // 按下时的背景色
        ColorDrawable drawable2 = new ColorDrawable(0x22000000);
        StateListDrawable stateListDrawable = YViews.newSelectorForPress(context, drawable1, drawable2);
        pressView.setBackgroundDrawable(stateListDrawable);

        // As the last, clickable, full-size child, the overlay gets touches before the children
        // under it.
        pressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(YSelectorRelativeLayout.this);
                }
            }
        });
    }

    @Override
    public void addView(View child) {
        if (pressView != null) {
            // Removing the overlay and adding it back after the new child keeps it last in drawing
            // and touch order.
            super.removeView(pressView);
            super.addView(child);
            super.addView(pressView);
        } else {
            super.addView(child);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }
}
