package com.selledex.yutil;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class YEncrypt {

	/** 32 位小写十六进制 MD5，s 为 null 时返回 null */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
