/*
 * Horizontally scrolling row with three panes side by side: left and right panes each the screen
 * width minus residueSize, and a center pane one screen wide. A release snaps the scroll to 0,
 * mLrWidth or mLrWidth plus the screen width, chosen by how far the drag went. A Scroller animates
 * the snap and computeScroll applies each step. Listeners hear of scroll progress as a fraction,
 * of zone changes during a drag, and of the new state once a ScrollLooker thread sees the scroll
 * stop. setCurrState jumps straight to a state without animation.
 */
package com.selledex.android.views.slideitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.List;

public class YHoriSlideItemView extends HorizontalScrollView {
  /**
   * Latest horizontal scroll offset; updated on every scroll change and used to pick the snap
   * target.
   */
  private int mL_curr;
  /**
   * Width of each side pane, and also the scroll offset of the center state; e.g. a screen of 1080
   * with residueSize 200 gives 880.
   */
  private int mLrWidth;
  private int mScreenWidth;
  /**
   * Screen width not taken by a side pane; with a side pane open, this many pixels of the center
   * pane stay in a screen-wide view.
   */
  private int residueSize;
  private Scroller mScroller;
  public LinearLayout mLayout;
  private float xDwon;
  private float xZeroDx;
  private float xZeroAfter;
  boolean isBeginComputerZeroAfter;
  private float dx;
  public View leftView;
  public View centerView;
  public View rightView;
  /**
   * Drag distance in pixels, measured from the center offset, beyond which a release switches to a
   * side state.
   */
  private int makeSlidableSize = 150;
  private YHoriSlideItemView.OnClickListener onClickListener;

  public interface OnClickListener {
    void onClick(View view);
  }

  public static final int LEFT = 0;

  public static final int CENTER = 1;

  public static final int RIGHT = 2;

  /**
   * Current state: LEFT, CENTER or RIGHT; setFocus maps each one to its scroll offset.
   */
  private int mState = CENTER;
  private OnSlideChangedListener onSlideChangedListener;
  private List<OnSlideChangedListener> onSlideChangedListeners = new ArrayList<OnSlideChangedListener>();
  /**
   * Set once the first draw has scrolled to the center pane.
   */
  boolean mIsInitInOnDraw;
  private int slideDuration = 500;

  public YHoriSlideItemView(Context context, int residueSize) {
    super(context);
    this.residueSize = residueSize;
    mScroller = new Scroller(context);
    setHorizontalScrollBarEnabled(false);// 去掉滚动条
    mScreenWidth = YViews.getScreenWidth(Yr.getContext());
    mLrWidth = mScreenWidth - residueSize;
    // Width is twice the screen.
    LayoutParams lp = new FrameLayout.LayoutParams(YViews.getScreenWidth(Yr.getContext()) * 2, LayoutParams.MATCH_PARENT);
    mLayout = new LinearLayout(context);
    mLayout.setLayoutParams(lp);
    mLayout.setOrientation(LinearLayout.HORIZONTAL);
    mLayout.setGravity(Gravity.CENTER_VERTICAL);
    addView(mLayout);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    mL_curr = l;

    if (onSlidingListener != null) {
      float percent = 0;
      // Percent is measured from the state the row is in, not the one it is heading to. From LEFT,
      // 440/880 gives 0.5. From CENTER it is (offset - mLrWidth)/screen width, negative when
      // dragged toward the left pane, e.g. (440 - 880)/1080 ≈ -0.41.
      switch (mState) {
      case LEFT:
        percent = (float) mL_curr / mLrWidth;
        break;
      case CENTER:
        percent = (float) (mL_curr - mLrWidth) / mScreenWidth;
        break;
      case RIGHT:
        percent = (float) (mLrWidth + mScreenWidth - mL_curr - residueSize) / mLrWidth;
        break;
      }
      onSlidingListener.onSliding(mState, percent, this);
    }
  }

  @Override
  public void computeScroll() {
    // Each step scrolls to the Scroller's x, which also fires onScrollChanged and the sliding
    // listener; postInvalidate keeps frames coming until the Scroller finishes.
    if (mScroller.computeScrollOffset()) {
      scrollTo(mScroller.getCurrX(), 0);
      postInvalidate();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Start of the drag; dx is measured from this point.
      xDwon = ev.getX();
      break;
    case MotionEvent.ACTION_UP:
      isBeginComputerZeroAfter = false;
      getParent().requestDisallowInterceptTouchEvent(false);
      // A release with no move since the last release, or with zero net movement, counts as a
      // click; dx is reset to 0 at the end of every release.
      if (0 == dx) {
        if (onClickListener != null) {
          onClickListener.onClick(this);
        }
      }
      // Snap target: with mLrWidth 880, a release below 730 opens the left pane (scroll to 0), one
      // above 1030 opens the right pane, and anything in between returns to 880.
      if (mL_curr < mLrWidth - makeSlidableSize) { // 移动到了左边
        mScroller.startScroll(mL_curr, 0, -mL_curr, 0, slideDuration);
        // The settle thread starts only when the state changes. mState is set after start, but the
        // thread reads it only once the scroll has stopped.
        if (mState == CENTER) {
          ScrollLooker scollLook = new ScrollLooker();
          scollLook.start();
        }
        mState = LEFT;

        postInvalidate();
      } else if (mL_curr > mLrWidth + makeSlidableSize) { // 移动到了右边
        // Aims at mScreenWidth + mLrWidth, the RIGHT offset used in setFocus.
        mScroller.startScroll(mL_curr, 0, mScreenWidth + mLrWidth - mL_curr, 0, slideDuration);
        if (mState == CENTER) {
          ScrollLooker scollLook = new ScrollLooker();
          scollLook.start();
        }
        mState = RIGHT;
        postInvalidate();
      } else { // 保持中间
        mScroller.startScroll(mL_curr, 0, mLrWidth - mL_curr, 0, slideDuration);
        if (mState == LEFT || mState == RIGHT) {
          ScrollLooker scollLook = new ScrollLooker();
          scollLook.start();
        }
        mState = CENTER;
        postInvalidate();
      }
      dx = 0;
      break;
    case MotionEvent.ACTION_MOVE:
      float x = ev.getX();
      dx = x - xDwon;
      // After more than one pixel of travel the parent may no longer intercept, until the release
      // clears this.
      if (Math.abs(dx) > 1) {
        getParent().requestDisallowInterceptTouchEvent(true);
      }
      // Reported on every move event while the offset sits in a zone, not only on entering it; the
      // thresholds match those used on release.
      if (onMeetSlideListener != null) {
        if (mL_curr < mLrWidth - makeSlidableSize) { // 移动到了左边
          onMeetSlideListener.onMeetLeft();
        } else if (mL_curr > mLrWidth + makeSlidableSize) { // 移动到了右边
          onMeetSlideListener.onMeetRight();
        } else { // 保持中间
          onMeetSlideListener.onMeetCenter();
        }
      }

    }

    // The base class does the actual drag scrolling, so mL_curr follows the finger.
    return super.onTouchEvent(ev);
  }

  @SuppressLint("NewApi")
  private void leftScale(float percent) {
    Yr.log(percent);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // On the first draw, after layout, scrolls to the center offset whatever mState holds.
    if (!mIsInitInOnDraw) {
      initInOnDraw();
      mIsInitInOnDraw = true;
    }
    super.onDraw(canvas);
  }

  private void initInOnDraw() {
    setFocus(CENTER, centerView);
  }

  public void setLeftView(View view) {
    if (view == null) {
      Yr.log("leftView == null");
    } else {
      // Only the first non-null view is kept, so later calls leave the pane in place. Panes must
      // be added left, center, right so their order in mLayout matches the offsets in setFocus.
      if (leftView == null) {
        Yr.log(view.getLayoutParams());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mLrWidth, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp1);
        leftView = view;
        mLayout.addView(leftView);
      }
    }
  }

  public void setCenterView(final View view) {
    if (view == null) {
      Yr.log("centerView == null");
    } else {
      if (centerView == null) {
        // The center pane is exactly one screen wide.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mScreenWidth, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp1);
        centerView = view;
        mLayout.addView(centerView);
      }
    }
  }

  /**
   * Polls the scroll position every 100 ms and notifies the listeners once it stops changing.
   */
  public class ScrollLooker extends Thread {
    boolean isDone;
    int nowX;
    int preY;

    @Override
    public void run() {
      try {
        while (!isDone) {
          nowX = getScrollX();
          // Two equal reads 100 ms apart mean the scroll has stopped; preY starts at 0, so a first
          // read of 0 also counts.
          if (nowX == preY) {
            isDone = true;
            // The listeners are called on the UI thread, as they update views. The single listener
            // runs first, then the list.
            post(new Runnable() {
              @Override
              public void run() {
                if (onSlideChangedListener != null) {
                  View currView = null;
                  if (mState == LEFT) {
                    currView = leftView;
                  } else if (mState == CENTER) {
                    currView = centerView;
                  } else if (mState == RIGHT) {
                    currView = rightView;
                  }
                  onSlideChangedListener.onSlideChanged(mState, currView, YHoriSlideItemView.this);
                }
                // Each listener in the list gets the same state and pane as the single listener.
                if (onSlideChangedListeners != null) {
                  Yr.log();
                  View currView = null;
                  if (mState == LEFT) {
                    currView = leftView;
                  } else if (mState == CENTER) {
                    currView = centerView;
                  } else if (mState == RIGHT) {
                    currView = rightView;
                  }
                  for (OnSlideChangedListener onSlideChangedListener : onSlideChangedListeners) {
                    Yr.log();
                    onSlideChangedListener.onSlideChanged(mState, currView, YHoriSlideItemView.this);
                  }
                }
              }
            });
          }
          preY = nowX;
          Thread.sleep(100);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  public void setRightView(View view) {
    if (view == null) {
      Yr.log("rightView == null");
    } else {
      if (rightView == null) {
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mLrWidth, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp2);
        rightView = view;
        mLayout.addView(rightView);
      }
    }
  }

  /**
   * Side panes already added keep their old width; snap offsets, percents and panes added later
   * use the new value.
   */
  public void setResidueSize(int residueSize) {
    this.residueSize = residueSize;
    mLrWidth = mScreenWidth - residueSize;
  }

  public void setSlideDuration(int slideDuration) {
    this.slideDuration = slideDuration;
  }

  public void setOnSlideChangedListener(OnSlideChangedListener onSlideCompleteListener) {
    this.onSlideChangedListener = onSlideCompleteListener;
  }

  public View getCenterView() {
    return centerView;
  }

  /**
   * Null is ignored; a listener added twice is called twice.
   */
  public void addOnSlideChangedListener(OnSlideChangedListener onSlideCompleteListener) {
    if (onSlideCompleteListener != null) {
      this.onSlideChangedListeners.add(onSlideCompleteListener);
    }
  }

  public OnSlideChangedListener getOnSlideChangedListener(int position) {
    // Returns null when the list is empty; otherwise an out-of-range position throws
    // IndexOutOfBoundsException.
    return onSlideChangedListeners.size() > 0 ? onSlideChangedListeners.get(position) : null;
  }

  /**
   * 获取当前状态 0.LEFT; 1.CENTER; 2.RIGHT
   */
  public int getCurrState() {
    return mState;
  }

  /**
   * 设置当前显示状态
   * 
   * @param state
   *          0.left 1.center 2.right
   */
  public void setCurrState(int state) {
    // Jumps without animation and notifies only the single listener, not the list; an unknown
    // value is still stored in mState, but nothing scrolls.
    mState = state;
    switch (mState) {
    case LEFT:
      setFocus(LEFT, leftView);
      mState = LEFT;
      if (onSlideChangedListener != null)
        onSlideChangedListener.onSlideChanged(mState, leftView,YHoriSlideItemView.this);
      break;
    case CENTER:
      setFocus(CENTER, centerView);
      mState = CENTER;
      if (onSlideChangedListener != null)
        onSlideChangedListener.onSlideChanged(mState, centerView, YHoriSlideItemView.this);
      break;
    case RIGHT:
      setFocus(RIGHT, rightView);
      mState = RIGHT;
      if (onSlideChangedListener != null)
        onSlideChangedListener.onSlideChanged(mState, rightView, YHoriSlideItemView.this);
      break;
    }

  }

  /**
   * Offsets are LEFT 0, CENTER mLrWidth and RIGHT mLrWidth plus the screen width, e.g. 0, 880 and
   * 1960.
   */
  private void setFocus(int state, View view) {
    switch (state) {
    case LEFT:
      scrollTo(0, 0);
      break;
    case CENTER:
      scrollTo(mLrWidth, 0);
      break;
    case RIGHT:
      scrollTo(mLrWidth + mScreenWidth, 0);
      break;
    }
  }

  public void setOnClickListener(YHoriSlideItemView.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  /**
   * Told on every scroll change, animated ones included.
   */
  private OnSlidingListener onSlidingListener;

  public void setOnSlidingListener(OnSlidingListener onSlidingListener) {
    this.onSlidingListener = onSlidingListener;
  }

  public interface OnSlideChangedListener {
    /**
     * @param state
     *          0.LEFT 1.CENTER 2.RIGHT
     */
    void onSlideChanged(int state, View currView, YHoriSlideItemView yHoriSlideItemView);
  }

  public interface OnSlidingListener {
    /**
     * @param state
     *          0.LEFT 1.CENTER 2.RIGHT
     */
    void onSliding(int state, float percent, YHoriSlideItemView yHoriSlideItemView);
  }

  public interface OnMeetSlideListener {
    void onMeetLeft();

    void onMeetCenter();

    void onMeetRight();
  }

  /**
   * Told on every drag move which zone the offset is in.
   */
  private OnMeetSlideListener onMeetSlideListener;

  public void setOnMeetSlideListener(OnMeetSlideListener onMeetSlideListener) {
    this.onMeetSlideListener = onMeetSlideListener;
  }

}
