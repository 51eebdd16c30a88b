/*
 * Passes each received broadcast on to a listener as the current connection type from YConnects,
 * with -1 when there is no active network.
 */
package com.selledex.android.objects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selledex.android.utils.YConnects;

/**
 * 网络状态发生变化的广播
 */
public class NetStateWatchBroadcastReceiver extends BroadcastReceiver {
	/**
	 * 网络状态改变后监听回调
	 */
	public interface OnNetStateListener {
		/**
		 * @param type
		 *            -1：无网络；其他为 ConnectivityManager 的网络类型
		 */
		void onNetState(int type);
	}

	private OnNetStateListener onNetStateListener;

	public void setOnNetStateListener(OnNetStateListener onNetStateListener) {
		this.onNetStateListener = onNetStateListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listener the broadcast is dropped; the intent is never read, and the type is
		// queried fresh each time.
		if (onNetStateListener != null) {
			onNetStateListener.onNetState(YConnects.getConnectType(context));
		}
	}

}
