package com.selledex.android.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * View 相关的静态工具
 */
public class YViews {

	public interface DoSomeThing {
		void doSomeThing(View v);
	}

	/**
	 * 创建时记下 ListView 的滚动位置（第一个可见项及其顶部偏移）
	 */
	public static class ListViewScrollYSaver {
		private int position;
		private int top;

		public ListViewScrollYSaver(ListView listView) {
			position = listView.getFirstVisiblePosition();
			View first = listView.getChildAt(0);
			top = first == null ? 0 : first.getTop();
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 没有 LayoutParams 时新建一个 */
	public static void setViewWH(View v, int w, int h) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(w, h);
		}
		lp.width = w;
		lp.height = h;
		v.setLayoutParams(lp);
	}

	public static void setViewWidth(View v, int w) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		setViewWH(v, w, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
	}

	public static void setViewHeight(View v, int h) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		setViewWH(v, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width, h);
	}

	public static void setViewMargin(View v, int l, int t, int r, int b) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		lp.setMargins(l, t, r, b);
		v.setLayoutParams(lp);
	}

	public static Rect getViewMargin(View v) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		return new Rect(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
	}

	public static Point getViewOnScreenXY(View v) {
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		return new Point(xy[0], xy[1]);
	}

	/** 文字的绘制范围 */
	public static Rect getTextViewbounds(TextView tv) {
		Rect bounds = new Rect();
		String text = tv.getText().toString();
		tv.getPaint().getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	public static int getTextViewWidth(TextView tv) {
		return (int) tv.getPaint().measureText(tv.getText().toString());
	}

	/** 深度优先找到的第一个 ImageView */
	public static ImageView getFirstImageView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageView) return (ImageView) child;
			if (child instanceof ViewGroup) {
				ImageView iv = getFirstImageView((ViewGroup) child);
				if (iv != null) return iv;
			}
		}
		return null;
	}

	/** android.R.id.content */
	public static FrameLayout getRootView(Activity activity) {
		return (FrameLayout) activity.findViewById(android.R.id.content);
	}

	/** position 是否在可见范围内 */
	public static boolean isInScope(AbsListView listView, int position) {
		return position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition();
	}

	public static StateListDrawable newSelectorForPress(Context context, Bitmap normal, Bitmap pressed) {
		return newSelectorForPress(context, new BitmapDrawable(context.getResources(), normal),
				new BitmapDrawable(context.getResources(), pressed));
	}

	public static StateListDrawable newSelectorForPress(Context context, Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/** 在 duration 毫秒内把高度从 from 变到 to */
	public static void changeHeight(final View v, int from, int to, long duration, Animator.AnimatorListener listener) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setViewHeight(v, (Integer) animation.getAnimatedValue());
			}
		});
		if (listener != null) animator.addListener(listener);
		animator.start();
	}

	/** 只回调一次的布局监听 */
	public static void addOnceOnGlobalLayoutListener(final View v, final DoSomeThing doSomeThing) {
		v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				doSomeThing.doSomeThing(v);
			}
		});
	}
}
