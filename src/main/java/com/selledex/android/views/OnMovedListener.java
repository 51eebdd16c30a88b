/*
 * Receives the angle a clock hand advanced by on each step.
 */
package com.selledex.android.views;

public interface OnMovedListener{
	public void moved(float move);
}
