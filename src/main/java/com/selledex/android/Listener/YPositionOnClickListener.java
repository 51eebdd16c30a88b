/*
 * Click listener that keeps the list position it was created for, so onClick can tell which row
 * was tapped.
 */
package com.selledex.android.Listener;

import android.view.View;

public abstract class YPositionOnClickListener implements View.OnClickListener {
    public int position;

    public YPositionOnClickListener(int pPosition) {
        this.position = pPosition;
    }
}
