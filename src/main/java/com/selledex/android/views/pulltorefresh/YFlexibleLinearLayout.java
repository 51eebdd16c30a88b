package com.selledex.android.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 包裹布局文件中内容的可拉动 LinearLayout，setPullMode 决定头尾是否显示
 */
public class YFlexibleLinearLayout extends YPullToRefreshBase<LinearLayout> {

  public YFlexibleLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
