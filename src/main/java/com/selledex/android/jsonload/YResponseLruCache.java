/*
 * Keeps string responses in an LruCache whose size hook also writes each entry to disk through
 * YCacheManager, and whose miss hook reloads an entry from that disk cache.
 */
package com.selledex.android.jsonload;

import android.support.v4.util.LruCache;

import com.selledex.android.utils.YCacheManager;

/**
 * 返回值LruCache 并将返回时的结果进行磁盘缓存
 */
public class YResponseLruCache extends LruCache<String, String> {

	public YResponseLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, String value) {
		// 数据进行存储缓存到 磁盘
		toCache(key, value);
		// The base sizeOf counts each entry as 1, so maxSize is a number of entries.
		return super.sizeOf(key, value);
	}

	private void toCache(String key, String value) {
		YCacheManager.getInstance().cacheString(key, value);
	}

	@Override
	protected String create(String key) {
		return YCacheManager.getInstance().getString(key);
	}

	public void clear() {
		YCacheManager.getInstance().clearStringCache();
		// Disk files are deleted first, then trimming to 0 evicts every entry held in memory.
		this.trimToSize(0);
	}
}
