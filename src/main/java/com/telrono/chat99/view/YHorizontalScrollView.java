/*
 * Builds a horizontally scrolling tab strip with a sliding underline. Callers add TextViews with
 * add(), set options, then call ok(), which rebuilds a single RelativeLayout child holding the
 * labels in a row plus the indicator view. Each label's click handler calls setItem, which marks
 * that label selected, scrolls the strip to center it and starts moveIndicator. One Scroller
 * drives the animation, its x tracking the indicator's translation and its y its width, and
 * computeScroll advances it each frame; currentIndicatorTrans and currentIndicatorWidth keep the
 * latest values, so each move starts where the last one stopped.
 */
package com.telrono.chat99.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.List;

public class YHorizontalScrollView extends HorizontalScrollView {
    /**
     * Item i gets id ID_HEAD + i, which the RIGHT_OF rules use to chain each label to the one
     * before it, e.g. item 2 (10002) sits right of 10001.
     */
    private static final int ID_HEAD = 10000;
    /**
     * 指示器的高,默认5px
     */
    private int indicatorHeight = 5;
    /**
     * 指示器的颜色,默认红色
     */
    private int indicatorColor = Color.RED;
    /**
     * 指示器动画执行的时间,默认500
     */
    private int duration = 500;
    /**
     * 是否把TextView的Padding值转换为Margin,默认true
     */
    private boolean isPaddingToMargin = true;
    /**
     * 包含的TextView的集合
     */
    List<TextView> textViews;
    /**
     * 用于执行指示器动画
     */
    Scroller scroller;
    private RelativeLayout relativeLayout;
    private View indicator;
    private int currentIndicatorWidth;
    private int currentIndicatorTrans;
    private int selectedIndex;
    private boolean indicatorMoving;
    private OnItemClickedListener onItemClickedListener;
    private Context context;

    public YHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        textViews = new ArrayList<TextView>();
        scroller = new Scroller(context, new AnticipateOvershootInterpolator());
    }

    public YHorizontalScrollView(Context context) {
        this(context, null, 0);
    }

    public YHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 向容器中添加子项
     *
     * @param tv
     */
    public void add(TextView tv) {
        if (!textViews.contains(tv)) {
            textViews.add(tv);
        }
    }

    /**
     * Needs at least one added TextView, since item 0 and the last item's layout params are read
     * unconditionally and an empty list throws IndexOutOfBoundsException; calling it again
     * rebuilds everything from the current list and settings.
     */
    @SuppressLint("NewApi")
    public void ok() {
        // Emptying the old container first detaches the stored TextViews, because a view that
        // still has a parent cannot be added to the new container.
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
        removeAllViews();
        /**  step 1 : 添加根布局*/
        relativeLayout = new RelativeLayout(context);
        addView(relativeLayout);
        YViews.setViewWH(relativeLayout, -2, -1);

        Yr.log(relativeLayout.getLayoutParams());
        Yr.log(textViews);
        /** step 2 : 添加&设置文本子项*/
        for (int i = 0; i < textViews.size(); i += 1) {
            TextView tv = textViews.get(i);
            tv.setId(ID_HEAD + i);
            // Once added to the RelativeLayout the label carries RelativeLayout.LayoutParams,
            // which makes the cast below hold.
            relativeLayout.addView(tv);
            /**
             * 填充子项内容
             */
            RelativeLayout.LayoutParams tvLP = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            /**
             * 确保每个TextView填充满整个HorizontalScrollView的高
             */
            tvLP.height = LayoutParams.MATCH_PARENT;
            tv.setGravity(Gravity.CENTER_VERTICAL);            /**
             *设置外边距
             */
            if (isPaddingToMargin) {
                // Padding is copied to margins and then cleared, so each label's width is just its
                // content while the spacing stays outside it, where setItem's position sum counts
                // it.
                tvLP.setMargins(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
            }
            /*设置需要的规则*/
            tvLP.addRule(RelativeLayout.CENTER_VERTICAL);
            /**
             * 清除内边距
             */
            tv.setPadding(0, 0, 0, 0);/**
             添加规则
             */

        /*如果不是第一个Tab,设置其在前一个Tab的右边*/
            if (i > 0) {
                tvLP.addRule(RelativeLayout.RIGHT_OF, ID_HEAD + i - 1);
            }
            tv.setLayoutParams(tvLP);
            onTextViewAdded(relativeLayout, tv, ID_HEAD + i);
            /**
             * 给TextView添加点击处理
             */
            tv.setOnClickListener(new YPositionOnClickListener(i) {

                @Override
                public void onClick(View v) {
                    // Tapping the selected label only reports it with move false; tapping another
                    // moves the selection through setItem first and reports with move true.
                    if (position == selectedIndex) {
                        if (onItemClickedListener != null) {
                            onItemClickedListener.onItemClicked(
                                    textViews.get(selectedIndex), selectedIndex, false);
                        }
                    } else {
                        setItem(position);
                        if (onItemClickedListener != null) {
                            onItemClickedListener.onItemClicked(
                                    textViews.get(selectedIndex), selectedIndex, true);
                        }
                    }
                }

            });
        } /*End The for Loop Content*/
      /*设置RelativeLayout的右内边距,与最后一个子项的右外边距相同*/
        relativeLayout.setPadding(0, 0,
                ((RelativeLayout.LayoutParams) textViews.get(textViews.size() - 1).getLayoutParams()).rightMargin,
                0);
        /**
         * 添加指示器
         */
        indicator = new View(context);
        // Added without params, the indicator gets default RelativeLayout.LayoutParams, so the
        // cast below holds.
        relativeLayout.addView(indicator);
        /**
         * 设置指示器布局规则
         */
        RelativeLayout.LayoutParams indicatorLP = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        indicatorLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicator.setLayoutParams(indicatorLP);
        /**
         * 设置指示器初始位置
         */
        /**
         * 和当前所在的TextView的位置及宽相同
         *  TODO 考虑到Margin,会有误差,
         */
        currentIndicatorTrans = ((RelativeLayout.LayoutParams) textViews.get(0).getLayoutParams()).leftMargin;
        // The indicator is placed horizontally by translation rather than a layout rule, so a move
        // only has to change one number; it starts at the first label's left margin.
        indicator.setTranslationX(currentIndicatorTrans);
        //设置其背景
        indicator.setBackgroundColor(indicatorColor);
        //设置其尺寸
        currentIndicatorWidth = getIndicatorWidth(0);
        YViews.setViewWH(indicator, currentIndicatorWidth, indicatorHeight);
        textViews.get(0).setSelected(true);
    }

    /**
     * @return 返回指示器的宽，如果不重写，则默认和第一个子项TextView等宽
     */
    protected int getIndicatorWidth(int index) {
        return YViews.getTextViewWidth(textViews.get(0));
    }

    /**
     * 当向容器中添加了一项TextView时调用
     */
    protected void onTextViewAdded(RelativeLayout relativeLayout, TextView textView, int id) {

    }

    /**
     * 完成指示器平滑移动的逻辑处理
     */
    @SuppressLint("NewApi")
    @Override
    public void computeScroll() {
        // Runs during each draw; while a move is active, postInvalidate keeps requesting frames
        // until computeScrollOffset reports the end, and then the flag is cleared.
        if (indicatorMoving) {
            if (scroller.computeScrollOffset()) {
                int currX = scroller.getCurrX();
                int currY = scroller.getCurrY();
                indicator.setTranslationX(currX);
                YViews.setViewWidth(indicator, currY);
                currentIndicatorTrans = currX;
                currentIndicatorWidth = currY;
                postInvalidate();
            } else {
                indicatorMoving = false;
            }
        }
        super.computeScroll();
    }

    /**
     * 开启指示器平滑移动
     *
     * @param tagetTextViewX     目标TextView的x
     * @param tagetTextViewWidth 目标TextView的Width
     */
    protected void moveIndicator(int tagetTextViewX, int tagetTextViewWidth) {
        indicatorMoving = true;
        // Example: indicator at x 10, width 80, target x 130, width 60 gives startScroll(10, 80,
        // 120, -20, duration); the AnticipateOvershootInterpolator makes both values swing
        // slightly past their ends before settling.
        scroller.startScroll(
                currentIndicatorTrans,
                currentIndicatorWidth,
                tagetTextViewX - currentIndicatorTrans,
                tagetTextViewWidth - currentIndicatorWidth,
                duration);
        postInvalidate();
    }

    public YHorizontalScrollView setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        return this;
    }

    public YHorizontalScrollView setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public boolean isPaddingToMargin() {
        return isPaddingToMargin;
    }

    public void setPaddingToMargin(boolean isPaddingToMargin) {
        this.isPaddingToMargin = isPaddingToMargin;
    }

    public YHorizontalScrollView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public YHorizontalScrollView setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
        return this;
    }

    /**
     * 指示移动到第几项
     *
     * @param index 索引
     */
    public void setItem(int index) {
        // Uses laid-out widths, so positions are meaningful only after layout; before it getWidth
        // returns 0.
        selectedIndex = index;
        TextView selectedTextView = textViews.get(index);
        for (TextView textView : textViews) {
            textView.setSelected(false);
        }
        selectedTextView.setSelected(true);
        int targetW = 0;
        // Target x sums each earlier label's width and both margins; e.g. labels 100 wide with 10
        // margins on each side put index 2 at 2*(100+20) plus its own left margin 10, giving 250.
        for (int i = 0; i < index; i += 1) {
            TextView tv = textViews.get(i);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textViews.get(i).getLayoutParams();
            targetW += tv.getWidth();
            targetW += lp.leftMargin + lp.rightMargin;
        }
        selectedTextView = textViews.get(selectedIndex);
        // The strip then scrolls so the label's center meets the view's center: in a 300-wide
        // view, 250 - 150 + 50 = 150, with HorizontalScrollView clamping to its scroll range.
        targetW += ((RelativeLayout.LayoutParams) selectedTextView.getLayoutParams()).leftMargin;
        /**
         * 滚动HorizontalScrollView
         */
        smoothScrollTo(targetW - getWidth() / 2 + selectedTextView.getWidth() / 2, 0);
        /**
         * 移动Indicator
         */
        moveIndicator(targetW, selectedTextView.getWidth());
    }


    /**
     * move is true when the click changed the selection and started an indicator move, and false
     * when the selected label was tapped again.
     */
    public interface OnItemClickedListener {
        void onItemClicked(TextView item, int position, boolean move);
    }
}
