/*
 * Holds a single lazily created shared instance, built under a class lock on the first call to
 * getInstance.
 */
package com.selledex.android.utils;

import android.content.Context;

public class YSqliteManager {

	private static YSqliteManager instance = null;
	
	private YSqliteManager() {
	}
	
	public static YSqliteManager getInstance(Context context) {
		if (instance == null) {
			synchronized (YSqliteManager.class) {
				if (instance == null) {
					instance = new YSqliteManager();
				}
			}
		}
		return instance;
	}
	
}
