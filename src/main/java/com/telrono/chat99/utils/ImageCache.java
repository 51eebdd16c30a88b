/*
 * Holds one process-wide LruCache of bitmaps keyed by string, created lazily inside a synchronized
 * getInstance.
 */
package com.telrono.chat99.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片缩略图的内存缓存
 */
public class ImageCache {

	private static ImageCache imageCache;
	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// The budget is an eighth of the heap limit in bytes, and sizeOf also counts bytes. For
		// example, a 256 MB limit allows 32 MB of bitmaps.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (imageCache == null) imageCache = new ImageCache();
		return imageCache;
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}
}
