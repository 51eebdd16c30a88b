/*
 * Callbacks for an image load keyed by its URL and target ImageView, reporting failure or the
 * finished bitmap.
 */
package com.selledex.android.Listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnLoadingListener {
	
	public void onFailed(String imgUrl, ImageView imgView, Exception e);

	public void onFinished(String imgUrl, ImageView imgView, Bitmap bitmap);

}
