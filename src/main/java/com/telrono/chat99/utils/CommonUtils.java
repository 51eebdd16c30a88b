/*
 * Two static checks against system services: whether an active network is connected, and whether
 * external storage reports the mounted state.
 */
package com.telrono.chat99.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
