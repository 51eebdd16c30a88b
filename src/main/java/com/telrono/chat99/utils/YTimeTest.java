/*
 * Records timestamped checkpoints in memory and logs them later. Each test call stores the current
 * time, its formatted form and the calling class, method and line. print then writes the entries
 * in the order they were recorded.
 */
package com.telrono.chat99.utils;

import com.selledex.android.utils.Yr;
import com.selledex.yutil.YStrings;

import java.util.ArrayList;
import java.util.List;

public class YTimeTest {
	private List<YTimeHolder> holders = new ArrayList<>();
	private String timeFormat = "yyyy.MM.dd HH:mm:ss";

	public static class YTimeHolder {
		private long timeStamp;
		private String time;
		private String msg;

		public void setTimeStamp(long timeStamp) {
			this.timeStamp = timeStamp;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getTime() {
			return time;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		@Override
		public String toString() {
			return "YTimeHolder [time=" + time + ", timeStamp=" + timeStamp+ ", msg=" + msg + "]";
		}

	}

	public void test() {
		YTimeHolder holder = new YTimeHolder();
		long currentTimeMillis = System.currentTimeMillis();
		holder.setTimeStamp(currentTimeMillis);
		holder.setTime(YStrings.formatTimeStamp(currentTimeMillis, timeFormat));

		// 获取堆栈中有肯能导致使用这个对象的方法相关信息
		StackTraceElement stackElement = new Throwable().getStackTrace()[1];
		String fullClassName = stackElement.getClassName();
		// Keeps only the text after the last dot; a nested class still carries its $ suffix.
		fullClassName = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
		String methodName = stackElement.getMethodName();
		int lineNumber = stackElement.getLineNumber();
		holder.setMsg(fullClassName + "." + methodName + " line: " + lineNumber);
		holders.add(holder); 
	}

	public void print() {
		for (YTimeHolder h : holders) {
			Yr.d(h.toString());
		}
	}

	/**
	 * Affects only entries recorded after the change; earlier holders keep their formatted time.
	 */
	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}
	
}
