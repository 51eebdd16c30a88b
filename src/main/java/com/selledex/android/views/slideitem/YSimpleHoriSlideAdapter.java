/*
 * Adapter that creates or reuses slide rows and remembers each position's state, so a recycled row
 * opens the pane last shown for that position. Subclasses supply the three panes. The listener
 * attached to each row writes new states back into stateMap.
 */
package com.selledex.android.views.slideitem;

import android.view.View;
import android.view.ViewGroup;

import com.selledex.android.utils.Yr;

import java.util.HashMap;
import java.util.Map;

public abstract class YSimpleHoriSlideAdapter extends YHoriSlideAdapter {
  int residueSize;
  /**
   * Maps an adapter position to LEFT, CENTER or RIGHT; entries are only added or overwritten,
   * never removed.
   */
  Map<Integer, Integer> stateMap ;

  public YSimpleHoriSlideAdapter(int residueSize) {
    this.residueSize = residueSize;
    stateMap = new HashMap<Integer, Integer>();
  }

  @Override
  public YHoriSlideItemView getItemView(int position, YHoriSlideItemView convertView, ViewGroup parent) {
    YHoriSlideItemView itemView;
    if (convertView == null) {
      // New rows get the context from Yr.getContext() and this adapter's residueSize.
      itemView = new YHoriSlideItemView(Yr.getContext(), residueSize);
    } else {
      itemView = convertView;
    }
    // A first-seen position is recorded and shown as CENTER; known positions are restored.
    // setCurrState notifies the listener; a reused view's old one would store this state under
    // the view's old position.
    itemView.setOnSlideChangedListener(null);
    Integer state = stateMap.get(position);
    if (state == null) {
      stateMap.put(position, YHoriSlideItemView.CENTER);
      itemView.setCurrState(YHoriSlideItemView.CENTER);
    } else {
      itemView.setCurrState(state);
    }

    // The row's current pane is passed back to the subclass as convertView; a pane returned while
    // one is already set is not added, because the setters keep the first.
    itemView.setLeftView(getLeftView(position, itemView.leftView, itemView));
    itemView.setCenterView(getCenterView(position, itemView.centerView, itemView));
    itemView.setRightView(getRightView(position, itemView.rightView, itemView));
    // Attached after the state is set, so only later state changes are stored, under this
    // position.
    itemView.setOnSlideChangedListener(new MyOnSlideChangedListener(position));
    return itemView;
  }

  class MyOnSlideChangedListener implements YHoriSlideItemView.OnSlideChangedListener {
    int position;

    public MyOnSlideChangedListener(int position) {
      this.position = position;
    }

    @Override
    public void onSlideChanged(int state, View currView, YHoriSlideItemView itemView) {
      // Called on the UI thread, either after a slide settles or from setCurrState.
      stateMap.put(position, state);
    }
  }

  public abstract View getRightView(int position, View convertView, YHoriSlideItemView parent);

  public abstract View getCenterView(int position, View convertView, YHoriSlideItemView parent);

  public abstract View getLeftView(int position, View convertView, YHoriSlideItemView parent);

}
