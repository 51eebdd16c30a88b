/*
 * Gives YImageListener empty onError and onLoading, leaving subclasses to implement only
 * onComplete.
 */
package com.selledex.android.imageload;

import com.android.volley.VolleyError;

public abstract class YImageSuccessListener implements YImageListener {

	@Override
	public void onError(VolleyError error) {
	}
 
	@Override
	public void onLoading(String imgUrl) {
	}

}
