/*
 * Draws the 27 index letters evenly down its height and turns touches into letter choices. choose
 * holds the highlighted index, and is -1 while no finger is down. A new index notifies the
 * listener and shows the letter in the optional textView; lifting or cancelling clears both.
 */
package com.telrono.chat99.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：A-Z 和 #，触摸时回调所触的字母，并在 textView 上提示
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private Paint paint = new Paint();
	private int textSize = 20;
	private int selColor = Color.BLUE;
	private TextView textView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setTextSize(int px) {
		textSize = px;
		invalidate();
	}

	public void setSelColor(int color) {
		selColor = color;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slice and sits on the slice's bottom edge. For example, a
		// height of 540 gives 20 px per letter, so C (index 2) has its baseline at 60.
		int singleHeight = getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? selColor : Color.GRAY);
			float x = getWidth() / 2 - paint.measureText(LETTERS[i]) / 2;
			canvas.drawText(LETTERS[i], x, singleHeight * i + singleHeight, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps the touch height to an index the same way. For example, y = 45 on a 540 px bar
		// gives 45/540×27 = 2.25, which truncates to 2, the letter C.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) textView.setVisibility(View.INVISIBLE);
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (listener != null) listener.onTouchingLetterChanged(LETTERS[c]);
			if (textView != null) {
				textView.setText(LETTERS[c]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}
}
