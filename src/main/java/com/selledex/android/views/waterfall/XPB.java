/*
 * An ImageView that starts spinning as soon as it is constructed: its rotation animates to 3600
 * degrees, ten full turns, over 20 seconds and repeats forever, about one turn every two seconds.
 */
package com.selledex.android.views.waterfall;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XPB extends ImageView
{

	@SuppressLint("NewApi")
	public XPB(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "rotation",
				3600);
		animation.setDuration(20000);
		animation.setRepeatCount(ValueAnimator.INFINITE);
		animation.start();
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
}
