/*
 * Loading animation that, once layout params are set, adds five small red dot views 150 ms apart.
 * Each dot gets a view animation set made of an instant 15 by 10 px offset plus a 1.5 second full
 * turn around the parent's center, with the rotation set to repeat indefinitely. All dots share a
 * single Paint.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.selledex.android.utils.YViews;

import java.util.ArrayList;

public class YLoadingView2 extends RelativeLayout {

	float mRadius;
	float mSRadius;
	Paint paint;
	Context mcContext;
	ArrayList<View> circles;
	Circle circle;
	int n = 5;
	boolean isFirstView = true;

	public YLoadingView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mcContext = context;
		initPaint();
	}

	public YLoadingView2(Context context) {
		super(context);
		this.mcContext = context;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(0xFFC50000);
	}

	@SuppressLint("NewApi")
	private void init() {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				// Post-decrement adds exactly five dots; once n is negative, later init calls add
				// none.
				if (n-- > 0) {
					addCircle();
					postDelayed(this, 150);
				}
			}
		}, 150);
	}

	@SuppressLint("NewApi")
	private void addCircle() {
		final CircleView circleView = new CircleView(mcContext);
		addView(circleView);
		// Pivot types of RELATIVE_TO_PARENT with 0.5 put the rotation center at the middle of this
		// layout, not of the small dot.
		RotateAnimation animation_rotate = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_PARENT, 0.5f,
				RotateAnimation.RELATIVE_TO_PARENT, 0.5f);
		animation_rotate.setRepeatCount(Animation.INFINITE);
		animation_rotate.setDuration(1500);
		// A 1 ms move with fill-after places the dot 15 px right and 10 px down and keeps it there
		// while it rotates.
		TranslateAnimation t = new TranslateAnimation(0,15,0,10);
		t.setDuration(1);
		t.setFillAfter(true);
		// false keeps each child animation on its own interpolator.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(t);
		set.addAnimation(animation_rotate);
		set.setFillAfter(true);
		circleView.startAnimation(set);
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
