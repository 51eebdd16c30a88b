/*
 * Shows a row of pages in a ViewPager with a YIndicator of dots, optionally as an endless carousel
 * that advances on its own. In loop mode the adapter reports 10000 virtual pages and maps each to
 * a stored page by position modulo the page count, starting near page 7000. A runnable posted on
 * the indicator moves one page forward every 2000 ms unless the user is dragging. The fragment is
 * created through Builder, and onDestroyView removes the runnable.
 */
package com.selledex.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ylibs.R;
import com.selledex.android.utils.Yr;
import com.selledex.android.views.YIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class YICViewPagerFragment extends Fragment implements
        ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private List<Fragment> fragments;
    private YIndicator indicator;
    private View mView;
    private LayoutInflater mInflater;
    private boolean isLoop;
    private final long DELAYMILLIS = 2000;
    /**
     * Set while the user is dragging; the auto-scroll skips its step then.
     */
    private boolean isDragging;
    private Runnable mScrollRunnable;
    private final int PAGENUM = 10000;
    public YICViewPagerFragment() {
        super();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        mView = mInflater.inflate(R.layout.fragment_indicator_viewpager,
                container,false);
        initPager();
        initIndicator();
        if(isLoop){
            aotuscroll();
        }
        return mView;
    }

    private void aotuscroll(){
        mScrollRunnable = new Runnable() {
            @Override
            public void run() {
               if(!isDragging){
                   pager.setCurrentItem(pager.getCurrentItem() + 1 );
               }
                // Re-posts itself every time, even when a drag skipped the step, so it repeats
                // until onDestroyView removes it.
                indicator.postDelayed(this,DELAYMILLIS);
            }
        };
        indicator.postDelayed(mScrollRunnable, DELAYMILLIS);
    }

    /**
     * In loop mode at least one page is needed, because the start is reduced modulo the page
     * count. Rounding down to a multiple of that count makes the first page shown map to stored
     * page 0: with 3 pages, 7000 % 3 = 1, so it starts at 6999.
     */
    private void initPager() {
        pager = (ViewPager) mView.findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdpter(getChildFragmentManager()));
        pager.setOnPageChangeListener(this);
        //起始位置留出向前滑动的余地
        if(isLoop)pager.setCurrentItem(7000 - 7000 % fragments.size());
    }

    private void initIndicator() {
        indicator = (YIndicator) mView.findViewById(R.id.indicator);
        // One dot per stored page, not per virtual page.
        if (indicator != null && fragments!=null) {
            indicator.setmCircleCount(fragments.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {


        switch (arg0) {
            case ViewPager.SCROLL_STATE_IDLE:
                isDragging = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                isDragging = true;
                break;
            // Settling also clears the flag, so auto-scroll resumes as soon as the finger lifts.
            case ViewPager.SCROLL_STATE_SETTLING:
                isDragging = false;
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Reduces the virtual position to a dot index and passes the fraction scrolled toward the
        // next page; for example, page 7001 with 3 pages gives dot 1.
        indicator.update(arg0%fragments.size(), arg1);
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    class MyPagerAdpter extends FragmentPagerAdapter {

        public MyPagerAdpter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh ImgFragment for each virtual position, copying the image resource,
            // click listener, position and item listener of stored page position % count. Every
            // stored page must therefore be an ImgFragment, including pages given to addPager.
            ImgFragment fragement = new ImgFragment();
            ImgFragment tmp = (ImgFragment) fragments.get(position%fragments.size());
            fragement.setmImgRes(tmp.getmImgRes());
            fragement.setClickListener(tmp.getClickListener());
            fragement.setPosition(tmp.getPosition());
            fragement.setOnItemClickListener(tmp.getOnItemClickListener());
            return fragement;
        }

        @Override
        public int getCount() {
            int cnt = 0;
            // Loop mode always reports 10000 pages, whatever the number stored.
            if(isLoop){
                cnt =  PAGENUM;
            }else{
                if(fragments==null){
                    cnt = 0;
                    Yr.log("*fragments=*"+fragments);
                }else{
                    cnt = fragments.size();
                }
            }
            return cnt;
        }
    }

    public static class Builder{
        private YICViewPagerFragment yicvFrament;
        public ViewPager pager;
        public Builder(boolean isLoop){
            yicvFrament = new YICViewPagerFragment();
            yicvFrament.isLoop = isLoop;
            yicvFrament.fragments = new ArrayList<Fragment>();
        }
        public Builder addPager(Fragment fragment){
            yicvFrament.fragments.add(fragment);
            return this;
        }
        public Builder addSimplePager(String mImgUrl,View.OnClickListener clickListener){
            ImgFragment fragment = new ImgFragment();
            fragment.setmImgUrl(mImgUrl);
            fragment.setClickListener(clickListener);
            // The position is the page's index in the order of addition, starting at 0.
            fragment.setPosition(yicvFrament.fragments.size());
            yicvFrament.fragments.add(fragment);
            return this;
        }
        public Builder addSimplePager(int resId,ImgFragment.OnItemClickListener clickListener){
            ImgFragment fragment = new ImgFragment();
            fragment.setImgRes(resId);
            fragment.setOnItemClickListener(clickListener);
            fragment.setPosition(yicvFrament.fragments.size());
            yicvFrament.fragments.add(fragment);
            return this;
        }

        public YICViewPagerFragment builder(){
            return yicvFrament;
        }
    }

    @Override
    public void onDestroyView() {
        // The runnable exists only in loop mode; removing it here stops its self-reposting cycle
        // when the view goes away.
        if (mScrollRunnable != null) {
            indicator.removeCallbacks(mScrollRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
