/*
 * Shared base for chat SDK callbacks: errors show a toast, progress is ignored, and subclasses
 * must still implement onSuccess.
 */
package com.telrono.chat99.utils;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.selledex.android.utils.Yr;

public abstract class MyEMCallBack implements EMCallBack {

	/**
	 * 聊天错误回调
	 * 
	 * @param code
	 * @param error
	 */
	@Override
	public void onError(int code, final String error) {
		// The post to the main looper makes the toast run on the UI thread, whatever thread
		// reports the error.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Yr.toast(error);
			}
		});
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}
}
