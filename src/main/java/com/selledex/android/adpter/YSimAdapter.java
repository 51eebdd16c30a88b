/*
 * List adapter that builds rows from a layout chosen per position, caches chosen sub-views in each
 * row's tag, and lets subclasses fill them through the $ helpers inside setUpView. getView gets a
 * new view from Yr.inflate only when no recycled view is offered. It then points the holder field
 * at that row's cache, binds a click listener and calls setUpView.
 */
package com.selledex.android.adpter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.utils.Yr;

public abstract class YSimAdapter extends YBaseAdapter {

    /**
     * Cache of the row being bound now. Each getView replaces it, so the $ helpers refer to that
     * row only while setUpView runs.
     */
    private SparseArray<View> holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = Yr.inflate(getLayoutRes(position));
            SparseArray<View> holder = new SparseArray<>();
            int[] subViewId = getSubViewId(position);
            // A null or empty id array leaves the cache empty, so every $ lookup returns null.
            if (subViewId != null && subViewId.length > 0) {
                for (int i = 0; i < subViewId.length; i++) {
                    holder.put(subViewId[i], v.findViewById(subViewId[i]));
                }
            }
            v.setTag(holder);
        } else {
            v = convertView;
        }

        holder = (SparseArray<View>) v.getTag();
        // A new listener is set on each bind so that a recycled row reports its current position,
        // not the position it was first built for.
        v.setOnClickListener(new YPositionOnClickListener(position) {

            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
        setUpView(position, v);
        // Subclasses may replace the returned row through the deprecated two-argument getView,
        // which by default returns the same view.
        return getView(position, v);
    }

    public abstract int getLayoutRes(int position);

    /**
     * 获取控件id
     */
    public abstract int[] getSubViewId(int position);

    protected void onItemClick(View v, int position) {
    }

    protected abstract void setUpView(int position, View itemView);

    @Deprecated
    public View getView(int position, View layout) {
        return layout;
    }

    /**
     * 获取按钮控件
     */
    public Button $btn(int pId) {
        // Unknown ids give null; an id whose view is not a Button throws ClassCastException.
        return (Button) holder.get(pId, null);
    }

    /**
     * 获取文本控件
     */
    public TextView $text(int pId) {
        return (TextView) holder.get(pId, null);
    }
    /**
     * 获取imgView控件
     */
    public ImageView $img(int pId) {
        return (ImageView) holder.get(pId, null);
    }
    /**
     * 获取控件
     */
    public View $(int pId) {
        return holder.get(pId, null);
    }


}
