/*
 * Draws the image view's bitmap with rounded corners, stretched to fill the whole view.
 */
package com.selledex.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selledex.android.utils.YBitmaps;

public class YAngleImageView extends ImageView {

	private float mRound ;
	private Context mContext;

	public YAngleImageView(Context context) {
		super(context, null);
		mRound = 12;
	}

	public YAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRound = 12;
		this.mContext = context;
	}

	/**
	 * Stores the radius passed to the rounding call and redraws.
	 */
	public void setRoundDp(float round) {
		mRound = round;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This replaces ImageView's own drawing, so non-bitmap drawables draw nothing and the
		// scale type is ignored.
		Drawable drawable = getDrawable();
		if (drawable instanceof  BitmapDrawable) {
			Bitmap srcBitmap = ((BitmapDrawable)drawable).getBitmap();
			// Corners are rounded at the bitmap's own size, so stretching it to the view also
			// stretches the corner radius.
			srcBitmap=YBitmaps.getRoundedCornerBitmap(srcBitmap, mRound);
			Rect src = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
			Rect det = new Rect(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(srcBitmap, src, det, null);
		}
		
	}
}
