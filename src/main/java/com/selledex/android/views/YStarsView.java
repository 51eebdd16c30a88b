/*
 * A rating bar that draws starNum copies of an unselected bitmap side by side, then draws the
 * selected bitmap over them, clipped to percent of the view's width. Bitmaps, count, size and
 * spacing come from the yr styleable attributes in init, and the view sizes its own layout params
 * when attached. Touches set the percent from the finger's x position and report it to an optional
 * OnMoveListener.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.ylibs.R;
import com.selledex.android.utils.YCanvases;
import com.selledex.android.utils.Yr;

public class YStarsView extends View {

	Bitmap mNorBitmap;
	Bitmap mSelBitmap;

	/**
	 * 5颗星
	 */
	private int starNum = 5;

	/**
	 * 星星之间的间隔，像素
	 */
	private int divide = 5;

	private int mBitmapHeight;
	private int mBitmapWidth;

	private OnMoveListener onMoveListener;
	/**
	 * 当前完成百分比
	 */
	private int percent = 100;

	/**
	 * 可否响应触摸
	 */
	private boolean touchable = true;

	private int minWidth;

	private Context mContext;

	public YStarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(attrs);
		Yr.log();

	}

	public YStarsView(Context context) {
		super(context, null);
	}

	private void init(AttributeSet attrs) {

		TypedArray ta = mContext.obtainStyledAttributes(attrs,
				R.styleable.yr);

		// bgRes and fgRes give the normal and selected drawables. Both must be
		// BitmapDrawable resources. A missing attribute leaves id 0, and getDrawable then throws.
		int mNorRes = ta.getResourceId(
				R.styleable.yr_bgRes, 0);
		int mselRes = ta.getResourceId(
				R.styleable.yr_fgRes, 0);

		mNorBitmap = ((BitmapDrawable) getResources().getDrawable(mNorRes))
				.getBitmap();
		mSelBitmap = ((BitmapDrawable) getResources().getDrawable(mselRes))
				.getBitmap();
		starNum = ta.getInteger(
				R.styleable.yr_circleCount, 5);
		mBitmapHeight = ta
				.getInteger(R.styleable.yr_bitmapHeight, mNorBitmap.getHeight());
		mBitmapWidth = ta
				.getInteger(R.styleable.yr_bitmapWidth, mNorBitmap.getWidth());
		// A missing interval attribute gives 0, replacing the field's starting value of 5.
		divide =  ta.getInteger(
				R.styleable.yr_interval, 0);
		ta.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final ViewGroup.LayoutParams params = getLayoutParams();
		// Width covers the stars and the gaps between them: 5 stars 40 px wide with a gap of 5
		// give 5 * 45 - 5 = 220. Layout params must already exist, so the view has to sit inside a
		// parent.
		params.width = starNum * (mBitmapWidth + divide) - divide;
		params.height = mBitmapHeight;
		setLayoutParams(params);
		minWidth = params.width / 10;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Yr.log(mNorBitmap);

		for (int i = 0; i < starNum; i++) {

			YCanvases.drawImage(canvas, mNorBitmap, 0, 0, mBitmapWidth,
					mBitmapHeight, i * (mBitmapWidth + divide), 0);

		}

		// The clip only limits the selected pass that follows, so the unselected stars stay fully
		// visible.
		clipByPercent(canvas, percent);

		for (int i = 0; i < starNum; i++) {

			YCanvases.drawImage(canvas, mSelBitmap, 0, 0, mBitmapWidth,
					mBitmapHeight, i * (mBitmapWidth + divide), 0);

		}

	}

	/**
	 * 根据百分比裁切画布
	 * 
	 * @param canvas
	 * @param percent
	 *            百分比 0~100
	 */
	private void clipByPercent(Canvas canvas, int percent) {
		// Pixels per percent: a width of 220 with percent 50 clips at 110 px.
		float rbX = getWidth() / 100f;

		canvas.clipRect(0, 0, percent * rbX, mBitmapHeight);
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		// Clamps to 0..100, so -10 becomes 0 and 150 becomes 100, then redraws.
		if (percent < 0) {
			this.percent = 0;
		} else if (percent > 100) {
			this.percent = 100;
		} else {
			this.percent = percent;
		}
		invalidate();
	}

	/**
	 * 
	 * @param touchable
	 *            可否触摸
	 */
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when untouchable lets the touch go to other views.
		if (!touchable) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			// For x 55 on a 220 px view this gives 25. Dragging past either edge is clamped by
			// setPercent, and the listener gets the clamped value.
			int pc = (int) (event.getX() * 100f / getWidth());
			setPercent(pc);
			if (onMoveListener != null) {
				onMoveListener.onMove(this, percent);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	public static interface OnMoveListener {
		public void onMove(View view, int percent);
	}
}
