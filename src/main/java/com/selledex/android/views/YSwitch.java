/*
 * A two-state switch view that draws an "on" and an "off" background, cross-faded by how far the
 * knob has travelled, with a knob bitmap drawn on top. The knob position lives in fgRect. A drag
 * moves fgRect directly. toggle, setOn, setOff and a release after a drag start the Scroller
 * instead, and computeScroll copies its x into fgRect on each frame. onCreate has to run before
 * drawing, because it sets the layout size, fgRect and the travel range that onDraw divides by.
 * State changes go to the OnStateChangeListener.
 */
package com.selledex.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.example.ylibs.R;
import com.selledex.android.utils.YCanvases;
import com.selledex.android.views.abs.YView;

/**
 * 参数说明：
 *
 * 1.on/off 背景，前景
 * 2.相对背景的x,y
 * 3.宽
 * 4.高
 */
public class YSwitch extends YView{
    /**
     * Called from setOn, setOff and the drag-release snap in startScroll.
     */
    private OnStateChangeListener onStateChangeListener;
    /**
     * The logical state; it changes as soon as an animation starts, not when the animation ends.
     */
    private boolean isOn = false;

    private Bitmap onBg;// on时候的背景
    private Bitmap offBg;// off状态的背景

    // 背景w,h
    private int mBgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * The constructor overwrites these WRAP_CONTENT defaults with attribute values, which default
     * to 100 by 40 px.
     */
    private int mBgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    // 前景w,h
    private int mFgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mFgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private Bitmap fg;
    /**
     * x is added to the knob's draw position. y becomes fgRect.top through initFgLocation.
     * initRelative calls set() on whatever object is held here, so a PointF passed to setRelative
     * before onCreate is overwritten with (0, -1).
     */
    private PointF mRelativePoint;
    private Scroller mScroller;
    private int duration = 200;
    /**
     * The knob's rectangle in view pixels. Its left edge drives both the knob's draw position and
     * the background alpha.
     */
    private Rect fgRect;

    /**
     * The knob's horizontal travel, which is the layout width minus the knob width. onDraw divides
     * fgRect.left by it.
     */
    private float total;

    private static final int DOWNRECT_IN = 0;
    private static final int DOWNRECT_OUT = 1;

    public interface OnStateChangeListener{
        public void onStateChange(View view, boolean isOn);
    }

    /**
     * Records whether ACTION_DOWN landed on the knob. ACTION_MOVE ignores drags that started
     * outside it.
     */
    private int downRect;// fg=0,bg=1out

    public YSwitch(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public YSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRelativePoint = new PointF();

        offBg = getBitmapByAttrs(R.styleable.yr_YSwitch_offBgRes);
        onBg = getBitmapByAttrs(R.styleable.yr_YSwitch_onBgRes);
        fg = getBitmapByAttrs(R.styleable.yr_YSwitch_fgRes);

        // getDimension returns float pixels, and adding 0.5f before the cast rounds to the nearest
        // whole pixel, so 40.6 becomes 41.
        mBgHeight = (int)(mTypedArray.getDimension(R.styleable.yr_YSwitch_bgHeight,40)+0.5f);
        mBgWidth = (int)(mTypedArray.getDimension(R.styleable.yr_YSwitch_bgWidth,100)+0.5f);

        mFgWidth = (int)(mTypedArray.getDimension(R.styleable.yr_YSwitch_fgWidth,46)+0.5f);
        mFgHeight = (int)(mTypedArray.getDimension(R.styleable.yr_YSwitch_fgHeight,60)+0.5f);

        fgRect = new Rect();

        mScroller = new Scroller(context);

        setLayerType(View.LAYER_TYPE_HARDWARE, null); // 硬件加速,快速显示
    }

    /**
     * Only swaps the point and redraws. fgRect and the layout size keep the values they were
     * computed with.
     */
    public void setRelative(PointF p){
        this.mRelativePoint = p;
        postInvalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The fraction of travel covered. With total 54 and left 27 it is 0.5, so both backgrounds
        // draw at half opacity. At left 0 only the off background shows.
        float alpha1 = fgRect.left/total;

        canvas.save();
        // With top -1 from initRelative, this shifts both backgrounds down by 1 px relative to the
        // knob.
        canvas.translate(0, -fgRect.top);
        YCanvases.draw(canvas,onBg, 0, 0, mBgWidth,mBgHeight, alpha1);
        YCanvases.draw(canvas,offBg, 0, 0, mBgWidth,mBgHeight, (1-alpha1));

        // Restored before the knob is drawn so that the knob is not shifted vertically; it draws
        // at y 0.
        canvas.restore();
        YCanvases.draw(canvas, fg, (int)( fgRect.left+mRelativePoint.x  ), 0, fg.getWidth(), fg.getHeight());
    }

    @Override
    public void computeScroll() {
        // Each step moves only fgRect's horizontal span and posts another invalidate, which keeps
        // frames coming until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            fgRect.set(mScroller.getCurrX(), fgRect.top, mScroller.getCurrX() + mFgWidth, fgRect.bottom);
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onCreate() {
        // Order matters. initWidthAndHeight reads the relative point. initFgLocation reads the
        // relative point and the knob size. initTotal reads the layout width that
        // initWidthAndHeight has just written.
        initRelative();//初始化在背景中的位置
        initWidthAndHeight();//这里配置view的基本高宽
        scaleBitmap();
        initFgLocation();//初始化前景bitmap位置和高宽
        initTotal();
    }

    private void initRelative() {
        // A y of -1 becomes fgRect.top and the upward background shift in onDraw.
        mRelativePoint.set(0, -1);
    }

    private void initTotal() {
        total = getLayoutParams().width - mFgWidth;
    }

    private void initFgLocation() {
        // The right and bottom edges are the knob size itself, not offset by x or y. With x 0 the
        // rectangle spans exactly the knob width.
        fgRect.set((int) mRelativePoint.x, (int) mRelativePoint.y, mFgWidth, mFgHeight);
    }

    /**
     * Replaces the bitmap fields with resized copies, so later draws use the configured sizes.
     * Each pair is skipped when either of its dimensions equals WRAP_CONTENT.
     */
    private void scaleBitmap() {
        //调整背景
        if(mBgWidth!=ViewGroup.LayoutParams.WRAP_CONTENT&&mBgHeight!=ViewGroup.LayoutParams.WRAP_CONTENT){
            offBg = Bitmap.createScaledBitmap(offBg, mBgWidth, mBgHeight, true);
            onBg = Bitmap.createScaledBitmap(onBg, mBgWidth, mBgHeight, true);
        }

        //调整前景
        if(mFgWidth != ViewGroup.LayoutParams.WRAP_CONTENT&&mFgHeight != ViewGroup.LayoutParams.WRAP_CONTENT)//调整前景大小
            fg = Bitmap.createScaledBitmap(fg, mFgWidth, mFgHeight, true);
    }

    /**
     * The knob's left edge at press, the touch x at press, and the drag distance. xDelta is reset
     * on release, so 0 means no drag happened.
     */
    int xLast;
    float xDown;
    int xDelta;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disallow intercepts of the touch events, else slider not draggable in
        // scroll views.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // An inclusive hit test against the knob rectangle.
            if (!(event.getX() < fgRect.left || event.getX() > fgRect.right || event.getY() < fgRect.top || event
                    .getY() > fgRect.bottom)) {
                downRect = DOWNRECT_IN;
            } else {
                downRect = DOWNRECT_OUT;
            }
            xLast = fgRect.left;
            xDown = event.getX();

            break;

        case MotionEvent.ACTION_UP:
            // xDelta is only written by a move that started on the knob, so a tap anywhere,
            // including off the knob, toggles the switch.
            if (xDelta == 0) {
                toggle();
            } else {
                startScroll();
            }
            xDelta = 0;

            break;

        case MotionEvent.ACTION_MOVE:
            if (downRect != DOWNRECT_OUT) {
                xDelta = (int) (event.getX() - xDown);
                int x = xDelta + xLast;
                // Clamps the knob to the track. With width 100 and knob 46, the largest left edge
                // is 54, so a drag to 70 pins the knob at 54.
                if (x <= 0) {
                    fgRect.set(0, fgRect.top, mFgWidth, fgRect.bottom);
                } else if (x >= width - mFgWidth) {
                    fgRect.set(getWidth() - mFgWidth, fgRect.top, getWidth(), fgRect.bottom);
                } else {
                    fgRect.set(x, fgRect.top, mFgWidth + x, fgRect.bottom);
                }

                postInvalidate();
            }
            break;
        }
        return true;
    }

    public void toggle() {
        if (isOn)
            setOff();
        else
            setOn();
    }

    public void setOff() {
        // A width of 0 means the layout size was never computed; it is computed here so that setOn
        // gets a real target.
        if(width == 0)
            initWidthAndHeight();

        isOn = false;

        // Animates left back to 0 over duration ms. The listener fires at once, before the
        // animation ends, and fires even when the switch was already off.
        mScroller.startScroll(fgRect.left, 0, -fgRect.left, 0, duration);
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(YSwitch.this, false);
        }
        postInvalidate();

    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean isOn) {
        if (isOn)
            setOn();
        else
            setOff();
    }

    public void setOn() {
        if(width == 0)
            initWidthAndHeight();
        isOn = true;

        // The target left edge is width - mFgWidth. With width 100, knob 46 and left 0, dx is 54.
        mScroller.startScroll(fgRect.left, 0, width- mFgWidth - fgRect.left, 0, duration);
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(YSwitch.this, isOn);
        }

        postInvalidate();

    }

    /**
     * Snaps the knob after a drag based on its centre. With mBgWidth 100, a knob 46 wide at left
     * 20 has centre 43, which is below 50, so it slides off. Unlike setOn and setOff, the listener
     * fires here only when the state actually changes.
     */
    private void startScroll() {

        int w = fgRect.right - fgRect.left;

        int startPosition = fgRect.left + w / 2;

        //中点滑动关
        if(startPosition<mBgWidth/2){
            mScroller.startScroll(fgRect.left, 0, -fgRect.left, 0, duration);
            if (isOn) {
                isOn = false;
                if (onStateChangeListener != null)
                    onStateChangeListener.onStateChange(YSwitch.this, isOn);
            }
        } else {//中点滑动开
            mScroller.startScroll(fgRect.left, 0, getWidth() - mFgWidth - fgRect.left, 0, duration);
            if (!isOn) {
                isOn = true;
                if (onStateChangeListener != null)
                    onStateChangeListener.onStateChange(YSwitch.this, isOn);
            }
        }
        postInvalidate();
    }

   /**
    * The cached layout size, written only by initWidthAndHeight. A width of 0 means it has not run
    * yet.
    */
   private int width,height;

    @SuppressLint("NewApi")
    private void initWidthAndHeight() {
        //view的定位点确定实际的高宽，根据bg与fg的定位点来计算view的高宽
        int bgw =  mBgWidth>mFgWidth?(int)(mBgWidth+Math.abs(mRelativePoint.x)):mFgWidth;
        int bgh = mBgHeight>mFgHeight?(int)(mBgHeight+Math.abs(mRelativePoint.y)):mFgHeight;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = (int)Math.ceil(bgw+mRelativePoint.x);
        lp.height = bgh;
        width = lp.width;
        height = lp.height;
        setLayoutParams(lp);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

}
