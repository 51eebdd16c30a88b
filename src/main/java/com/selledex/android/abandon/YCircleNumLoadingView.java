/*
 * Draws ten small red dots in a ring around a centred percentage label, and pulses one dot for
 * each ten percent of progress. Setup waits for the first onLayout, because dot positions come
 * from the view's measured width and height; until then setProgress and release do nothing.
 * setProgress turns a value into a percentage and calls setScale, which stops the earlier pulse
 * and posts a ScaleRun that starts an endless scale animation on the chosen dot. Holder keeps the
 * running animator pair so that the next call can stop it.
 */
package com.selledex.android.abandon;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 圆形理想的加载进度框
 */
public class YCircleNumLoadingView extends FrameLayout {
    /**
     * Dot radius in pixels; each CircleView is a square of twice this size and draws its circle
     * centred in that square.
     */
    public float radius = 3;
    public float cx = radius;
    public float cy = radius;
    public Paint paint;
    private int color = Color.RED;
    /**
     * Dots keyed by ring index 0 to 9, filled in init.
     */
    private Map<Integer, CircleView> circleViews;
    private boolean isInited;
    private Context mContext;
    /**
     * Animators of the dot pulsing now; both stay null until the first ScaleRun runs.
     */
    Holder holder = new Holder();
    private TextView numText;
    private long scaleDuration = 1000l;
    private int max = 100;
    /**
     * Milliseconds for the label fade-in and for the dots spreading into the ring.
     */
    int initDuration = 2000;
    private int textSize = 12;
    public YCircleNumLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @SuppressLint("NewApi")
    private void init() {
        initBase();
        addView(numText);

        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(numText, "alpha", 0, 1).setDuration(initDuration);
        alphaAni.start();

        // Ten dots 36 degrees apart cover the whole 360 degrees.
        for (int i = 0; i < 10; i++) {
            initView(i);
        }
    }

    @SuppressLint("NewApi")
    private void initView(int i) {
        CircleView v = new CircleView(mContext);
        addView(v);
        circleViews.put(i, v);

        LayoutParams lp = (LayoutParams) v
                .getLayoutParams();
        // The left margin puts the dot's left edge on the horizontal centre. With height 100 and
        // radius 3, the top margin is 6 and pivotY is 50 - 6 = 44, so the pivot sits at y = 50,
        // the view's centre, and rotation swings the dot around the ring.
        lp.setMargins(getWidth() / 2, (int) radius * 2, 0, 0);
        v.setPivotY(getHeight() / 2.0f - radius * 2);

        // Animates from 0 to the dot's final angle, so dot 9 travels 324 degrees while dot 0 stays
        // at the top.
        ObjectAnimator rotationAni = ObjectAnimator.ofFloat(v, "rotation", 0,
                i * 36);
        rotationAni.setDuration(initDuration);
        rotationAni.start();
    }

    private void initBase() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        circleViews = new HashMap<>();

        numText = new TextView(mContext);
        numText.setText("13%");
        numText.setTextSize(textSize);

        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        numText.setLayoutParams(lp);
    }

    class CircleView extends View {

        public CircleView(Context context) {
            super(context);
            LayoutParams lp = new LayoutParams(
                    (int) (radius * 2), (int) (radius * 2));
            setLayoutParams(lp);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    @SuppressLint("NewApi")
    public void setScale(int th) {
        // Stops the current pulse. Values and repeat count are cut first, then both animators are
        // cancelled and the dot's scale is set back to 1, because cancelling leaves the dot at
        // whatever size it had reached.
        if (holder.scaleXAni != null) {
            holder.scaleXAni.setObjectValues(1);
            holder.scaleXAni.setRepeatCount(1);

            holder.scaleYAni.setObjectValues(1);
            holder.scaleYAni.setRepeatCount(1);

            holder.scaleXAni.cancel();
            holder.scaleYAni.cancel();

            View last = (View) holder.scaleXAni.getTarget();
            if (last != null) {
                last.setScaleX(1);
                last.setScaleY(1);
            }

        }

        // A zero delay still runs ScaleRun later on the UI thread, after the cancellation above
        // has taken effect.
        postDelayed(new ScaleRun(th), 0);
    }

    class ScaleRun implements Runnable {
        int i;

        public ScaleRun(int i) {
            super();
            this.i = i;
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {

            CircleView circleView = circleViews.get(i);
            float px = circleView.getPivotX();
            float py = circleView.getPivotY();
            // Moves the pivot to the dot's top-left corner without moving the dot on screen: the
            // translation change cancels the shift a rotated view shows when its pivot changes.
            // Scaling about (0,0) then grows the dot in place, not about the ring centre, where
            // scale 2 would double its distance from the centre.
            double rad = Math.toRadians(circleView.getRotation());
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            circleView.setTranslationX(circleView.getTranslationX() + px - (px * cos - py * sin));
            circleView.setTranslationY(circleView.getTranslationY() + py - (px * sin + py * cos));
            circleView.setPivotX(0);
            circleView.setPivotY(0);

            scaleDuration = 1000;

            ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(
                    circleViews.get(i), "scaleX", 1, 2, 1).setDuration(
                    scaleDuration);
            ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(
                    circleViews.get(i), "scaleY", 1, 2, 1).setDuration(
                    scaleDuration);

            // -1 is ValueAnimator.INFINITE, so the dot keeps pulsing 1 to 2 to 1 every second
            // until a later setScale or release cancels it.
            scaleXAni.setRepeatCount(-1);
            scaleYAni.setRepeatCount(-1);

            scaleXAni.start();
            scaleYAni.start();

            // Recorded so that the next setScale can stop this pulse and reset its dot.
            holder.i = i;
            holder.scaleXAni = scaleXAni;
            holder.scaleYAni = scaleYAni;

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // init runs only once, on the first layout, when getWidth and getHeight are known.
        if (!isInited) {
            init();
            isInited = true;
        }
    }

    class Holder {
        ObjectAnimator scaleXAni;
        ObjectAnimator scaleYAni;
        int i;
    }

    public void release() {
        if (!isInited) {
            return;
        }
        if (holder.scaleXAni != null) {
            holder.scaleXAni.cancel();
            holder.scaleYAni.cancel();
        }
        for (Integer i : circleViews.keySet()) {
            circleViews.put(i, null);
        }
    }

    /**
     * Number of pulse steps already taken; step n fires once the percentage reaches n * 10.
     */
    int temp;

    public void setProgress(int i) {
        if (!isInited) {
            return;
        }
        // Integer scaling to a percentage, so max must not be zero. With max 200 and progress 50
        // the label shows 25%.
        i = ((i * 100) / max);
        // At most one step per call. At 25% with temp 0, dot 0 pulses and temp becomes 1; the next
        // call at 25% still passes 25 >= 10 and moves on to dot 1. temp % 10 wraps the dot index
        // after ten steps.
        if (i >= temp * 10) {
            setScale(temp % 10);
            temp++;
        }
        numText.setText(i + "%");

    }

    public void setMax(int max) {
        this.max = max;
    }
}
