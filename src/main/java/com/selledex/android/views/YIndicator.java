/*
 * Draws a row of page-indicator circles: outlined background circles at fixed spacing and one
 * filled foreground circle placed by a position plus fraction. Sizes come from the view height on
 * the first onDraw, which also sets the view width to fit the circles; update moves the filled
 * circle, and setCount changes how many circles there are.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.ylibs.R;
import com.selledex.android.utils.YViews;

public class YIndicator extends View {
	private int mBGColor;
	private int mFGColor;
	private int mCircleCount;
	private int mBitmapWidth = 18;
	private int mBitmapHeight = 18;
	private int x;
	private int y;
	/**
	 * Half the view height; getHeight() / 2 is integer division, so a height of 21 gives 10.
	 */
	private float radius;
	private boolean isFirst = true;
	private float mInterval;
	private Paint BGPaint;
	private Paint FGPaint;
	private int currPosition;
	private float perc;
	private Bitmap mBgBitmap;
	private Bitmap mFgBitmap;
	private boolean mIsCustomShape;

	public void setmBGColor(int mBGColor) {
		this.mBGColor = mBGColor;
	}

	public void setmFGColor(int mFGColor) {
		this.mFGColor = mFGColor;
	}

	public void setmCircleCount(int mCircleCount) {
		this.mCircleCount = mCircleCount;
	}

	public YIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
		initAttrs(context, attrs);
	}

	@SuppressLint("Recycle")
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.yr);
		mBGColor = array.getColor(R.styleable.yr_bgColor, Color.WHITE);
		mFGColor = array.getColor(R.styleable.yr_fgColor, Color.BLACK);
		// Defaults are a white background, a black foreground and 0 circles.
		mCircleCount = array.getInteger(R.styleable.yr_circleCount, 0);
		array.recycle();
	}

	private void init() {
		// background
		BGPaint = new Paint();
		BGPaint.setAntiAlias(true);
		// Colors are copied into the paints only here, so setmBGColor and setmFGColor after the
		// first draw do not change the drawing.
		BGPaint.setColor(mBGColor);
		BGPaint.setStyle(Paint.Style.STROKE);
		// foreground
		FGPaint = new Paint();
		FGPaint.setAntiAlias(true);
		FGPaint.setColor(mFGColor);
		// cale size
		radius = this.getHeight() / 2;
		// Width that fits every circle: first center at r, centers 3.236r apart, plus r past the
		// last one; height 20 and 3 circles give r 10 and 84.72, truncated to 84, plus 1 = 85.
		int w = (int) (radius * (3.236 * mCircleCount - 1.236)) + 1;
		// Width is set here on the first draw and again by a later setCount.
		YViews.setViewWidth(YIndicator.this, w);
		x = (int) radius;
		y = (int) radius;
		mInterval = 3.236f * radius;
		currPosition = 0;
	}

	public void update(int posi, float perc) {
		this.currPosition = posi;
		this.perc = perc;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isFirst) {
			init();
			isFirst = false;
		}
		drawIndicator(canvas);
	}

	public void setCount(int count) {
		this.mCircleCount = count;
		// Before the first draw the radius is still 0, so only the count is stored and init later
		// sets the width.
		if (!isFirst) {
			YViews.setViewWidth(YIndicator.this, (int) (radius * (3.236 * mCircleCount - 1.236)) + 1);
		}
		this.invalidate();
	}

	private void drawIndicator(Canvas canvas) {
		for (int i = 0; i < mCircleCount; i++) {
			// Background circles use 90% of the radius, drawn as outlines.
			canvas.drawCircle(x + i * mInterval, y, radius * 0.9f, BGPaint);
		}
		// perc moves the filled circle part-way to the next slot; position 1 with perc 0.5 and r
		// 10 puts its center at 10 + 1.5 × 32.36 = 58.54.
		canvas.drawCircle(x + mInterval * (currPosition + perc), y, radius, FGPaint);
	}
}
