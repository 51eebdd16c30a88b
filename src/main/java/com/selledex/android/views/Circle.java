package com.selledex.android.views;

public class Circle {
	public int cx;
	public int cy;
	public int radius;

	public Circle(int cx, int cy, int radius) {
		this.cx = cx;
		this.cy = cy;
		this.radius = radius;
	}
}
