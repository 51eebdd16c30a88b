/*
 * Photo-paging ViewPager that claims the gesture from its parent on every touch, and treats an
 * event as unhandled when the paging code throws.
 */
package com.selledex.android.views.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that keeps touch events from its parent and ignores exceptions thrown while handling them.
 */
public class YCompatPhotoViewPager extends ViewPager {

  public YCompatPhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // This is requested on every event, so a parent scroll container cannot take over the drag.
    getParent().requestDisallowInterceptTouchEvent(true);
    try {
      return super.onTouchEvent(event);
    } catch (Exception e) {
    }
    // Reached only after an exception, which is swallowed.
    return false;
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      return super.dispatchTouchEvent(ev);
    } catch (Exception e) {
    }
    return false;
  }
}
