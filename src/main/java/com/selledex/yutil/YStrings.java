package com.selledex.yutil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具类
 */
public class YStrings {

	public static String formatTimeStamp(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 第 time 次（从 1 数起）出现 sub 的位置，没有则 -1
	 */
	public static int indexOf(String s, String sub, int time) {
		int index = -1;
		for (int i = 0; i < time; i++) {
			index = s.indexOf(sub, index + 1);
			if (index == -1) break;
		}
		return index;
	}

	/** 按字面替换，不当作正则 */
	public static String replaceAll(String s, String target, String replacement) {
		return s.replace(target, replacement);
	}
}
