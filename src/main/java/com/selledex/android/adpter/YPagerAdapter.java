/*
 * Base for ViewPager adapters that build each page from getView(position). instantiateItem adds
 * that view directly to the pager given to the constructor and returns it as the page key, and
 * destroyItem removes getView(position) from the pager. isViewFromObject compares by identity, so
 * each page key is the page view itself.
 */
package com.selledex.android.adpter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class YPagerAdapter extends PagerAdapter {

    protected ViewPager pager;

    public YPagerAdapter(ViewPager pPager) {
        pager = pPager;
    }

    /**
     * Private, so every subclass must pass a pager.
     */
    private YPagerAdapter() {
    }

    @Override
    public abstract int getCount();

    @Override
    public Object instantiateItem(View container, int position) {
        View view = getView(position);
        pager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        pager.removeView(getView(position));
    }

    public abstract View getView(int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
