package com.selledex.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * 全局 Context、日志打印、Toast 工具。YApp.onCreate 中最先 init。
 */
public class Yr {
	private static Context context;

	public static void init(Context c) {
		context = c;
		S.memory = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	public static Context getContext() {
		return context;
	}

	public static void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static View inflate(int layoutRes) {
		return LayoutInflater.from(context).inflate(layoutRes, null);
	}

	public static String getCharset() {
		return "UTF-8";
	}

	public static boolean isTopActivy(Context c, String activityName) {
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return !tasks.isEmpty() && tasks.get(0).topActivity.getClassName().endsWith(activityName);
	}

	public static void log() {
		print(Log.INFO, "", 1);
	}

	public static void log(Object o) {
		print(Log.INFO, o, 1);
	}

	/** @param up 向上第几层调用者的位置，1 为直接调用者 */
	public static void log(Object o, int up) {
		print(Log.INFO, o, up);
	}

	public static void i(Object o) {
		print(Log.INFO, o, 1);
	}

	public static void d() {
		print(Log.DEBUG, "", 1);
	}

	public static void d(Object o) {
		print(Log.DEBUG, o, 1);
	}

	public static void logError(Throwable e) {
		print(Log.ERROR, Log.getStackTraceString(e), 1);
	}

	/** 以 width 宽度并排打印各个值 */
	public static void logValues(int width, Object... values) {
		StringBuilder sb = new StringBuilder();
		for (Object v : values) {
			sb.append(String.format("%-" + width + "s", String.valueOf(v)));
		}
		print(Log.INFO, sb, 1);
	}

	private static void print(int priority, Object o, int up) {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		StackTraceElement e = stack[Math.min(up + 1, stack.length - 1)];
		String className = e.getClassName();
		String tag = className.substring(className.lastIndexOf(".") + 1);
		Log.println(priority, tag, e.getMethodName() + " line: " + e.getLineNumber() + " " + String.valueOf(o));
	}
}
