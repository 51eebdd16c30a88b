/*
 * Strategy for drawing indicator slot i, given the current slot, both bitmaps and their sizes, the
 * gap between slots and a scroll fraction.
 */
package com.selledex.android.views.indicator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public interface IDrawIndicator {
	void drawIndicator(View v,Canvas canvas, Bitmap bgBitmap, Bitmap fgBitmap, int bgWidth, int bgHeight, int fgWidth,
			int fgHeight, int interval, int i, int current, float percent);
}
