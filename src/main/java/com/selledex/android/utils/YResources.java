package com.selledex.android.utils;

import android.content.Context;

public class YResources {

	/** 按名称取 drawable 的资源 id，没有则为 0 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
