// Stand-in for the Baidu location SDK, a device: start() delivers, on the main thread, the place
// set by the system properties chat99.lat, chat99.lng, chat99.city and chat99.addr (default: a
// place in central Beijing), again every scan span (ms) while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Handler handler;
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			BDLocation location = current();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
			if (handler != null && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public static BDLocation current() {
		return new BDLocation(Double.parseDouble(System.getProperty("chat99.lat", "39.9151")),
				Double.parseDouble(System.getProperty("chat99.lng", "116.4039")),
				System.getProperty("chat99.city", "北京市"),
				System.getProperty("chat99.addr", "北京市东城区东长安街"));
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (handler != null)
			return;
		handler = new Handler(Looper.getMainLooper());
		handler.post(fix);
	}

	public void stop() {
		if (handler != null)
			handler.removeCallbacks(fix);
		handler = null;
	}
}
