/*
 * Builds server request strings from the parameters that YUrl collects: the plain parameter string
 * without auth, or a UCenter.AuthCode-encoded, UTF-8 URL-encoded string for authorized calls.
 */
package com.telrono.chat99.utils;

import com.selledex.android.utils.Yr;
import com.selledex.android.utils.http.YUrl;

import java.net.URLEncoder;

/**
 * 服务器接口url
 *
 */
public class PhpUrl extends YUrl{

	@Override
	public String getNoAuthUrl() {
		return getParamStr();
	}

	@Override
	public String getUrl() {
		String paramStr = null;
		try {
			paramStr = getParamStr();
			paramStr = UCenter.AuthCode(paramStr, UCenter.AuthCodeMethod.Encode, "", 0);
			paramStr = URLEncoder.encode(paramStr, "UTF-8");
			paramStr = ""+paramStr;
		} catch (Exception e) {
			Yr.logError(e);
		}
		return paramStr;
	}

}
