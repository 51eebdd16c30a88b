/*
 * Abstract View base that reads the yr styleable attributes at construction and runs the
 * subclass's onCreate once, on the first onDraw call. getBitmapByAttrs decodes the drawable whose
 * resource id is stored at a given styleable index.
 */
package com.selledex.android.views.abs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.example.ylibs.R;
import com.selledex.android.utils.Yr;

public abstract class YView extends View {
	protected Context mContext;
	protected TypedArray mTypedArray;
	private boolean isCreate;

	public YView(Context context) {
		// Passes null attrs down the constructor chain into obtainStyledAttributes.
		this(context, null);
	}

	public YView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.yr);
	}

	public YView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isCreate) {
			onCreate();
			isCreate = true;
		}
	}

	// 初始前景和背景
	protected Bitmap getBitmapByAttrs(int index) {
		Yr.log(index);
		// A missing attribute gives id 0, so decoding yields null. The exception thrown below is
		// caught at once, so it is only logged and null is returned.
		Bitmap bitmap = (BitmapFactory.decodeResource(mContext.getResources(),
				mTypedArray.getResourceId(index, 0)));
		try {
			if (bitmap == null)
				throw new Exception("请加入必要的属性[YSwitch_...]来初始化前景和背景");
		} catch (Exception e) {
			Yr.log(e);
		}
		return bitmap;
	}

	/**
	 * 在这里初始化widget,首次绘制时调用一次
	 */
	protected abstract void onCreate();

}
