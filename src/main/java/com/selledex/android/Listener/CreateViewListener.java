package com.selledex.android.Listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * 创建view的时候回调
 */
public interface CreateViewListener {
    <Holder> void doWithView(int position, View convertView, Holder holder, ViewGroup parent);
}
