/*
 * List adapter carrying one arbitrary object, fixed at construction, for subclasses to read.
 */
package com.selledex.android.adpter;

public abstract class YTagSimpleAdapter extends YSimAdapter {

    public Object yTag;

    public YTagSimpleAdapter(Object pTag) {
        yTag = pTag;
    }

}
