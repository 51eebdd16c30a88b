/*
 * An image view that, while pressed, shows its bitmap under a translucent colour wash taken from
 * the pressColor attribute. onCreate swaps the drawable for a StateListDrawable built from the
 * original bitmap and a tinted copy.
 */
package com.selledex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.example.ylibs.R;
import com.selledex.android.utils.YViews;
import com.selledex.android.views.abs.YImageView;

/**
 * <br>
 * 描述:按下图片变暗色
 */
public class YPressImageView extends YImageView {

    int mPressColor = 0x33000000;
    int mNorColor = 0x00000000;
    Paint mPaint;
    Context mContext;

    public YPressImageView(Context context) {
        this(context, null);
    }

    public YPressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setClickable(true);
        mPaint = new Paint();
        mPaint.setColor(Color.BLUE);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.yr);
        // Defaults to 0x33000000, black at alpha 0x33 (51 of 255), so the pressed image is
        // darkened by about a fifth.
        mPressColor = typedArray.getColor(R.styleable.yr_YPressImageView_pressColor, 0x33000000);
        typedArray.recycle();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

    }

    @Override
    public void onCreate() {

        // The drawable must be a BitmapDrawable, otherwise the cast throws. The copy is a mutable
        // ARGB_8888 bitmap, so the colour can be painted over it without touching the original
        // bitmap.
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Bitmap bitmap_ = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap_);
        canvas.drawColor(mPressColor);

        StateListDrawable stateListDrawable = YViews.newSelectorForPress(mContext, bitmap, bitmap_);
        super.setImageDrawable(stateListDrawable);

    }

}
