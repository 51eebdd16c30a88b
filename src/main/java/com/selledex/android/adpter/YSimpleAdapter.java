/*
 * Uses the same row-caching scheme as YSimAdapter, but with one layout and one id list for every
 * position and no row click handling. On a new row each id from getSubViewId is looked up once and
 * the results are stored as the view's tag. Recycled rows reuse that tag, and the holder field is
 * pointed at it before setUpView.
 */
package com.selledex.android.adpter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.android.utils.Yr;

public abstract class YSimpleAdapter extends YBaseAdapter {

    /**
     * Cache of the row being bound now, usable by the $ helpers only while setUpView runs.
     */
    private SparseArray<View> holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            v = Yr.inflate(getLayoutRes());
            SparseArray<View> holder = new SparseArray<View>();
            int[] subViewId = getSubViewId();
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

        setUpView(position, v);
        return getView(position, v);
    }

    public abstract int getLayoutRes();

    /**
     * 获取控件id
     */
    public abstract int[] getSubViewId();

    protected abstract void setUpView(int position, View itemView);

    @Deprecated
    public View getView(int position, View layout) {
        return layout;
    }

    /**
     * 获取按钮控件
     */
    public Button $btn(int pId) {
        // Returns null for ids not listed in getSubViewId, and throws ClassCastException if the
        // view is not a Button.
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
