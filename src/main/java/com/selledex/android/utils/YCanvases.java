package com.selledex.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 对Android中Canvas 的操作的封装，
 */
public class YCanvases {
	/**
	 * 
	 * @param canvas
	 *            对象
	 * @param blt
	 *            图片资源
	 * @param bx
	 *            基于图片截取的起始位置
	 * @param by
	 *            基于图片截取的起始位置
	 * @param w
	 *            截取的宽度
	 * @param h
	 *            截取的高度
	 * @param x
	 *            显示到手机中的起始位置
	 * @param y
	 *            显示到手机中的起始位置
	 */
	public static void drawImage(Canvas canvas, Bitmap blt, int bx, int by,
			int w, int h, int x, int y) {
		// Copies a w×h region starting at (bx, by) to (x, y) at the same size. Example: bx=10,
		// w=30 gives src left 10 and right 40.
		Rect src = new Rect();// 图片
		Rect dst = new Rect();// 屏幕
		src.left = bx;
		src.top = by;
		src.right = bx + w;
		src.bottom = by + h;
		dst.left = x;
		dst.top = y;
		dst.right = x + w;
		dst.bottom = y + h;
		canvas.drawBitmap(blt, src, dst, null);
	}

	/**
	 * 绘制图片
	 * 
	 * @param canvas
	 *            对象
	 * @param bitmap
	 *            图片资源
	 * @param x
	 *            基于手机位置的起始点 X坐标
	 * @param y
	 *            基于手机位置的起始点 Y坐标
	 */
	public static void draw(Canvas canvas, Bitmap bitmap, int x, int y) {
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		// Draws the whole bitmap at its natural size, with no scaling.
		Rect srcRect = new Rect(0, 0, bWidth, bHeight);
		Rect dstRect = new Rect(x, y, x + bWidth, y + bHeight);
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
	}

	/**
	 * 将图片左上角的指定区域绘制到屏幕指定位置（资源图片不做回收）
	 * 
	 * @param canvas
	 *            对象
	 * @param bitmap
	 *            图片资源
	 * @param x
	 *            手机中屏幕显示的起始位置
	 * @param y
	 *            手机中屏幕显示的起始位置
	 * @param width
	 *            图片截取的宽度
	 * @param height
	 *            图片截取的高度
	 */
	public static void draw(Canvas canvas, Bitmap bitmap, int x, int y,
			int width, int height) {
		draw(canvas, bitmap, x, y, width, height, null);
	}

	/**
	 * 将图片左上角的指定区域绘制到屏幕指定位置（资源图片不做回收）
	 * 
	 * @param canvas
	 *            对象
	 * @param bitmap
	 *            图片资源
	 * @param x
	 *            手机中屏幕显示的起始位置
	 * @param y
	 *            手机中屏幕显示的起始位置
	 * @param width
	 *            图片截取的宽度
	 * @param height
	 *            图片截取的高度
	 * @param paint
	 *            绘制用画笔对象
	 */
	public static void draw(Canvas canvas, Bitmap bitmap, int x, int y,
			int width, int height, Paint paint) {
		// Always takes the top-left width×height region of the bitmap.
		Rect srcRect = new Rect(0, 0, width, height);
		Rect dstRect = new Rect(x, y, x + width, y + height);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}

	public static void draw(Canvas canvas, Bitmap bitmap, int sx, int sy,
			int sWidth, int sHeight, float alpha) {
		Paint paint = new Paint();
		// alpha is a 0..1 fraction; 0.5 gives (int)127.5 = 127.
		paint.setAlpha((int) (0xff * alpha));
		Rect srcRect = new Rect(0, 0, sWidth, sHeight);
		Rect dstRect = new Rect(sx, sy, sx + sWidth, sy + sHeight);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

	}
}
