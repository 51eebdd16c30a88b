/*
 * Subclasses Volley's helper BitmapLruCache, passing the size limit through and delegating
 * getBitmap to the parent.
 */
package com.selledex.android.imageload;

import android.graphics.Bitmap;

import com.android.volley.help_y.BitmapLruCache;

public class YBitmapLruCache extends BitmapLruCache {

	public YBitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return super.getBitmap(url);
	}
}
