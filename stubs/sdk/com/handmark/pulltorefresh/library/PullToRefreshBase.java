// Stand-in for the pull-to-refresh library (the app's modified copy): a vertical layout holding
// a header LoadingLayout, the content from the layout file, and a footer LoadingLayout; the mode
// says which ends take a pull (the gestures themselves are not simulated).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 0 refresh only, 1 load more only, 2 both, other neither; set by subclasses. */
	protected int pullMode;
	private Mode mode = Mode.PULL_FROM_START;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerLayout = new LoadingLayout(context);
		footerLayout = new LoadingLayout(context);
		super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Content goes between the header and the footer. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index < 0 ? getChildCount() - 1 : Math.min(index + 1, getChildCount() - 1), params);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	protected LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected LoadingLayout getFooterLayout() {
		return footerLayout;
	}
}
