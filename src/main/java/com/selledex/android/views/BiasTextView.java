/*
 * TextView that draws a red diagonal line across its text after the normal drawing.
 */
package com.selledex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BiasTextView extends TextView {

    private Paint yPaint;
    private float mOffset;

    public BiasTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    private void init() {
        yPaint = new Paint();
        yPaint.setColor(0xFFbf0000);
        mOffset = getWidth()/5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on every draw so the offset tracks the current width; a width of 250 gives 50,
        // moving each end 50 pixels beyond the side and 50 pixels in from the top or bottom.
        init();
        // diagonal line across the text
        canvas.drawLine(0 - mOffset, 0+mOffset, getWidth()+mOffset, getHeight()-mOffset, yPaint);
    }

}
