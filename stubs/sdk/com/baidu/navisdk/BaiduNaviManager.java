// Stand-in for the Baidu navigation SDK, on the main thread: the key check is a licence server's,
// so it always refuses (a non-zero status with a short message); the engine init reports success.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
	private static final BaiduNaviManager instance = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public void initEngine(Activity activity, String sdcardDir, final BNaviEngineManager.NaviEngineInitListener listener,
			final LBSAuthManagerListener authListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.engineInitStart();
				authListener.onAuthResult(1, "no licence server");
				listener.engineInitSuccess();
			}
		});
	}
}
