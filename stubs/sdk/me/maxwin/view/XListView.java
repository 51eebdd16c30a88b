// Stand-in for XListView (me.maxwin, in the app's modified form): a ListView with one header
// (refresh/init state) and one footer (load more / loading / no more / hidden); a pull down at
// the top refreshes, a pull up at the end or a tap on the footer loads more, each when enabled;
// startInit shows the init state and calls onInit after the caller has set its listener.
package me.maxwin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onInit(int flag);
	}

	private static final int PULL_DISTANCE = 80;
	private IXListViewListener listener;
	private final LinearLayout header;
	private final TextView headerText;
	private final LinearLayout footer;
	private final ProgressBar footerProgress;
	private final TextView footerText;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean bottom;
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = bar(context);
		header.addView(new ProgressBar(context));
		headerText = new TextView(context);
		header.addView(headerText);
		header.setVisibility(GONE);
		addHeaderView(wrap(header), null, false);
		footer = bar(context);
		footerProgress = new ProgressBar(context);
		footer.addView(footerProgress);
		footerText = new TextView(context);
		footer.addView(footerText);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(wrap(footer), null, false);
		updateFooter();
	}

	private static LinearLayout bar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	private static View wrap(View bar) {
		LinearLayout holder = new LinearLayout(bar.getContext());
		holder.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return holder;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		updateFooter();
	}

	public void startInit(final int flag) {
		showHeader("正在加载...");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onInit(flag);
			}
		});
	}

	public void stopInit() {
		header.setVisibility(GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	public void stop() {
		stopInit();
		stopRefresh();
		stopLoadMore();
	}

	/** Shows the footer; its end state stays as the last check set it. */
	public void showFooter() {
		pullLoadEnable = true;
		updateFooter();
	}

	public void dismissFooter() {
		pullLoadEnable = false;
		updateFooter();
	}

	public void showBottomFooter() {
		pullLoadEnable = true;
		bottom = true;
		updateFooter();
	}

	public void resetBottomFooter() {
		bottom = false;
		updateFooter();
	}

	public void checkContentForFooter(int loaded, int total) {
		bottom = loaded >= total;
		showFooter();
	}

	public void checkContentForFooter(List<?> page, int pageSize) {
		bottom = page.size() < pageSize;
		showFooter();
	}

	private void showHeader(String hint) {
		headerText.setText(hint);
		header.setVisibility(VISIBLE);
	}

	private void updateFooter() {
		footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
		footerProgress.setVisibility(loading ? VISIBLE : GONE);
		footerText.setText(bottom ? "没有更多了" : loading ? "正在加载..." : "查看更多");
	}

	private void loadMore() {
		if (!pullLoadEnable || bottom || loading || refreshing)
			return;
		loading = true;
		updateFooter();
		if (listener != null)
			listener.onLoadMore();
	}

	/**
	 * The header does not follow the finger while the list is pulled. It appears only once a
	 * release more than PULL_DISTANCE below the press starts a refresh. XListView instead grows
	 * its header as the list is dragged down.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			float dy = downY < 0 ? 0 : ev.getRawY() - downY;
			downY = -1;
			if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0 && pullRefreshEnable && !refreshing && !loading) {
				refreshing = true;
				bottom = false; // a refresh starts the list over from its first page
				showHeader("正在刷新...");
				if (listener != null)
					listener.onRefresh();
			} else if (dy < -PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
				loadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
