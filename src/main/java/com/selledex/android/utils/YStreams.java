package com.selledex.android.utils;

import java.io.Closeable;

public class YStreams {

	/** 逐个安静关闭，null 跳过 */
	public static void closeStream(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c == null) continue;
			try {
				c.close();
			} catch (Exception e) {
				Yr.log(e);
			}
		}
	}
}
