/*
 * URL-encodes and decodes strings with UTF-8 through java.net's URLEncoder and URLDecoder,
 * returning null if the charset is rejected.
 */
package com.telrono.chat99.utils;

import com.selledex.android.utils.Yr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class Code {

	/**
	 * 解码
	 */
	public static String de(String str) {
		String decodeStr = null;
		try {
			// A malformed "%" escape makes decode throw IllegalArgumentException, which this catch
			// does not handle.
			decodeStr = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Yr.log(e);
			e.printStackTrace();
		}
		return decodeStr;
	}

	/**
	 * 加码
	 */
	public static String en(String str) {
		String encodeStr = null;
		try {
			// Spaces become "+" and reserved characters become %XX escapes; for example "a b&c"
			// encodes to "a+b%26c".
			encodeStr = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Yr.log(e);
			e.printStackTrace();
		}
		return encodeStr;
	}

}
