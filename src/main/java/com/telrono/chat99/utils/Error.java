/*
 * Shows error text as toasts, optionally hiding a progress view first, and classifies a JSON
 * response as an error by its "status" field.
 */
package com.telrono.chat99.utils;

import android.view.View;

import com.selledex.android.utils.Yr;

import org.json.JSONException;
import org.json.JSONObject;

public class Error {
	/**
	 * 显示错误信息
	 */
	public static void show(String errorStr) {
		Yr.toast(errorStr);
	}

	/**
	 * 显示错误信息, 并隐藏pb
	 */
	public static void show(View pb, String errorStr) {
		pb.setVisibility(View.GONE);
		Yr.toast(errorStr);
	}

	public static boolean isError(JSONObject jsonObject) {
		try {
			// Status -1 or 0 means error. For example, status 1 returns false. If "status" is
			// missing, or "msg" is missing on an error status, a JSONException is caught and the
			// result is false with no toast.
			if (jsonObject.getInt("status") == -1
					|| jsonObject.getInt("status") == 0) {
					String msg = Code.de(jsonObject.getString("msg"));
					Yr.log(msg, 2);
					Yr.toast(msg);
				return true;
			}
		} catch (JSONException e) {
			Yr.log(e);
		}
		return false;
	}

}
