// Stand-in for the Baidu map SDK: marker images from drawables.
package com.baidu.mapapi.map;

import android.content.Context;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		try {
			Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return new BitmapDescriptor(context.getResources().getDrawable(resId));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
