/*
 * Shows a full-window, focusable popup built from a layout resource and centred over a view of the
 * activity. The layout's root must be a ViewGroup whose first child is a backdrop that closes the
 * popup on click and whose second child is the content that show() scales in. Callers reach the
 * content through setOnClickListener, findViewById and getText, which look up ids inside the
 * inflated layout.
 */
package com.selledex.android.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

public class YPopupWindow implements ValueAnimator.AnimatorUpdateListener {
	
	public PopupWindow popupWindow;
	
	private ViewGroup popupView;
	private View containerView;
	
	
	private View bgChild;
	private View fgChild;
	
	public YPopupWindow(Activity activity, int popupViewRes, int showInTheView) {
		this.popupView = (ViewGroup) activity.getLayoutInflater().inflate(popupViewRes, null);
		this.containerView = activity.findViewById(showInTheView);
		
		// The popup covers the whole window.
		this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.popupWindow.setFocusable(true);
		
		// Children are taken by index, so the layout needs at least two. With fewer, getChildAt
		// returns null and the listener setup below throws.
		bgChild = popupView.getChildAt(0);
		fgChild = popupView.getChildAt(1);
		
		bgChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	public void show() {
	// The scale runs from 0.8 to 1 over 500 ms. The anticipate-overshoot interpolator dips below
	// 0.8 first and passes 1 before settling, and each frame is applied in onAnimationUpdate.
	ValueAnimator animator = ValueAnimator.ofFloat(0.8f, 1).setDuration(500);
	animator.setInterpolator(new AnticipateOvershootInterpolator());
	animator.addUpdateListener(this);
	animator.start();
		popupWindow.showAtLocation(containerView, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float animatedValue = (float) animation.getAnimatedValue();
		Yr.logValues(15, animatedValue, animation.getAnimatedValue(), animation.getDuration());
		fgChild.setScaleX(animatedValue);
		fgChild.setScaleY(animatedValue);
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}
	
	public boolean isShowing(){
		return popupWindow.isShowing();
	}
	
	public YPopupWindow setOnClickListener(int id, View.OnClickListener clickListener) {
		popupView.findViewById(id).setOnClickListener(clickListener);
		return this;
	}
	
	public View findViewById(int id) {
		return popupView.findViewById(id);
	}
	
	public String getText(int id) {
		TextView textView = (TextView) popupView.findViewById(id);
		return textView.getText().toString();
	}

}
