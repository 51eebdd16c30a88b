/*
 * Stacks a full-size ViewPager under a YCustomIndicator inside a RelativeLayout, with the
 * indicator's images, size, spacing and margins read from the yr styleable attributes. The
 * constructor builds the indicator, and the pager and its adapter are created only on the first
 * onLayout. setPagers supplies the page views and the indicator's dot count, so it has to be
 * called before that first layout, because the adapter's getCount reads pagers.size(). Page
 * selections from the pager are forwarded to the indicator.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.example.ylibs.R;
import com.selledex.android.utils.Yr;

import java.util.List;

/**
 * 带指示器的ViewPager
 * 
 */
public class YIndicatorViewPager extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	/**
	 * Created in initAttrs and added after the pager in initView, so it is drawn on top of the
	 * pages.
	 */
	YCustomIndicator indicator;
	/**
	 * Left and top margins for the indicator; a coordinate of 0, including a missing attribute, is
	 * replaced with a computed position on the first draw.
	 */
	private Point indicatorLocation;
	/**
	 * Set after the first onLayout so the pager is built only once.
	 */
	boolean isCreated;

	ViewPager pager;
	private Context mContext;
	private List<View> pagers;

	public YIndicatorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initAttrs(attrs);
	}

	private void initAttrs(AttributeSet attrs) {
		TypedArray t = mContext
				.obtainStyledAttributes(attrs, R.styleable.yr);
		// Missing attributes give resource id 0 and the
		// integer defaults 18, 18 and 30.
		int click = t.getResourceId(R.styleable.yr_bgRes, 0);
		int current = t.getResourceId(R.styleable.yr_fgRes, 0);
		int mBitmapHeight = t.getInteger(R.styleable.yr_bitmapHeight, 18);
		int mBitmapWidth = t.getInteger(R.styleable.yr_bitmapWidth, 18);
		int mInterval = t.getInteger(R.styleable.yr_interval, 30);
		indicator = new YCustomIndicator(mContext, click, current, mBitmapWidth,
				mBitmapHeight, mInterval, 5);
		indicatorLocation = new Point();
		// A margin of 0 here cannot be told apart from an unset one, so it is always recomputed in
		// onDraw.
		indicatorLocation.x = t.getInteger(R.styleable.yr_marginLeft, 0);
		indicatorLocation.y = t.getInteger(R.styleable.yr_marginTop, 0);
		t.recycle();
	}

	private void onCreate() {
		initView();
		initPager();
	}

	private void initIndicator() {
		// One indicator dot per page view.
		indicator.setCount(pagers.size());
		indicator.invalidate();
	}

	private void initPager() {
		pager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(View container, int position) {
				// The page view itself is added to the outer pager and returned as the key, which
				// is what makes the identity check in isViewFromObject work.
				View pager = pagers.get(position);
				YIndicatorViewPager.this.pager.addView(pager);
				return pager;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				// Removal looks the view up by position, so the list must keep the same order
				// while the pager is showing it.
				YIndicatorViewPager.this.pager.removeView(pagers.get(position));
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return pagers.size();
			}
		});
		// Registering this layout as listener is what lets onPageSelected drive the indicator.
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		indicator.update(arg0, 0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@SuppressLint("NewApi")
	private void initView() {
		// 定位指示器
		getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {

			@Override
			public void onDraw() {
				android.widget.RelativeLayout.LayoutParams i_lp = (RelativeLayout.LayoutParams) indicator
						.getLayoutParams();
				// Centers horizontally, for example a width of 720 with an indicator width of 100
				// gives x = 310; with a height of 1000 and an indicator height of 18, y becomes
				// 977, 5 px above the bottom.
				if (indicatorLocation.x == 0) {
					indicatorLocation.x = (getWidth() - indicator.getW()) / 2;
				}
				if (indicatorLocation.y == 0) {
					Yr.log(getHeight() - i_lp.height);
					indicatorLocation.y = getHeight() - indicator.getH() - 5;
				}
				// Margins are applied once; the listener removes itself after this draw (not during
				// it, which the tree observer refuses), so later draws keep this position.
				i_lp.setMargins(indicatorLocation.x, indicatorLocation.y, 0, 0);
				// 消除监听
				final ViewTreeObserver.OnDrawListener listener = this;
				post(new Runnable() {
					@Override
					public void run() {
						getViewTreeObserver().removeOnDrawListener(listener);
					}
				});
			}
		});
		// The pager is added before the indicator, so child order puts the indicator above it.
		pager = new ViewPager(mContext);
		LayoutParams pager_lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pager.setLayoutParams(pager_lp);
		addView(pager);
		addView(indicator);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Children are created inside the first layout pass, once the layout has a size; they are
		// laid out in a later pass.
		if (!isCreated) {
			onCreate();
			isCreated = true;
		}
	}

	/**
	 * Only stores the list and resizes the indicator; the adapter picks up the list when the pager
	 * is created.
	 */
	public void setPagers(List<View> pagers) {
		this.pagers = pagers;
		initIndicator();
	}

}
