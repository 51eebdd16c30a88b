/*
 * List adapter whose rows are YHoriSlideItemView; getView casts the recycled view to that type and
 * hands it to the subclass's getItemView.
 */
package com.selledex.android.views.slideitem;

import android.view.View;
import android.view.ViewGroup;

import com.selledex.android.adpter.YBaseAdapter;

public abstract class YHoriSlideAdapter extends YBaseAdapter {

  public YHoriSlideAdapter() {
  }

  public YHoriSlideAdapter(int residueSize) {
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The cast throws ClassCastException if the list hands back a view of another type.
    return getItemView(position, (YHoriSlideItemView) convertView, parent);
  }

  public abstract YHoriSlideItemView getItemView(int position, YHoriSlideItemView convertView, ViewGroup parent);

}
