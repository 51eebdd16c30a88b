/*
 * Stacks a header and a footer layout vertically, hides the footer by shifting the whole view down
 * by the footer's height, and slides it back up on demand. The two layout ids come from the
 * yr_headId and yr_footId attributes. On the first layout pass with both views present, onCreate
 * sets both widths to the screen width and jumps the view down at once. slideUp and slideDown
 * cancel any running slide, animate translationY to 0 or back down, and flip isShow immediately,
 * while a shared MyListener reports the finished direction to the registered
 * OnHideFootViewSlideListener.
 */
package com.selledex.android.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.ylibs.R;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

public class YHideFootView extends LinearLayout {
	private boolean isCreated;
	private int mHeaderId;
	private int mFooterId;
	private View mHeader;
	private View mFooter;
	/**
	 * False while the footer is hidden; it changes when a slide starts, not when it ends.
	 */
	boolean isShow;
	/**
	 * Slide time in milliseconds; 200 unless setDuration is called.
	 */
	private long mDuration;
	private Context mContext;
	private OnHideFootViewSlideListener onHideFootViewSlideListener;

	private MyListener listener = new MyListener();
	/**
	 * The running slide, kept so that the next slide can cancel it.
	 */
	private ObjectAnimator mAnimator;

	public YHideFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDuration = 200;
		mContext = context;
		initView(context, attrs);
	}

	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	private void initView(Context context, AttributeSet attrs) {
		this.setOrientation(LinearLayout.VERTICAL);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.yr);
		// ic_launcher marks a missing attribute; if either id is missing nothing is inflated, and
		// onLayout never runs onCreate.
		mHeaderId = array.getResourceId(R.styleable.yr_headId, R.drawable.ic_launcher);
		if (mHeaderId == R.drawable.ic_launcher) {
			Yr.log("*****yr_headId没有设置，请设置**********");
		} else {
			mFooterId = array.getResourceId(R.styleable.yr_footId, R.drawable.ic_launcher);
			if (mFooterId == R.drawable.ic_launcher) {
				Yr.log("*****yr_headId没有设置，请设置**********");
			} else {
				// Inflated with no root, so each layout's own root params are dropped and addView
				// supplies default ones.
				mHeader = LayoutInflater.from(context).inflate(mHeaderId, null);
				mFooter = LayoutInflater.from(context).inflate(mFooterId, null);
				this.addView(mHeader);
				this.addView(mFooter);
			}
		}
		array.recycle();
	}

	public void replaceFooter(View footer) {
		// The new footer is appended last; the hidden offset is measured only on the first layout
		// and again by the next slideDown.
		this.removeView(mFooter);
		mFooter = footer;
		this.addView(mFooter);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, after the first layout, because getFootViewHeight needs real view bounds.
		if (!isCreated && mHeader != null && mFooter != null) {
			onCreate();
			isCreated = true;
		}
	}

	private void onCreate() {
		initHeaderAndFooter();
		initFooterHeightLocation();
	}

	private int getFootViewHeight() {
		// Distance from the header's bottom to the footer's bottom; a header bottom of 120 and a
		// footer bottom of 200 give 80.
		return mFooter.getBottom() - mHeader.getBottom();
	}

	public View getFootView() {
		return mFooter;
	}

	public View getHeadView() {
		return mHeader;
	}

	/**
	 * 初始化头尾
	 */
	private void initHeaderAndFooter() {
		ViewGroup.LayoutParams header_lp = mHeader.getLayoutParams();
		// Both widths are forced to the screen width, overriding the inflated layouts.
		header_lp.width = YViews.getScreenWidth(mContext);
		mHeader.setLayoutParams(header_lp);
		ViewGroup.LayoutParams footer_lp = mFooter.getLayoutParams();
		footer_lp.width = YViews.getScreenWidth(mContext);
		mFooter.setLayoutParams(footer_lp);
	}

	/**
	 * 初始化footer的位置
	 */
	@SuppressLint("NewApi")
	private void initFooterHeightLocation() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0.0f, getFootViewHeight());
		animator.setTarget(this);
		// Zero duration makes this an instant jump into the hidden position.
		animator.setDuration(0);
		animator.start();
	}

	/**
	 * toggle
	 */
	@SuppressLint("NewApi")
	public void toggle() {
		// The view starts hidden with isShow false, so the first toggle slides up.
		if (!isShow) {
			slideUp();
		} else {
			slideDown();
		}
	}

	/**
	 * 是否在显示
	 */
	public boolean isShow() {
		return isShow;
	}

	/**
	 * 执行footer下滑动画
	 */
	@SuppressLint("NewApi")
	public void slideDown() {
		cancelSlide();
		// With only an end value, the animator starts from the current translationY, so a reversed
		// slide continues from where the cancelled one stopped.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
				getFootViewHeight());
		animator.removeListener(listener);
		// One listener is shared; a running slide is cancelled first, so only the latest slide
		// reports its direction.
		listener.setDirection(listener.DOWN);
		animator.addListener(listener);
		animator.setTarget(this);
		animator.setDuration(mDuration);
		mAnimator = animator;
		animator.start();
		// Set as the slide starts, so isShow reports the target state during the animation.
		isShow = false;
	}

	/**
	 * 执行footer上滑动画
	 */
	@SuppressLint("NewApi")
	public void slideUp() {
		cancelSlide();
		// Translation 0 puts the view at its laid-out position, with the footer visible.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0.0f);
		animator.removeListener(listener);
		listener.setDirection(listener.UP);
		animator.addListener(listener);
		animator.setTarget(this);
		animator.setDuration(mDuration);
		mAnimator = animator;
		animator.start();
		isShow = true;
	}

	@SuppressLint("NewApi")
	private void cancelSlide() {
		if (mAnimator != null) {
			// Listeners are removed before cancel because cancel also fires onAnimationEnd, which
			// would otherwise report the abandoned direction.
			mAnimator.removeAllListeners();
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	// add listener
	public void setOnHideFootViewSlideListener(OnHideFootViewSlideListener onHideFootViewSlideListener) {
		this.onHideFootViewSlideListener = onHideFootViewSlideListener;
	}

	public interface OnHideFootViewSlideListener {
		public void onFinishUp(View head, View foot);
		public void onFinishDown(View head, View foot);
	}

	public void setToggleViewId(final Activity act, int id) {
		// The id must exist in the activity's layout; each click flips the footer between shown
		// and hidden.
		act.findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setToggleViewId(final View view, int id) {
		view.findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}


	@SuppressLint("NewApi")
	class MyListener implements Animator.AnimatorListener {
		/**
		 * Direction of the latest slide, set before each start.
		 */
		int direction;
		public final int UP = 0;
		public final int DOWN = 1;

		public void setDirection(int dir) {
			this.direction = dir;
		}

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Reports only when a listener is set, passing the current header and footer.
			if (onHideFootViewSlideListener != null) {
				if (direction == UP) {
					onHideFootViewSlideListener.onFinishUp(mHeader, mFooter);
				} else if (direction == DOWN) {
					onHideFootViewSlideListener.onFinishDown(mHeader, mFooter);
				}
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}


}
