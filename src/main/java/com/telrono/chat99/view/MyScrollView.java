/*
 * Draws a 1-pixel divider to the right of each label that YHorizontalScrollView lays out, using
 * the per-item hook that ok() calls once for each TextView after placing it.
 */
package com.telrono.chat99.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.chat99.R;

public class MyScrollView extends YHorizontalScrollView {
    private Context context;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onTextViewAdded(RelativeLayout relativeLayout, TextView textView, int id) {
        View view = new View(context);
        // The divider is as tall as the label's text size in pixels, e.g. 14 for a 14px font, and
        // is pushed down by a top margin taken from resources.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, (int) textView.getTextSize());
        view.setBackgroundColor(context.getResources().getColor(R.color.border_e4e4e4));
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.keshi_fenge_marginTop), 0, 0);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
        relativeLayout.addView(view, layoutParams);
    }
}
