/*
 * Draws a clock face, a black circle centred at 250,250 on white, and three hands. Each ClockHand
 * is set up through chained setters and drawn as a line from the centre of its rect at its start
 * angle. aotu advances that angle by sweep and reports the step to an OnMovedListener, and the
 * view shows the new angle only on its next draw.
 */
package com.selledex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class YClock extends View {

	ClockHand secondHand;

	ClockHand minuteHand;

	ClockHand hourHand;

	private Paint paint_circle;

	private static final float mStart = 0;

	private static final float mSweep = 360f;

	/**
	 * A box from 100 to 400 whose centre, 250,250, matches the circle drawn in onDraw; each hand's
	 * rect is inset from it.
	 */
	private float left = 100;
	private float top = 100;
	private float right = 400;
	private float bottom = 400;

	private RectF mRectF = new RectF(left, top, right, bottom);

	private Paint paint_over;

	public YClock(Context context) {
		super(context);
		paint_circle = new Paint();
		paint_circle.setColor(Color.BLACK);
		paint_circle.setStyle(Paint.Style.STROKE);
		paint_circle.setStrokeWidth(8);
		initHand();
	}

	private void initHand() {
		// All hands start pointing to 12. The minute sweep is a sixtieth of the second hand's 6
		// degrees, and the hour sweep is a sixtieth of the minute's.
		secondHand = new ClockHand().setColor(Color.RED).setWidth(5)
				.setLen(10).setStart(270).setSweep(1f / 60 * 360);
		minuteHand = new ClockHand().setColor(Color.BLUE).setWidth(7)
				.setLen(30).setStart(270).setSweep(0.1f);
		hourHand = new ClockHand().setColor(Color.GRAY).setWidth(10).setLen(50)
				.setStart(270).setSweep(0.0016666667f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		canvas.drawCircle(250, 250, 200, paint_circle);
		drawHand(secondHand, canvas);
		drawHand(minuteHand, canvas);
		drawHand(hourHand, canvas);
	}

	void drawHand(ClockHand hand, Canvas canvas) {
		// start is the hand angle; angles run clockwise from 3 o'clock, so 270 points to 12.
		float r = hand.rectF.width() / 2;
		double a = Math.toRadians(hand.start);
		canvas.drawLine(hand.rectF.centerX(), hand.rectF.centerY(),
				hand.rectF.centerX() + (float) (r * Math.cos(a)),
				hand.rectF.centerY() + (float) (r * Math.sin(a)), hand.paint);

	}

	public class ClockHand {

		private RectF rectF;
		private float start = 0;
		private float sweep = 60;
		private float len = 9;
		private Paint paint = new Paint();
		OnMovedListener onMovedListener;

		public ClockHand() {
			paint.setColor(Color.RED);
			paint.setStrokeWidth(10);
			paint.setStyle(Paint.Style.STROKE);
		}

		/**
		 * rectF is built only here, so every hand needs setLen before it is drawn.
		 */
		public ClockHand setLen(float len) {
			rectF = new RectF(YClock.this.left + len, YClock.this.top + len,
					YClock.this.right - len, YClock.this.bottom - len);
			return this;
		}

		public ClockHand setStart(float start) {
			this.start = start;
			return this;
		}

		public ClockHand setSweep(float sweep) {
			this.sweep = sweep;
			return this;
		}

		public ClockHand setColor(int color) {
			this.paint.setColor(color);
			return this;
		}

		public ClockHand setWidth(float width) {
			this.paint.setStrokeWidth(width);
			return this;
		}

		public void setOnMovedListener(OnMovedListener onMovedListener) {
			this.onMovedListener = onMovedListener;
		}

		public void aotu() {
			// Wraps before adding, so start can reach up to 360 plus sweep. For example, 362
			// becomes 2, then 8 with a sweep of 6.
			if (start > 360) {
				start -= 360;
			}
			start += sweep;
			if (onMovedListener != null) {
				onMovedListener.moved(sweep);
			}
		}
	}
}
