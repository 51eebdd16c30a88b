package com.telrono.chat99.utils;

public class StringUtils {

	/**
	 * 过滤 html：去掉标签和空格实体，给普通 TextView 用
	 */
	public static String guoHtml(String html) {
		return html.replaceAll("<[^>]*>", "").replaceAll("&nbsp;", " ").trim();
	}

	/**
	 * 过滤 html 中的空格（&nbsp;、全角空格），保留标签，给 Html.fromHtml 用
	 */
	public static String guoHtmlSp(String html) {
		return html.replaceAll("&nbsp;|\u3000", "").trim();
	}
}
