/*
 * Canvas helpers that draw circles, including small circles placed at integer vertices around a
 * larger circle. A vertex is found by rotating a point in steps of 2π/edge and taking its y from
 * calculateY.
 */
package com.selledex.android.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.selledex.android.views.Circle;
import com.selledex.android.views.Point;

import java.util.ArrayList;
import java.util.List;

public class YShapes {

	public static void drawTextCircle(Canvas canvas, String msg, float cx, float cy, float radius, Paint paint){
		canvas.drawCircle(cx, cy, radius, paint);
		canvas.drawText(msg, cx, cy, paint);
	}
	
	public static List<Point> calInsPolVertices(Circle circle, Point p, int edge) {
		List<Point> points = new ArrayList<Point>();
		// The p argument is replaced, so every run starts at the top of the circle.
		p = new Point(circle.cx, circle.cy - circle.radius);
		for (int i = 0; i < edge; i++) {
			// 求出旋转第i，i+1条边后，P点表在的位置的坐标
			int x = (int) (Math.cos(2 * Math.PI / edge) * (p.x - circle.cx)
					+ Math.sin(2 * Math.PI / edge) * (p.y - circle.cy) + circle.cx);
			
			Yr.log(x  + "                 " + calculateY(circle, x, true));
			Yr.log(x  + "                 " + calculateY(circle, x, false));
			
			int y = calculateY(circle, x, true);
			Point vertex = new Point(x, y);
			if (points.contains(vertex)) {
				vertex.y = calculateY(circle, x, false);
			}
			points.add(vertex);
			// 下一次旋转从未修正的 (x, y) 出发
			p = new Point(x, y);
		}
		return points;
		
	}
	
	public static List<Circle> drawCircleTextCircle(Circle circle, Canvas canvas, String[] str, int r, Paint paint) {
		List<Circle> circles = new ArrayList<Circle>();
		List<Point> ps = calInsPolVertices(circle, null, 12);
		
		for (Point p : ps) {
			circles.add(new Circle(p.x, p.y, r));
		}

		for (Circle c : circles) {
			canvas.drawCircle(c.cx, c.cy, c.radius, paint);
		}
		return circles;

	}
	
	public static int calculateY(Circle circle, int x, boolean isTop) {
		
		// y is scanned from cy - radius to cy + radius for rows whose squared distance from the
		// centre is within 100 of radius². isTop gives the first matching row, otherwise the
		// second, and -10000 means no row matched. For example, with cx = cy = 0, radius 10 and x
		// = 0, isTop returns -10, and false returns -9, since 81 - 100 = -19 is within 100.
		int bottom = circle.cy - circle.radius;
		int over = circle.cy + circle.radius;
		for (int y = bottom; y <= over; y++) {
			double math = (circle.cx - x) * (circle.cx - x) + (circle.cy - y) * (circle.cy - y) - circle.radius * circle.radius;
			boolean lt = Math.abs(math) < 100;
			if (lt) {
				if (isTop) return y;
				isTop = true;
			}
		}
		return -10000;
	}
	
}
