/*
 * Abstract ScrollView that runs the subclass's onCreate hook once, on the first onDraw call, using
 * the isCreate flag.
 */
package com.selledex.android.views.abs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

public abstract class YScrollView extends ScrollView{
	private boolean isCreate;

	public YScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YScrollView(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(!isCreate){
			onCreate();
			isCreate=true;
		}
	}

	protected abstract void onCreate();
	
}
