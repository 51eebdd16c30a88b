/*
 * Adds elastic empty bars above and below the scroll content, stretches them while the user drags
 * past either end, and springs them back to zero height on release. onCreate puts the header at
 * index 0 of the first child, a LinearLayout, and the footer last. onScrollChanged tracks the
 * scroll offset that onTouchEvent uses to tell whether the top or bottom is reached. On release a
 * Scroller interpolates the stretched height down to 0, and computeScroll copies each value onto
 * the bar, while the state field keeps a header pull and a footer pull from overlapping.
 */
package com.selledex.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;
import com.selledex.android.views.abs.YScrollView;

/**
 * 带阻尼回弹效果的ScrollView, 在内容的首尾加入可拉伸的头部和尾部
 * 松手后头部或尾部的高度回弹到0
 */
public class YDampScrollView extends YScrollView {
	Context mContext;

	/**
	 * Raw Y of the previous touch event; each move uses the difference from it and then overwrites
	 * it.
	 */
	float mLastY;

	/********************* 弹簧处理 *******************/
	int mCurrentY;
	/**
	 * Damping divisor: a bar grows by the finger's movement divided by this, so a 27 px move adds
	 * 10 px of height.
	 */
	private final float ZUNI = 2.7f;
	LinearLayout mHeader;
	LinearLayout mFooter;
	ViewGroup mMainLayout;
	/**
	 * Spring-back time in milliseconds, passed to Scroller.startScroll.
	 */
	private int duration = 300;
	private final int STATE_HEADER_RESETING = 1;
	private final int STATE_FOOTER_RESETING = 2;
	private final int STATE_STATIC = 3;
	/**
	 * Holds one of the three STATE_ values; it stays on a RESETING value until computeScroll sees
	 * the animated height reach 0.
	 */
	private int state;
	/**
	 * Used only to interpolate a height from its current value to 0; the view's own scroll
	 * position is not driven by it.
	 */
	private Scroller mScroller;

	/********************* 弹簧处理 end*******************/

	public YDampScrollView(Context context) {
		super(context, null);
		this.state = STATE_STATIC;
		mContext = context;
		mScroller = new Scroller(mContext);
	}

	public YDampScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.state = STATE_STATIC;
		mContext = context;
		mScroller = new Scroller(mContext);
		// Turns off the fading-edge shadow so it does not draw over the stretched bars.
		setFadingEdgeLength(0);
	}

	/**
	 * 记录当前下拉的Y, 用于判断已经拉到底端
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Top scroll offset in pixels; 0 means the content is at its top.
		mCurrentY = t;
	}

	/**
	 * Claims every move so drags that start over child views still reach onTouchEvent, where the
	 * bars are stretched.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running spring-back and leaves the bar at its current height, so
			// the drag continues from there.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// Both bars are checked; if both have height, starting the footer reset aborts the
			// header animation just started, see resetfooterHeight.
			if (mHeader.getHeight() > 0) {
				resetHeaderHeight();
			}
			if (mFooter.getHeight() > 0) {
				resetfooterHeight();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down; deltaY / ZUNI is a float, so a 5 px move gives
			// 1.85, truncated to 1 px of growth.
			int deltaY = (int) (y - mLastY);
			Yr.log();
			// The header grows only on a downward drag at the very top, and not while the footer
			// is springing back.
			if (deltaY > 0 && mCurrentY <= 0 && state != STATE_FOOTER_RESETING) {
				updateHeaderHeight((int) Math.abs(deltaY / ZUNI));
			} else if (mCurrentY >= (mMainLayout.getHeight() - getHeight())
					&& state != STATE_HEADER_RESETING) {
				// This branch fires once the offset reaches the maximum scroll (content height
				// minus view height); Math.abs makes the footer grow on a drag in either
				// direction.
				updateFooterHeight((int) Math.abs(deltaY / ZUNI));
			}
			mLastY = (int) y;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void resetfooterHeight() {
		if (state == STATE_HEADER_RESETING) {
			mScroller.abortAnimation(); // 若上次的动画,则停止其
		}
		state = STATE_FOOTER_RESETING;
		int height = mFooter.getHeight();
		// Animates a value from the current height to 0; a 60 px footer gives startY 60 and dy
		// -60.
		mScroller.startScroll(0, height, 0, -height, duration);
	}

	private void resetHeaderHeight() {
		if (state == STATE_FOOTER_RESETING) {
			mScroller.abortAnimation();
		}
		state = STATE_HEADER_RESETING;
		int height = mHeader.getHeight();
		mScroller.startScroll(0, height, 0, -height, duration);
	}

	private void updateFooterHeight(int height) {
		ViewGroup.LayoutParams params = mFooter.getLayoutParams();
		// A negative height means WRAP_CONTENT or MATCH_PARENT, so the laid-out height is used as
		// the base before the increment is added.
		params.height = (params.height < 0 ? mFooter.getHeight() : params.height) + height;
		mFooter.setLayoutParams(params);
	}

	private void updateHeaderHeight(int height) {
		ViewGroup.LayoutParams params = mHeader.getLayoutParams();
		// Same base rule as updateFooterHeight: a negative params height is replaced by the
		// current laid-out height.
		params.height = (params.height < 0 ? mHeader.getHeight() : params.height) + height;
		mHeader.setLayoutParams(params);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			// The value goes to the header while it has any height, otherwise to the footer.
			if (mHeader.getHeight() > 0) {
				YViews.setViewHeight(mHeader, y);
			} else if (mFooter.getHeight() > 0) {
				YViews.setViewHeight(mFooter, y);
			}
			// Reaching 0 ends the spring-back and allows the other bar to be pulled again.
			if (y == 0) {
				state = STATE_STATIC;
			}
		}
		super.computeScroll();
	}

	@Override
	protected void onCreate() {
		// With no children these bars wrap to zero height, so they stay invisible until a drag
		// enlarges them.
		FrameLayout.LayoutParams lp_header = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams lp_footer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams lp_main = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT);

		// The first child must be a LinearLayout, or this cast throws.
		mMainLayout = (LinearLayout) getChildAt(0);
		mHeader = new LinearLayout(mContext);
		mFooter = new LinearLayout(mContext);
		mHeader.setLayoutParams(lp_header);
		mFooter.setLayoutParams(lp_footer);
		mMainLayout.addView(mHeader, 0);
		mMainLayout.addView(mFooter, mMainLayout.getChildCount());
	}

}
