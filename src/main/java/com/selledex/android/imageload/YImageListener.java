/*
 * Callbacks for YImageLoader's loading, completion (with URL, bitmap, immediacy) and error.
 */
package com.selledex.android.imageload;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public interface YImageListener {
	public void onComplete(String imgUrl, Bitmap bitmap, boolean isImmediate);
	public void onError(VolleyError error);
	public void onLoading(String imgUrl);
	 
}
