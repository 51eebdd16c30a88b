/*
 * Base list adapter whose items are null and whose ids are all 0, leaving subclasses to supply
 * only the count and the views.
 */
package com.selledex.android.adpter;

import android.widget.BaseAdapter;

public abstract class YBaseAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
