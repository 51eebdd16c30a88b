/*
 * Turns the bracketed emoticon codes in a message into inline images. CODES lists the codes so
 * that index i pairs with the drawable named ee_ plus i+1, which is looked up by name at run time.
 * Each match gets an ImageSpan over exactly the code's characters, and the text itself is left
 * unchanged.
 */
package com.telrono.chat99.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * 表情：文字代码 ee_1..ee_34 对应 drawable ee_1..ee_34
 */
public class SmileUtils {
	public static final String ee_1 = "[):]";
	public static final String ee_2 = "[:D]";
	public static final String ee_3 = "[;)]";
	public static final String ee_4 = "[:-o]";
	public static final String ee_5 = "[:p]";
	public static final String ee_6 = "[(H)]";
	public static final String ee_7 = "[:@]";
	public static final String ee_8 = "[:s]";
	public static final String ee_9 = "[:$]";
	public static final String ee_10 = "[:(]";
	public static final String ee_11 = "[:'(]";
	public static final String ee_12 = "[:|]";
	public static final String ee_13 = "[(a)]";
	public static final String ee_14 = "[8o|]";
	public static final String ee_15 = "[8-|]";
	public static final String ee_16 = "[+o(]";
	public static final String ee_17 = "[<o)]";
	public static final String ee_18 = "[|-)]";
	public static final String ee_19 = "[*-)]";
	public static final String ee_20 = "[:-#]";
	public static final String ee_21 = "[:-*]";
	public static final String ee_22 = "[^o)]";
	public static final String ee_23 = "[8-)]";
	public static final String ee_24 = "[(|)]";
	public static final String ee_25 = "[(u)]";
	public static final String ee_26 = "[(S)]";
	public static final String ee_27 = "[(*)]";
	public static final String ee_28 = "[(#)]";
	public static final String ee_29 = "[(R)]";
	public static final String ee_30 = "[({)]";
	public static final String ee_31 = "[(})]";
	public static final String ee_32 = "[(k)]";
	public static final String ee_33 = "[(F)]";
	public static final String ee_34 = "[(W)]";

	/**
	 * Order matters: position i here must match drawable ee_(i+1). For example, CODES[1] is ee_2
	 * and is drawn with drawable ee_2.
	 */
	private static final String[] CODES = { ee_1, ee_2, ee_3, ee_4, ee_5, ee_6, ee_7, ee_8, ee_9, ee_10, ee_11, ee_12,
			ee_13, ee_14, ee_15, ee_16, ee_17, ee_18, ee_19, ee_20, ee_21, ee_22, ee_23, ee_24, ee_25, ee_26, ee_27,
			ee_28, ee_29, ee_30, ee_31, ee_32, ee_33, ee_34 };

	/**
	 * 把文字中的表情代码换成表情图片
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		String str = text.toString();
		for (int i = 0; i < CODES.length; i++) {
			// getIdentifier returns 0 when no such drawable exists, and that code then stays plain
			// text.
			int resId = context.getResources().getIdentifier("ee_" + (i + 1), "drawable", context.getPackageName());
			if (resId == 0) continue;
			// Matches don't overlap, because the next search starts after the end of the last
			// match. For example, a[:D]b[:D] finds 1 and 6 and gets spans [1,5) and [6,10).
			for (int start = str.indexOf(CODES[i]); start >= 0; start = str.indexOf(CODES[i], start + CODES[i].length())) {
				spannable.setSpan(new ImageSpan(context, resId), start, start + CODES[i].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
