/*
 * Shows a spinning background image with a centred percentage label. The children are built once
 * on the first layout, because the label's size depends on the view width. setProgress converts a
 * value against max into the label text.
 */
package com.selledex.android.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ylibs.R;

@SuppressLint("NewApi")
public class YCircleNumLoadingView extends FrameLayout {

	Context context;
	TextView numText;
	boolean isInited;

	public YCircleNumLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		numText = new TextView(context);
	}

	private int max = 100;
	private int backGround = R.drawable.img_loading2;
	private float textSize = 12;
	private int textColor = 0xFF96D5FE;

	@SuppressLint("NewApi")
	private void init() {
		// set taget

		BackView taget = new BackView(context);
		addView(taget);
		// 100 turns over 100,000 ms, which is one turn per second.
		ObjectAnimator.ofFloat(taget, "rotation", 0, 360 * 100).setDuration(
				100 * 1000).start();

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		numText.setLayoutParams(lp);
		numText.setTextSize(textSize);
		numText.setTextColor(textColor);
		numText.setText("0%");

		// This overrides the size set above. setTextSize takes sp, so a 240 px wide view gives 30
		// sp.
		numText.setTextSize(this.getWidth() / 8);

		addView(numText);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The flag stops the children from being added again on later layouts.
		if (isInited)
			return;
		init();
		isInited = true;
	}

	public void setProgress(int progress) {
		// Integer maths truncates: progress 1 of max 3 gives 33%, and 50 of max 200 gives 25%.
		progress = (progress * 100) / max;
		numText.setText(progress + "%");
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void reset() {
		numText.setText("0%");
	}

	class BackView extends ImageView {

		public BackView(Context context) {
			super(context);

			setScaleType(ScaleType.FIT_XY);
			setBackgroundResource(backGround);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setLayoutParams(lp);
		}

	}
}
