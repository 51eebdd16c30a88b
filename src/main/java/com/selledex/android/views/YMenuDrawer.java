/*
 * Side menu built on a horizontal scroll view: one row holds a screen-wide center view, a thin
 * shade strip and the right-hand menu view, and showing or hiding the menu is a horizontal scroll.
 * The row is built on first attach, so the center and right views must be set first, through the
 * setters or attach. Rightward drags are intercepted and, while the menu is shown, move the row
 * with the finger; on release the row animates closed or back open. Animated scrolls run on
 * FlingThread workers that post scrollTo steps through the Activity stored by attach, and
 * constructing a new FlingThread stops the previous one through the shared mFling field.
 */
package com.selledex.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.ylibs.R;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

public class YMenuDrawer extends HorizontalScrollView {
    private Context mContext;
    /**
     * Static, so it is shared by every drawer and the last attach call wins; FlingThread posts
     * through it, which makes attach a prerequisite for any animation.
     */
    private static Activity mActivity;
    View mCenterView;
    View mRightView;
    /**
     * 显示在CenterView右侧的那一条竖框
     */
    private View shadeView;
    /**
     * Set in init; both the center view's width and the shown scroll position derive from it.
     */
    private int screenWidth;
    private int mShadeSize = 11;
    /**
     * Milliseconds slept between 5 px fling steps.
     */
    private long mDuration = 5;
    /**
     * Width of the center view still visible while the menu is shown: the shown scroll position is
     * screenWidth - mResidue, so 1030 on a 1080 px screen.
     */
    private int mResidue = 50;
    /**
     * 该Scroll是否能被拉动出菜单
     */
    private boolean mIsDragable = false;
    /**
     * Rightward drag distance in pixels beyond which releasing closes the menu instead of
     * reopening it.
     */
    private float mMenuX = 200;
    /**
     * volatile because it is written on the UI thread and read by worker loops, which stop as soon
     * as it points to another thread.
     */
    private volatile FlingThread mFling;

    public YMenuDrawer(Context context) {
        super(context);
        this.mContext = context;
    }

    public YMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Building only when there are no children keeps a reattach from adding the row a second
        // time.
        if (getChildCount() == 0)
            init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        screenWidth = YViews.getScreenWidth(mContext);// 获得屏幕的宽
        RelativeLayout rl_center = new RelativeLayout(mContext);
        // A center view as wide as the screen puts the menu fully off-screen at scroll position 0.
        RelativeLayout.LayoutParams lp_center = new RelativeLayout.LayoutParams(screenWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        rl_center.setLayoutParams(lp_center);
        // mCenterView and mRightView are added here, so they must be assigned before the first
        // attach.
        rl_center.addView(mCenterView);

        shadeView = new View(mContext);
        ViewGroup.LayoutParams lp_shade = new ViewGroup.LayoutParams(mShadeSize,
                ViewGroup.LayoutParams.MATCH_PARENT);
        shadeView.setLayoutParams(lp_shade);
        shadeView.setBackgroundResource(R.drawable.shade_shape);

        linearLayout.addView(rl_center);
        linearLayout.addView(shadeView);
        linearLayout.addView(mRightView);

        addView(linearLayout);
    }

    // 按下时的X坐标
    float x_down;
    boolean isShowMenu;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        float xUp = event.getX();
        float offsetX = xUp - x_down;
        boolean b = false;
        // The down position is recorded without intercepting, so children still get the press; a
        // move more than 10 px right of it (down at 100, move at 115) is taken by the drawer, and
        // anything else follows HorizontalScrollView's own rules.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x_down = xUp;
            b = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && offsetX > 10) {
            b = true;
        } else
            b = super.onInterceptTouchEvent(event);

        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xUp = event.getX();
        float offsetX = xUp - x_down;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x_down = xUp;
        } else {
            // Drag mapped onto the shown position: on a 1080 px screen, a 200 px rightward drag
            // gives 1080 - 50 - 200 = 830.
            int cX = (int) (screenWidth - mResidue - offsetX);
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Only rightward drags while the menu is shown move the row; the leftward branch
                // does nothing.
                if (offsetX > 0 && isShowMenu) {
                    // 显示右视图，滑动中
                    scrollTo(cX, 0);
                } else if (offsetX < 0 && mIsDragable) {
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && isShowMenu) {
                // With mMenuX at 200, releasing after 250 px animates from cX down to 0, while
                // releasing after 150 px animates back up to 1030 on a 1080 px screen and leaves
                // isShowMenu true.
                if (offsetX > mMenuX) {
                    // 创建新的线程来不断更新值
                    new FlingThread(cX, 0, FlingThread.MODE_CLOSE).start();
                    // Same as negation; here it always sets isShowMenu to false, because this
                    // branch requires it to be true.
                    isShowMenu = !isShowMenu ? true : false;
                } else
                    // 恢复到起始值
                    new FlingThread(cX, screenWidth - mResidue,
                            FlingThread.MODE_SHOW).start();
            }
        }
        // Consuming every event without calling super means HorizontalScrollView's own drag and
        // fling scrolling never runs.
        return true;
    }

    public void toggle() {
        // Animates between the fixed end positions rather than the current scroll offset, then
        // flips isShowMenu at once without waiting for the animation.
        if (isShowMenu)
            new FlingThread(screenWidth - mResidue, 0, FlingThread.MODE_CLOSE)
                    .start();
        else
            new FlingThread(0, screenWidth - mResidue, FlingThread.MODE_SHOW)
                    .start();
        isShowMenu = !isShowMenu ? true : false;
    }

    public static YMenuDrawer attach(Activity activity, int resid) {
        mActivity = activity;
        YMenuDrawer mDrawer = new YMenuDrawer(activity);
        mDrawer.setCenterView(resid);
        // Makes the drawer the whole content of the activity.
        activity.setContentView(mDrawer);
        return mDrawer;
    }

    /**
     * Leaves the center view unset, so the caller must set both views before the drawer is
     * attached to the window.
     */
    public static YMenuDrawer attach(Activity activity) {
        mActivity = activity;
        YMenuDrawer mDrawer = new YMenuDrawer(activity);
        activity.setContentView(mDrawer);
        return mDrawer;
    }

    public View getCenterView() {
        return mCenterView;
    }

    public void setCenterView(View mCenterview) {
        this.mCenterView = mCenterview;
    }

    public void setCenterView(int mCenterViewId) {
        Yr.log();
        // Inflating with a null root drops the layout_ attributes of the XML root view.
        this.mCenterView = LayoutInflater.from(mContext).inflate(
                mCenterViewId, null);
        System.out.println();
    }

    public View getRightView() {
        return mRightView;
    }

    public void setRightView(View mRightView) {
        this.mRightView = mRightView;
    }

    public void setRightView(int mRightViewId) {
        this.mRightView = LayoutInflater.from(mContext).inflate(
                mRightViewId, null);
    }

    class FlingThread extends Thread {
        static final int MODE_SHOW = 1;
        static final int MODE_CLOSE = 2;
        int start;
        int end;
        int mode;

        public FlingThread(int start, int end, int mode) {
            this.start = start;
            this.end = end;
            this.mode = mode;
            // Registering in the constructor stops any earlier FlingThread at its next loop check,
            // even before start is called.
            mFling = this;
        }

        @Override
        public void run() {
            if (mode == MODE_SHOW) {
                // The bound is inclusive, and distances not divisible by 5 stop short of end. Each
                // posted Runnable scrolls to the value start had when it was posted.
                while (mFling == this && start <= end) {
                    // Copied into a final local because the posted Runnable must not read start,
                    // which keeps changing on this thread.
                    final int x = start;
                    try {
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                scrollTo(x, 0);
                            }
                        });
                        start += 5;
                        sleep(mDuration);
                    } catch (InterruptedException e) {
                        Yr.log(e);
                    }
                }
            } else if (mode == MODE_CLOSE) {
                // Steps down by 5 while start >= end, so closing from 830 posts 830, 825, ... down
                // to 0.
                while (mFling == this && start >= end) {
                    final int x = start;
                    try {
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                scrollTo(x, 0);
                            }
                        });
                        start -= 5;
                        sleep(mDuration);
                    } catch (InterruptedException e) {
                        Yr.log(e);
                    }
                }
            }
        }
    }
}
