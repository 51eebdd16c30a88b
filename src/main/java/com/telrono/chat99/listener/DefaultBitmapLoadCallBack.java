/*
 * An xUtils bitmap callback for avatar ImageViews: a loaded bitmap is set on the view as is. A
 * failed load puts the app's default avatar drawable in its place, so the view still shows a
 * picture.
 */
package com.telrono.chat99.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.telrono.chat99.R;

/**
 * 头像：加载失败时显示默认头像
 */
public class DefaultBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		container.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
		container.setImageResource(R.drawable.ic_touxiang_default);
	}
}
