package com.selledex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selledex.android.utils.Yr;

import java.lang.reflect.Field;

/**
 * <br>
 * 描述:描边文本
 * <br>
 * 用法:
 * <br>
 * <p/>
 * android:shadowColor="#5ac4eb"
 * android:shadowRadius="3"
 * android:text="冠军"
 * android:textSize="25sp"
 * android:textStyle="bold"
 * <p/>
 */
public class YOutlineTextView extends TextView {
    public YOutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public YOutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YOutlineTextView(Context context) {
        this(context, null);
    }

    boolean isCreated;

    @Override
    protected void onDraw(Canvas canvas) {

        // The text is truncated once, on the first draw, using whatever text is set at that
        // moment.
        if (!isCreated) {
            onCreate(canvas);
            isCreated = true;
        }

        super.onDraw(canvas);

    }

    /**
     * 按LengthFilter的最大长度截断文本，并以"..."结尾
     */
    private void onCreate(Canvas canvas) {
        String text = getText().toString();
        // setText has already cut longer text to the LengthFilter's max, so text that reaches the
        // max counts as cut; without a filter textcount stays above the length.
        int textcount = text.length() + 1;
        for (InputFilter in : getFilters()) {
            try {

                if (in instanceof InputFilter.LengthFilter) {

                    // Reads the private max length of LengthFilter by reflection. If the field
                    // can't be read, the exception is logged and that filter is ignored.
                    Field mMaxField = InputFilter.LengthFilter.class
                            .getDeclaredField("mMax");
                    mMaxField.setAccessible(true);
                    int leightfilter_ = (int) mMaxField.get(in);

                    if (leightfilter_ < textcount) {
                        textcount = leightfilter_;
                    }
                    Yr.log(textcount);

                }

            } catch (Exception e) {
                Yr.logError(e);

            }

        }
        // Keeps textcount - 4 characters and adds "...". For example, a max of 10 gives 6
        // characters plus "...". Text shorter than the limit is left as it is.
        if (textcount <= text.length()) {
            setText(text.substring(0, Math.max(0, textcount - 1 - 3)) + "...");
        }

    }

}
