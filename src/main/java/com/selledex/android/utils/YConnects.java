/*
 * Queries ConnectivityManager for the active network. From it the methods answer whether it is
 * connected, whether it is Wi-Fi, and what its type is, with -1 meaning no active network.
 */
package com.selledex.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 连接手机和其他设备通信时进行的操作
 */
public final class YConnects {
	private YConnects() {
	};

	/**
	 * 网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();
		// An active network that exists but is not connected returns false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * 是否是WIFI 连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnByWIFI(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();
		// No active network counts as not Wi-Fi. Only the type is checked, so an active Wi-Fi
		// network still returns true before it connects.
		if (activeNetworkInfo == null) {
			return false;
		}
		int type = activeNetworkInfo.getType();
		return ConnectivityManager.TYPE_WIFI == type;

	}
	/**
	 * 获取当前网络类型
	 * @param context
	 * @return
	 * 	
	 */
	public static int getConnectType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The type is returned whether or not the network is connected; only a missing network
		// gives -1.
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		// 返回值为-1 表示在没有网络
		return (activeNetInfo == null ? -1 : activeNetInfo.getType());
	}
}
