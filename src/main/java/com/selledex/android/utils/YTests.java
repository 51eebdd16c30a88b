/*
 * Builds a TextView in the given context that shows the fixed text abc.
 */
package com.selledex.android.utils;

import android.content.Context;
import android.widget.TextView;

public class YTests {

	public static TextView newTextView(Context context) {
		TextView tv = new TextView(context);
		tv.setText("abc");
		
		return tv;
	}
}
