/*
 * Loading animation that, once layout params are set, adds five small red dot views to this
 * layout, one every 150 ms after a 300 ms delay. Each dot fades in and slides right by half the
 * layout's width, and a rotation animator is restarted on it every mDuration ms. All dots share a
 * single Paint.
 */
package com.selledex.android.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;

public class YLoadingView extends RelativeLayout {

	float mRadius;
	float mSRadius;
	Paint paint;
	int mColor = 0xFFC50000;
	int mDuration = 2500;
	Context mcContext;
	ArrayList<View> circles;
	Circle circle;
	int n = 5;
	boolean isFirstView = true;

	public YLoadingView(Context context) {
		super(context);
		this.mcContext = context;
		initPaint();
	}

	public YLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mcContext = context;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(mColor);
	}

	@SuppressLint("NewApi")
	private void init() {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				// Post-decrement adds exactly five circles (n = 5 down to 1); after that n stays
				// negative, so later init calls add no more.
				if (n-- > 0) {
					addCircle();
					postDelayed(this, 150);
				}
			}
		}, 300);
	}

	@SuppressLint("NewApi")
	private void addCircle() {
		final CircleView circleView = new CircleView(mcContext);
		addView(circleView);
		Yr.log(getHeight());
		// Read when the dot is added; both are 0 if the layout has not been laid out yet.
		final float centerX = getWidth() / 2.0F;
		final float centerY = getHeight() / 2.0F;
		// The pivot sits centerY below the dot's top, so rotation swings the dot around that point
		// instead of spinning it in place.
		circleView.setPivotY(centerY);
		circleView.setAlpha(0);
		postDelayed(new Runnable() {

			@Override
			public void run() {
				ObjectAnimator.ofFloat(circleView, "alpha",
						new float[] { 0, 1 }).setDuration(100).start();
				ObjectAnimator.ofFloat(circleView, "translationX",
						new float[] { 0, centerX }).setDuration(300).start();

			}
		}, 500);
		final ObjectAnimator animator = ObjectAnimator
				.ofFloat(circleView, "rotation", new float[] { 0, 360 })
				.setDuration(mDuration);

		postDelayed(new Runnable() {

			@Override
			public void run() {
				animator.setRepeatCount(1);
				animator.start();
				// Reschedules itself forever, restarting the same animator from 0 degrees every
				// 2500 ms.
				postDelayed(this, mDuration);
			}
		}, 500);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Runs on every setLayoutParams call; the n counter caps the total number of dots.
		init();
	}

	class CircleView extends View {
		Circle circle;

		public CircleView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			initCircle();
			canvas.drawCircle(circle.cx, circle.cy, circle.radius, paint);
		}

		private void initCircle() {
			YViews.setViewWH(this, 5, 5);
			// Rebuilt on every draw: radius 2 centered at (2, 2), spanning 0 to 4 on both axes.
			circle = new Circle(2, 2, 2);
		}
	}

}
