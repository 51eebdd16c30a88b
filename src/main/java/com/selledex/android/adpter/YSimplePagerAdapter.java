package com.selledex.android.adpter;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 直接以 View 列表为页的 YPagerAdapter
 */
public class YSimplePagerAdapter extends YPagerAdapter {
    private List<? extends View> views;

    public YSimplePagerAdapter(ViewPager pPager, List<? extends View> views) {
        super(pPager);
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public View getView(int position) {
        return views.get(position);
    }
}
