/*
 * Draws each slot's background bitmap in a row and centres the foreground bitmap on the current
 * slot only; percent is not used.
 */
package com.selledex.android.views.indicator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selledex.android.utils.YCanvases;

public class SimpleDrawIndicator implements IDrawIndicator {

	@Override
	public void drawIndicator(View v,Canvas canvas, Bitmap bgBitmap, Bitmap fgBitmap, int bgWidth, int bgHeight,
			int fgWidth, int fgHeight, int interval, int i, int current, float percent) {
		// Slot x is (bgWidth+interval)*i, so a width of 20 and an interval of 10 put slot 2 at 60.
		YCanvases.draw(canvas, bgBitmap, (bgWidth+interval)*i, 0, bgWidth, bgHeight);
		if(i==current)
			YCanvases.draw(canvas, fgBitmap, (bgWidth+interval)*i+(bgWidth-fgWidth)/2, (bgHeight-fgHeight)/2, fgWidth, fgHeight);
	}

}
