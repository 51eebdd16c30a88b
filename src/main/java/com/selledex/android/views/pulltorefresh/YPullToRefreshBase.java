/*
 * Pull-to-refresh base that starts with both ends enabled and lets callers swap in a custom
 * loading layout or hide either end. Hiding works by making the children of the header or footer
 * loading layout invisible.
 */
package com.selledex.android.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ylibs.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

@SuppressWarnings("unchecked")
public abstract class YPullToRefreshBase<T extends View> extends PullToRefreshBase<View> {
  public Context mContext;

  public YPullToRefreshBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    setMode(Mode.BOTH);
  }

  /**
   * @param pullmode
   *          0: refresh only, 1: load more only, 2: both, other: neither
   */
  public void setPullMode(int pullmode) {
    // Only the loading layout's children change visibility; setMode is not changed here.
    setChildrenVisible(getHeaderLayout());
    setChildrenVisible(getFooterLayout());
    // All children are made visible first, so each call fully replaces the last one; e.g. 0 after
    // 1 shows the header again.
    switch (pullmode) {
    case 0:
      setFooterInvisible();
      break;
    case 1:
      setHeaderInvisible();
      break;
    case 2:
      break;
    default:
      setHeaderInvisible();
      setFooterInvisible();
    }
    // Stored in the inherited pullMode field.
    pullMode = pullmode;
  }

  /**
   * Replaces the content of both the header and the footer, each with its own fresh inflation of
   * layoutId.
   */
  public void setLoadingLayout(int layoutId) {
    LoadingLayout headerLoadingView = getHeaderLayout();
    LoadingLayout footerLoadingView = getFooterLayout();
    setLoadingLayout(headerLoadingView, PullToRefreshBase.Mode.PULL_FROM_START, layoutId);
    setLoadingLayout(footerLoadingView, PullToRefreshBase.Mode.PULL_FROM_END, layoutId);
  }

  private void setLoadingLayout(LoadingLayout loadingLayout, PullToRefreshBase.Mode mode, int layoutId) {
    // The loading layout must contain a ViewGroup with id fl_inner; otherwise the cast or the call
    // on null fails.
    ViewGroup inner = (ViewGroup) loadingLayout.findViewById(R.id.fl_inner);
    inner.removeAllViews();
    // Inflated with no parent, so the root's layout params from the XML are not applied.
    inner.addView(LayoutInflater.from(mContext).inflate(layoutId, null));
    loadingLayout.resetView(mode);
  }

  /**
   * 组件设置为Invisible
   */
  public void setHeaderInvisible() {
    LoadingLayout headerLoadingView = getHeaderLayout();
    for (int i = 0; i < headerLoadingView.getChildCount(); i++) {
      headerLoadingView.getChildAt(i).setVisibility(View.INVISIBLE);
    }
  };

  /**
   * 组件设置为Invisible
   */
  public void setFooterInvisible() {
    LoadingLayout footerLoadingView = getFooterLayout();
    for (int i = 0; i < footerLoadingView.getChildCount(); i++) {
      footerLoadingView.getChildAt(i).setVisibility(View.INVISIBLE);
    }
  };

  /**
   * Undoes setHeaderInvisible or setFooterInvisible for one loading layout.
   */
  private void setChildrenVisible(LoadingLayout loadingLayout) {
    for (int i = 0; i < loadingLayout.getChildCount(); i++) {
      loadingLayout.getChildAt(i).setVisibility(View.VISIBLE);
    }
  }
}
