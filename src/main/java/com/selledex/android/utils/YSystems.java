/*
 * Static device and app helpers: resolving a media content Uri to a file path, hiding and
 * detecting the soft keyboard, formatting the current time, reading the app's version name and
 * code, and reading the device id. The keyboard check compares the window's visible frame with its
 * root view height.
 */
package com.selledex.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 有关系统级别的一些工具类
 */
public class YSystems {

    /**获取绝对路径
	 *
	 * */
	public static String getPathFromUri(Context context, Uri originalUri) {
		ContentResolver contentResolver = context.getContentResolver();
		// Asks the provider only for the DATA column, which holds the file path on media
		// providers.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = contentResolver.query(originalUri, proj, null, null,
				null);
		int actual_image_column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		// Only the first row is read.
		cursor.moveToFirst();
		String img_path = cursor.getString(actual_image_column_index);
		cursor.close();
		return img_path;
	}


	public static void hideInput(Activity activity){
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing to hide when the window's soft-input state is already hidden, or when no view
		// has focus, since the window token comes from the focused view.
		if (activity.getWindow().getAttributes().softInputMode==WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) return;
		if (activity.getCurrentFocus()==null) return;
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 返回当前时间 
	 */
	public static String getCurrentTime(String parterm){
		System.currentTimeMillis();
		Date date=new Date(System.currentTimeMillis());
		// The pattern follows SimpleDateFormat rules in the device's default locale; an invalid
		// pattern throws IllegalArgumentException.
		SimpleDateFormat sdf=new SimpleDateFormat(parterm);
		return sdf.format(date);
	}
	
	/**
	 * 获取默认时间
	 */
	public static String getCurrentTime(){
		return getCurrentTime("yyyy年MM月dd日HH时mm分ss秒");
	}
	
	/**
	 * 当前键盘是否开启
	 * @return true: 表示开启
	 */
	public static boolean isSoftInputShow(Activity activity) {
		// 判断view是否为空
		View view = activity.getWindow().peekDecorView();
		// peekDecorView returns null before the window's decor exists, and in that case the
		// keyboard counts as hidden.
		if (view != null) {
			// The keyboard is shown when it takes height from the window.
			return getSoftInputHeight(view) > 0;
		}
		return false;
	}

	public static int getSoftInputHeight(View v) {
		Rect r = new Rect();

		v.getRootView()
				.getWindowVisibleDisplayFrame(r);
		int screenHeight = v.getRootView()
				.getHeight();
		// Height the keyboard takes from the window, minus 50 pixels of slack so smaller gaps
		// count as no keyboard. A root of 1920 with a visible frame from 0 to 1100 gives 1920 -
		// 1100 - 50 = 770.
		int heightDifference = screenHeight - (r.bottom - r.top)-50;

		return heightDifference;

	}
	
	// 获取应用的版本名
	public static String getVersion(Context context)
	{
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			Yr.logError(e);
			e.printStackTrace();

		}
		// Fallback when the package info cannot be read.
		return "1.0";
	}
	/**获取版本整数版本码*/
	public static int getVersionCode(Context context){
		PackageManager manager = context.getPackageManager();
		// Stays 1 if the package cannot be found.
		int code=1;
		try {
			code = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Yr.logError(e);
		}
		return code;
	}
	/**获取手机的IMEI**/
	public static String getIMEI(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the phone-state permission; without it the platform throws SecurityException.
		String IMEI = tm.getDeviceId();
		return IMEI;
	}

}
