/*
 * Draws the image as a circle by scaling its bitmap to the view size and filling an inset oval
 * with a BitmapShader.
 */
package com.selledex.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YCircleImageView extends ImageView {

	Bitmap mBitmap;
	Shader mBitmapShader;
	ShapeDrawable mShapeDrawable;
	int bitwidth, bitheight;
	private int mCircleSize = 2;

	public YCircleImageView(Context context) {
		super(context);
	}

	public YCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The scaled bitmap and the shader are rebuilt on every draw, and the drawable must be a
		// BitmapDrawable.
		this.initBitmap();
		mShapeDrawable = new ShapeDrawable(new CircleShape());
		mShapeDrawable.getPaint().setShader(mBitmapShader);
		mShapeDrawable.draw(canvas);
	
	}

	private Bitmap initBitmap() {
		mBitmap = ((BitmapDrawable)getDrawable()).getBitmap();
		// Scaling ignores the aspect ratio, so the image stretches to the view.
		mBitmap = Bitmap.createScaledBitmap(mBitmap, getWidth(),
				getHeight(), true);
		bitwidth = getWidth();
		bitheight = getHeight();
		
		mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		return mBitmap;
	}

	class CircleShape extends OvalShape {
		@Override
		public void draw(Canvas canvas, Paint paint) {
			// Uses the view size saved by initBitmap, not the shape's bounds, inset by
			// mCircleSize. A 100×100 view gives an oval from 2,2 to 98,98, and a non-square view
			// gives an ellipse.
			canvas.drawOval(new RectF(mCircleSize, mCircleSize, bitwidth
					- mCircleSize, bitheight - mCircleSize), paint);
		}
	}

}
