/*
 * Spins its image endlessly: the first draw starts a rotation animation, and detaching cancels it
 * and resets the flag, so the first draw after reattaching starts a fresh one.
 */
package com.telrono.chat99.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressView extends ImageView {

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isFirst = true;

    private ObjectAnimator anim;

    @Override
    protected void onDetachedFromWindow() {
        if (anim != null) {
            anim.cancel();
            anim = null;
        }
        isFirst = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isFirst) {
            oncreate();
            isFirst = false;
        }
        super.onDraw(canvas);
    }

    private void oncreate() {
        // 7200 degrees over 20000 ms is 20 turns, one per second; with only an end value given,
        // the start is read from the current rotation.
        anim = ObjectAnimator.ofFloat(this, "rotation", 7200).setDuration(20000);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.start();
    }
}
