/*
 * Base click listener that carries arbitrary parameters, given to the constructor or to setParams,
 * for a subclass's onClick to read from the public params array.
 */
package com.telrono.chat99.listener;

import android.view.View;

public abstract class YParamsOnclickListener implements View.OnClickListener {
	public Object[] params;

	public void setParams(Object... params) {
		this.params = params;
	}

	public YParamsOnclickListener() {
	}

	public YParamsOnclickListener(Object... params) {
		this.params = params;
	}
}
