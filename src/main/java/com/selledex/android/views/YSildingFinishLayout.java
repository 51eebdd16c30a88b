/*
 * A RelativeLayout that lets the user drag sideways to scroll its parent. If the drag is released
 * past half of this view's width, it animates the parent off screen and finishes the hosting
 * Activity, which must be the context. onInterceptTouchEvent claims horizontal drags in the Mode
 * direction. onTouchEvent scrolls the parent by each move step and picks a target on release, and
 * computeScroll drives the Scroller animation and finishes the Activity when it ends. With a
 * ViewPager applied, the drag is only taken on its last page.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.example.ylibs.R;
import com.selledex.android.utils.Yr;

/**
 * 用法:
 * 滑动方向通过setMode设置
 * 如果是ViewPager需要调用applyViewPager设置和监听器
 * <br>
 * 描述: 慢慢滑动关闭的控件
 * <br>
 * 功能: 效果：
 * 实现了拖动关闭本Activity
 */
public class YSildingFinishLayout extends RelativeLayout {

	
	public Mode getMode() {
		return mode;
	}


	public void setMode(Mode mode) {
		this.mode = mode;
	}


	private ViewGroup mParentView;
	private Mode mode = Mode.Left;

	private Activity mActivity;

	private int currentViewPager;


	public YSildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		mActivity = (Activity) context;
	}

	public YSildingFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 判断是否被放在了ViewPager里面
	 */
	private ViewPager viewPager;
	private int mTouchSlop;

	/**
	 * tempX is the last raw X seen, used to scroll by the step since the previous move; downX and
	 * downY hold the press point.
	 */
	private int tempX;
	private int downX;
	private int downY;

	private Scroller mScroller;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = tempX = (int) ev.getRawX();
			downY = (int) ev.getRawY();

			if (viewPager != null) {
				currentViewPager = viewPager.getCurrentItem();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (viewPager == null) {
				Yr.log();
				int moveX = (int) ev.getRawX();
				if (Math.abs(moveX - downX) > mTouchSlop // 能拖到可以移动的程度
						&& Math.abs((int) ev.getRawY() - downY) < mTouchSlop) { // 不向Y轴移动
					// Left mode takes drags toward the left and Right mode drags toward the right;
					// the drag qualifies when it moves more than the touch slop in x and less than
					// the slop in y.
					if ((mode == Mode.Left && (moveX - downX) < 0)||(mode == Mode.Right && (moveX - downX) > 0)) {
						result = true;
						break;
					}
				}
			} else {
				Yr.log();
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1) {
					Yr.log();
					requestDisallowInterceptTouchEvent(false);
					int moveX = (int) ev.getRawX();
					if (Math.abs(moveX - downX) > mTouchSlop // 能拖到可以移动的程度
							&& Math.abs((int) ev.getRawY() - downY) < mTouchSlop ) { // 不向Y轴移动
						if ((mode == Mode.Left && (moveX - downX) < 0)||(mode == Mode.Right && (moveX - downX) > 0)) {
							result = true;
							break;
						}
					}

				} else {
					Yr.log();
					// Off the last page, ancestors are asked not to intercept and this view does
					// not intercept either, leaving the swipe to the ViewPager.
					requestDisallowInterceptTouchEvent(true);
					return false;
				}
			}
			break;
		default:
			break;
		}
		result = result || super.onInterceptTouchEvent(ev);


		return result;
	}
	
	private int viewWidth;
	private boolean isSilding;
	private boolean isFinish;
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			int deltaX = tempX - moveX;
			tempX = moveX;

			if (Math.abs(moveX - downX) > mTouchSlop // 拖动够大
					&& Math.abs((int) event.getRawY() - downY) < mTouchSlop) { // 不向Y轴移动
				// Once set, isSilding stays true until the finger lifts or the gesture is
				// cancelled, so later vertical drift does not stop the drag.
				isSilding = true;
			}
			if (isSilding) {

				// In Left mode a finger moving left gives a positive deltaX, which raises the
				// parent's scrollX so the content moves left.
				mParentView.scrollBy(deltaX, 0);
				if(onSildingFinishListener!=null){
					onSildingFinishListener.onSilding(mParentView.getScrollX(),mParentView.getWidth());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			isSilding = false;
			// For a width of 1080, Right mode finishes once scrollX is -540 or lower and Left mode
			// once it is 540 or higher; otherwise the parent springs back to 0.
			if (mode == Mode.Right) {// 向右滑
				if (mParentView.getScrollX() <= -viewWidth / 2) {
					Yr.log();
					isFinish = true;
					scrollRight();
				} else {
					Yr.log();
					scrollOrigin();
					isFinish = false;
				}
			}else if(mode == Mode.Left){
				if (mParentView.getScrollX() >= viewWidth / 2) {
					Yr.log();
					isFinish = true;
					scrollLeft();
				} else {
					scrollOrigin();
					Yr.log();
					isFinish = false;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isSilding = false;
			scrollOrigin();
			isFinish = false;
			break;
		default:
			break;
		}

		return true;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			mParentView = (ViewGroup) getParent();
			viewWidth = this.getWidth();

		}
	}
	
	public static interface OnSildingListener {
		public void onSilding(int scrollX,int totalWidth);
		public void onSildingFinish();
	}
	
	private OnSildingListener onSildingFinishListener;

	public void setOnSildingFinishListener(OnSildingListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}
	
	private void scrollLeft() {
		int delta = mParentView.getScrollX();
		// Animates scrollX to viewWidth - 1 over |newX| milliseconds; for width 1080 and scrollX
		// 600 it moves 479 px over 480 ms.
		int newX = viewWidth - delta;
		// 滑向目标位置，效果就是慢慢滑动
		mScroller.startScroll(delta, 0, newX - 1, 0,
				Math.abs(newX));
		// 不能缺少，否则无法刷新界面
		postInvalidate();
	}

	private void scrollRight() {
		int delta = mParentView.getScrollX();
		// Mirror of scrollLeft: scrollX goes to 1 - viewWidth, so for width 1080 and scrollX -600,
		// newX is 480 and the end is -1079, reached in 480 ms.
		int newX = viewWidth + delta;
		// 滑向目标位置，效果就是慢慢滑动
		mScroller.startScroll(delta, 0, -newX + 1, 0,
				Math.abs(newX));
		// 不能缺少，否则无法刷新界面
		postInvalidate();
	}

	private void scrollOrigin() {
		int delta = mParentView.getScrollX();
		// Returns scrollX to 0 at one millisecond per pixel.
		mScroller.startScroll(delta, 0, -delta, 0, Math.abs(delta));
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		//判断mScroller滚动是否完成  
		if (mScroller.computeScrollOffset()) {
			Yr.log(mScroller.getCurrX());
			mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// 不能缺少，否则无法刷新界面
			postInvalidate();
			if(onSildingFinishListener!=null){
				onSildingFinishListener.onSilding(
						mParentView.getScrollX(),
						mParentView.getWidth()
						);
			}
		}else if(mScroller.isFinished()){
			// isFinish is cleared before finishing, so a later computeScroll call does not finish
			// the Activity again.
			if(isFinish){
				isFinish = false;
				//退出
				mActivity.finish();
				mActivity.overridePendingTransition(0, R.anim.y_base_slide_right_out);
				if(onSildingFinishListener!=null){
					onSildingFinishListener.onSildingFinish();
				}
					
			}
		}
	}

	@SuppressLint("NewApi")
	private void ChangeAlpha(){
		int delta = mParentView.getScrollX();
		float changeAlpha = delta + viewWidth;
		setAlpha(changeAlpha / viewWidth);
	}
	
	public static enum Mode {
		Left, Right
	}
	
	
	public boolean isFinalPage(){
		return false;
	}


	public void applyViewPager(ViewPager vp) {
		Yr.log();
		this.viewPager = vp;
	}

}
