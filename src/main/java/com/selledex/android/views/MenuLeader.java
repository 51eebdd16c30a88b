/*
 * Shows a step-by-step guide over an activity: a translucent black overlay with a circular hole,
 * plus a hint image. Each tap animates the hole to the next LeaderPoint through two Scrollers and
 * moves the image at once. computeScroll copies the scrollers' values into tempCx, tempCy and
 * tempCr, which onDraw reads. A tap on the last step removes the overlay.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Scroller;

@SuppressLint("DrawAllocation")
public class MenuLeader extends View {

	private LeaderPoint[] mLeaderPoints;
	int tempCx = 0;
	int tempCy = 0;
	int tempCr = 0;
	private Scroller mScrollerXY;
	/**
	 * Animates only the radius, which it carries as the scroller's x value.
	 */
	private Scroller mScrollerR;
	private int index = 0; // 执行到哪步了
	private Path mPath;
	int duration;
	private ImageView tempImg;
	private LayoutParams lp_img;
	private RelativeLayout layout;
	private FrameLayout rootLayout;

	@SuppressLint("NewApi")
	public MenuLeader(Context context) {
		super(context);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mScrollerXY = new Scroller(context);
		mScrollerR = new Scroller(context);
		mPath = new Path();
	}

	@SuppressLint("NewApi")
	public static MenuLeader attach(Activity activity, float alpha, int duration, LeaderPoint[] leaderPoints) {
		MenuLeader leader = new MenuLeader(activity);
		View content = activity.getWindow().getDecorView();
		content = ((ViewGroup) content).getChildAt(0);
		leader.layout = new RelativeLayout(activity);
		leader.duration = duration;
		{
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			leader.layout.setLayoutParams(lp);
			leader.rootLayout = (FrameLayout) ((ViewGroup) content).getChildAt(1);
			leader.rootLayout.addView(leader.layout);
		}
		{
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			leader.setLayoutParams(lp);
			// Alpha applies only to this view, so the hint image, which is a sibling, stays
			// opaque.
			leader.setAlpha(alpha);
			leader.layout.addView(leader);
		}

		leader.mLeaderPoints = leaderPoints;
		leader.tempCx = leader.mLeaderPoints[0].cx;
		leader.tempCy = leader.mLeaderPoints[0].cy;
		leader.tempCr = leader.mLeaderPoints[0].cr;

		{
			leader.tempImg = new ImageView(activity);
			leader.tempImg.setImageResource(leader.mLeaderPoints[0].imgRes);

			leader.lp_img = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			leader.lp_img.setMargins(leader.mLeaderPoints[0].tx, leader.mLeaderPoints[0].ty, 0, 0);
			leader.layout.addView(leader.tempImg, leader.lp_img);
		}

		leader.invalidate();
		return leader;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// With 3 points, taps at index 0 and 1 advance, and the tap at index 2 removes the
				// overlay.
				if (index + 1 == mLeaderPoints.length) {
					// 这里移除掉
					rootLayout.removeView(layout);
					layout.removeView(this);
				} else {
					// The scroll starts from the stored point, so a tap during an animation makes
					// the hole jump to the point it was heading for. For example, cx 100 to 300
					// gives dx 200 over duration ms.
					mScrollerXY.startScroll(mLeaderPoints[index].cx, mLeaderPoints[index].cy, mLeaderPoints[index + 1].cx - mLeaderPoints[index].cx, mLeaderPoints[index + 1].cy
							- mLeaderPoints[index].cy, duration);
					mScrollerR.startScroll(mLeaderPoints[index].cr, 0, mLeaderPoints[index + 1].cr - mLeaderPoints[index].cr, 0, duration);
					index++;
					tempImg.setImageResource(mLeaderPoints[index].imgRes);

					lp_img.setMargins(mLeaderPoints[index].tx, mLeaderPoints[index].ty, 0, 0);
					tempImg.setLayoutParams(lp_img);
					invalidate();
				}
			}
				break;

			case MotionEvent.ACTION_UP:
				break;

		}
		// Every event is consumed, so touches never reach the views beneath the overlay.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLeaderPoints != null) {
			mPath.reset();
			mPath.addCircle(tempCx, tempCy, tempCr, Path.Direction.CCW);
			// DIFFERENCE keeps everything but the circle, so the black fill leaves the hole clear.
			canvas.clipPath(mPath, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.BLACK);

		}
	}

	@Override
	public void computeScroll() {
		if (mScrollerXY.computeScrollOffset()) {
			tempCx = mScrollerXY.getCurrX();
			tempCy = mScrollerXY.getCurrY();
			invalidate();
		}
		if (mScrollerR.computeScrollOffset()) {
			tempCr = mScrollerR.getCurrX();
			invalidate();
		}
		super.computeScroll();
	}

	public static class LeaderPoint {

		public LeaderPoint(int cx, int cy, int cr, int tx, int ty, int imgRes) {
			this.cx = cx;
			this.cy = cy;
			this.cr = cr;
			this.tx = tx;
			this.ty = ty;
			this.imgRes = imgRes;
		}

		int cx;
		int cy;
		int cr;
		int tx;
		int ty;
		int imgRes;

	}

}
