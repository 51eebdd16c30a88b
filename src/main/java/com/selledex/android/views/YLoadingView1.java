/*
 * Moves a 10 px red dot back and forth along the outline of a circle centered at (200, 200) with
 * radius 100, between x = 100 and x = 300. Each onDraw posts the Changer 100 ms later; the Changer
 * steps x by buchang, flips direction near either end, recomputes y with YShapes.calculateY and
 * invalidates, which triggers the next draw. Drawing and stepping therefore alternate in a
 * self-sustaining loop.
 */
package com.selledex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selledex.android.utils.YShapes;
import com.selledex.android.utils.Yr;

import java.util.List;

public class YLoadingView1 extends View {

	float mRadius;
	float mSRadius;
	Paint paint;
	Circle circle;
	Circle testCircle;
	List<Circle> circles;
	Changer changer = new Changer();
	float cLeft;
	float cRight;
	boolean cFlag = false;
	int buchang = 5;

	public YLoadingView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public YLoadingView1(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(0xffff0000);
		init();
	}

	private void init() {
		circle = new Circle(200, 200, 100);
		cLeft = 100;
		cRight = 300;
		// The dot starts 10 px inside the left end, at x = 110.
		testCircle = new Circle((int) cLeft + 10, YShapes.calculateY(circle,
				(int) cLeft + 10, true), 10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawCircle(testCircle.cx, testCircle.cy, 10, paint);
		Yr.log(testCircle.cx + ":" + testCircle.cy);
		postDelayed(changer, 100);
	}

	class Changer implements Runnable {

		@Override
		public void run() {
			// cFlag starts false, so the first steps go left: from 110 to 105, where |105 - 100| =
			// 5 matches buchang and the direction flips to rightward.
			if (cFlag)
				testCircle.cx += buchang;
			else
				testCircle.cx -= buchang;
			if (isToRight(testCircle.cx, cRight))
				cFlag = !cFlag;
			if (isToRight(testCircle.cx, cLeft))
				cFlag = !cFlag ? true : false;
			// The y coordinate always follows the current direction flag, whatever isToRight set.
			testCircle.cy = YShapes.calculateY(circle, testCircle.cx, cFlag);
			invalidate();
		}

	}

	private boolean isToRight(float x, float right) {
		boolean r = false;
		if (Math.abs(x - right) <= buchang) {
			testCircle.cy = 200;
			r = true;
		}
		return r;
	}

	private boolean isToLeft(float x, float left) {
		boolean r = false;
		if (Math.abs(x - left) <= buchang) {
			testCircle.cy = 200;
			r = true;
		}
		return r;
	}

}
