/*
 * Jsoup helpers that return one element: one applies several selectors to the same root, and the
 * other chains comma-separated selectors, each searching inside the previous match.
 */
package com.selledex.android.utils;

import org.jsoup.nodes.Element;

public class YJsoups {

	public static Element select(Element document,String... sel) {
		Element e = null;
		for (String s : sel) {
			e = document.select(s).first();
		}
		return e;
	}
	public static Element select(Element document, String sel) {
		Element e = document;
		String[] split = sel.split(",");
		for (String s : split) {
			e = e.select(s).first();
			if (e == null) {
				return null;
			}
		}
		return e;
	}
}
