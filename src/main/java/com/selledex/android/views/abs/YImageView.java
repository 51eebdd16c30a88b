package com.selledex.android.views.abs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class YImageView extends ImageView {
	private boolean isCreate;

	public YImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// onCreate runs once on the first draw after an image is set.
		if (!isCreate) {
			isCreate = true;
			onCreate();
		}
		super.onDraw(canvas);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		isCreate = false;
		super.setImageBitmap(bm);
	}

	/**
	 * 在这里初始化widget,首次绘制时调用一次
	 */
	protected abstract void onCreate();
}
