/*
 * Draws a row of page-indicator images: mCount background bitmaps spaced mInterval apart from
 * beginX, beginY, with the foreground bitmap drawn over the one at currentPage. On the first draw
 * it resizes its own layout to fit the row, and update changes the page and redraws.
 */
package com.selledex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.ylibs.R;
import com.selledex.android.utils.YCanvases;
import com.selledex.android.utils.Yr;

public class YCustomIndicator extends View {
	public int beginX;
	public int beginY;
	boolean isInited;

	public YCustomIndicator(Context context, int bgId, int fgId, int w,
			int h, int space, int count) {
		super(context);
		setWillNotDraw(false);
		mBgBitmap = ((BitmapDrawable) getResources().getDrawable(bgId))
				.getBitmap();
		mFgBitmap = ((BitmapDrawable) getResources().getDrawable(fgId))
				.getBitmap();
		this.mBitmapHeight = h;
		this.mBitmapWidth = w;
		this.mInterval = space;
		this.mCount = count;
	}

	/**
	 * Both resources must be bitmap drawables. Sizes default to 18, 18 and 40, and the count stays
	 * 5.
	 */
	public YCustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.yr);
		int bgId = array.getResourceId(R.styleable.yr_bgRes,
				0);
		int fgId = array.getResourceId(R.styleable.yr_fgRes,
				0);
		mBgBitmap = ((BitmapDrawable) getResources().getDrawable(bgId))
				.getBitmap();
		mFgBitmap = ((BitmapDrawable) getResources().getDrawable(fgId))
				.getBitmap();
		mBitmapHeight = array.getInteger(R.styleable.yr_bitmapHeight, 18);
		mBitmapWidth = array.getInteger(R.styleable.yr_bitmapWidth, 18);
		mInterval = array.getInteger(R.styleable.yr_interval, 40);
		array.recycle();
	}

	public Bitmap mBgBitmap;
	public Bitmap mFgBitmap;
	public int mBitmapHeight = 15;
	public int mBitmapWidth = 15;
	public int mInterval = 40;
	public int currentPage = 0;
	int mCount = 5;

	private void initWH() {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// Needs layout params from a parent; setting them again asks for a new layout at the row's
		// size.
		layoutParams.height = getH();
		layoutParams.width = getW();
		setLayoutParams(layoutParams);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isInited) {
			initWH();
			isInited = true;
		}
		for (int i = 0; i < mCount; i++) {
			// Image i starts at beginX + mInterval * i, for example 80 px right of beginX for i =
			// 2 with an interval of 40.
			YCanvases.drawImage(canvas, mBgBitmap, 0, 0, mBitmapWidth,
					mBitmapHeight, beginX + mInterval * i, beginY);
			Yr.log(beginX + mInterval * i);
			if (i == currentPage)
				YCanvases.drawImage(canvas, mFgBitmap, 0, 0,
						mBitmapWidth, mBitmapHeight, beginX
								+ mInterval * i, beginY);
		}
	}

	public void update(int posi, float perc) {
		this.currentPage = posi;
		this.perc = perc;
		invalidate();
	}

	private float perc;

	public int getW() {
		// Spans from the first image's left edge to the last one's right edge. For example, 5
		// images with interval 40 and width 18 give 4 * 40 + 18 = 178.
		return (mCount - 1) * mInterval + mBitmapWidth;
	}

	public int getH() {
		return mBitmapHeight;
	}

	/**
	 * The layout size is set only on the first draw, so a later count changes the drawing but not
	 * that size.
	 */
	public void setCount(int count) {
		this.mCount = count;
	}
}
