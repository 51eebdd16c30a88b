// Stand-in for the pull-to-refresh library (the app's modified copy): the header or footer shown
// while pulling, holding an inner frame (fl_inner) for its content.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class LoadingLayout extends FrameLayout {
	public LoadingLayout(Context context) {
		super(context);
		FrameLayout inner = new FrameLayout(context);
		inner.setId(com.example.ylibs.R.id.fl_inner);
		addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Back to the resting look of the given end; the content stays visible. */
	public void resetView(PullToRefreshBase.Mode mode) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(VISIBLE);
	}
}
