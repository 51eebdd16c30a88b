package com.selledex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 对Android关于 Assets操作 且返回值 对象的 封装
 */
public class YAssets {
	/**
	 * 由 Assets 创建一个Bitmap对象
	 * 
	 * @param context
	 *            创建此Bitmap的上下文
	 * @param filePath
	 *            此图片在 Assets 中的相对路径
	 * @return
	 */
	public static Bitmap loadBitmap(Context context, String filePath) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(filePath);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			Yr.log(e);
		} finally {
			YStreams.closeStream(is);
		}
		// Null when the asset cannot be opened or decoded; the stream is closed in either case.
		return bitmap;
	}
}
