/*
 * Base click listener that remembers the list position given at construction, so a subclass's
 * onClick can read it through getPosition.
 */
package com.telrono.chat99.listener;

import android.view.View;

public abstract class ListItemClickListener implements View.OnClickListener {
	private int position;

	public ListItemClickListener(int position) {
		this.position = position;
	}

	@Override
	abstract public void onClick(View v);

	public int getPosition() {
		return position;
	}

}
