/*
 * Page indicator view that draws count slots side by side from a background bitmap and a
 * foreground bitmap. setUp stores the bitmaps, sizes, count, gap and drawing strategy, sizes the
 * layout params, then redraws. invalidate(current, percent) updates the selected slot and redraws.
 * Each slot is drawn by the IDrawIndicator when one is given, and otherwise by toDraw, which draws
 * nothing.
 */
package com.selledex.android.views.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selledex.android.utils.Yr;

public class YAbsIndicator extends View {
	private Context context;
	private Bitmap bgBitmap;
	private Bitmap fgBitmap;
	private int count;
	private int interval;
	private IDrawIndicator iDrawIndicator;
	private int current;
	private float percent;
	private int bgWidth;
	private int bgHeight;
	private int fgWidth;
	private int fgHeight;
	boolean isOnCreate;
	
	public YAbsIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		this.context = context;
	}

	public YAbsIndicator(Context context) {
		super(context, null);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Yr.log();
		for (int i = 0; i < count; i++) {
			if (iDrawIndicator != null) 
				iDrawIndicator.drawIndicator(this,canvas, bgBitmap, fgBitmap, bgWidth, bgHeight, fgWidth, fgHeight,
						interval, i, current, percent);
			else 
				toDraw(canvas, bgBitmap, fgBitmap, bgWidth, bgHeight, fgWidth, fgHeight,
						interval, i, current, percent);
		}
	}

	private void toDraw(Canvas canvas, Bitmap bgBitmap, Bitmap fgBitmap, int bgWidth, int bgHeight, int fgWidth,
			int fgHeight, int interval, int i, int current, float percent) {
		
	}

	private void initField(int bgImgRes, int bgWidth, int bgHeight, int fgImgRes, int fgWidth, int fgHeight,
			int count, int interval, IDrawIndicator iDrawIndicator) {
		bgBitmap = BitmapFactory.decodeResource(context.getResources(), bgImgRes);
		fgBitmap = BitmapFactory.decodeResource(context.getResources(), fgImgRes);
		this.count = count;
		this.interval = interval;
		this.iDrawIndicator = iDrawIndicator;
		this.bgHeight = bgHeight;
		this.bgWidth = bgWidth;
		this.fgHeight = fgHeight;
		this.fgWidth = fgWidth;
	}

	/**
	 * Reads getLayoutParams, so setUp needs the view to already have layout params. The width fits
	 * count slots of the larger width plus count-1 gaps: 5 slots of max width 20 with interval 10
	 * give 5*20+4*10 = 140.
	 */
	private void initWidthAndHeight() {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		int maxWidth = fgWidth > bgWidth ? fgWidth : bgWidth;
		int maxHeight = fgHeight > bgHeight ? fgHeight : bgHeight;
		layoutParams.width = count * maxWidth + (count - 1) * interval;
		layoutParams.height = maxHeight;
		setLayoutParams(layoutParams);
	}

	/**
	 * Stores the selected slot and the scroll fraction that onDraw reads, then schedules a redraw.
	 */
	public void invalidate(int current,float percent){
		this.current=current;
		this.percent=percent;
		super.invalidate();
	}
	public void setUp(int bgImgRes, int bgWidth, int bgHeight, int fgImgRes, int fgWidth, int fgHeight,
			int count, int interval, IDrawIndicator iDrawIndicator) {
		initField(bgImgRes, bgWidth,  bgHeight, fgImgRes,  fgWidth,  fgHeight,
				 count,  interval,  iDrawIndicator);
		// Must follow initField, because it reads the sizes and the count that initField stores.
		initWidthAndHeight();
		invalidate();
	}

}
