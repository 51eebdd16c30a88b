/*
 * Minimal adapter contract: a count and a view for each position.
 */
package com.selledex.android.adpter;

import android.view.View;

public abstract class YWaterFallViewAdpter {

    public abstract int getCount();
    public abstract View getView(int position);
}
