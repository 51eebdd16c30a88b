// Stand-in for the Baidu map SDK: a marker image.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
	Drawable drawable;

	BitmapDescriptor(Drawable drawable) {
		this.drawable = drawable;
	}

	public void recycle() {
		drawable = null;
	}
}
