/*
 * Tracks the connection type for an activity. It reads the type in onCreate and listens for
 * connectivity broadcasts between onStart and onStop. It calls onNetStateChange only when a
 * broadcast reports a type different from the stored one.
 */
package com.selledex.android.objects;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.selledex.android.annotation.object.YActivity;
import com.selledex.android.utils.YConnects;

/**
 * 只有一个网络状态，和 网络变换状态的 Activity
 */
public class YNetStateActivity extends YActivity implements NetStateWatchBroadcastReceiver.OnNetStateListener {
	int connectType;
	NetStateWatchBroadcastReceiver netStateWatchBroadcastReceiver = new NetStateWatchBroadcastReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netStateWatchBroadcastReceiver.setOnNetStateListener(this);
		connectType = YConnects.getConnectType(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so the receiver is registered only while the
		// activity is started.
		registerReceiver(netStateWatchBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onStop() {
		unregisterReceiver(netStateWatchBroadcastReceiver);
		super.onStop();
	}

	@Override
	public void onNetState(int type) {
		// Repeated broadcasts with the same type, such as two reports of -1, change nothing.
		if (connectType != type) {
			connectType = type;
			onNetStateChange(connectType);
		}
	}

	/**
	 * Empty hook for subclasses; connectType already holds the new value when it runs.
	 */
	public void onNetStateChange(int connectType) {

	}
}
