/*
 * Static one-line wrappers that pass an Intent or a finish request straight to the given Activity,
 * so page changes go through one place.
 */
package com.telrono.chat99.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class Activities {

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	public static void finish(Activity activity) {
		activity.finish();
	}
}
