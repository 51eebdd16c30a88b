/*
 * Builds a screen with a bottom tab bar whose tabs switch the pages of a ViewPager, plus an image
 * indicator that slides under the selected tab. It is created through Builder, which fills three
 * parallel lists of tab names, icon resources and page fragments. onCreateView sets up the tabs
 * first and then the pager. Selecting a tab animates the indicator and moves the pager, and
 * settling on a page selects the matching tab.
 */
package com.selledex.android.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.ylibs.R;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class YBottomTabPageFragment extends Fragment implements android.widget.TabHost.TabContentFactory,
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private int mTabHeight =80;
	private int mTabTitleColor = Color.BLACK;
	private int mIndicatorColor = 0;
	private int mTabImgWidth = 20;
	private int mTabImgHeight = 20;

	private ImageView indicatorView;
	private TabHost mHost;
	private ViewPager mPage;
	private List<Fragment> fragments;
	private List<String> tabNames;
	private List<Integer> mTabImgs;
	/**
	 * Width of one tab: screen width divided by the tab count. It is also the step of the
	 * indicator's x position.
	 */
	private int tabWidth;
	private Context mContext;
	private int displayWidth;
	/**
	 * Indicator x where the last animation ended, used as the start of the next one.
	 */
	private float currOffset;

	public YBottomTabPageFragment() {
		super();
	}

	private void initList() {
		tabNames = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();
		mTabImgs = new ArrayList<Integer>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bottomtabpage, container, false);
		initTab(view);
		initPage(view);
		return view;
	}

	private void initPage(View layout) {
		mPage = (ViewPager) layout.findViewById(R.id.pager);
		mPage.setAdapter(new MyPageAdapter(getChildFragmentManager()));
		mPage.setOnPageChangeListener(this);
		// Keeps up to four pages on each side of the current one alive instead of recreating them.
		mPage.setOffscreenPageLimit(4);
	}

	@SuppressLint("NewApi")
	private void initTab(View layout) {
		mHost = (TabHost) layout.findViewById(R.id.tabhost);
		mHost.setup();

		// Tab ids are 0, 1, 2 and so on, which changeInd parses back into the tab index.
		if(tabNames!=null){
			for (int i = 0; i < tabNames.size(); i++) {
				mHost.addTab(mHost
						.newTabSpec("" + i)
						.setIndicator(LayoutInflater.from(mContext).inflate(R.layout.tab_item_bottom,null))
						.setContent(this));
			}
		}

		// The listener is attached only after the tabs are added, because onTabChanged uses mPage,
		// which initPage sets after this method.
		mHost.setOnTabChangedListener(this);
		TabWidget tabWidget = mHost.getTabWidget();
		// Tab i takes its title from tabNames[i] and its icon from mTabImgs[i], so the lists must
		// stay the same length.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View tabView = tabWidget.getChildAt(i);
			final TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
			final ImageView img_tab_bg = (ImageView) tabView.findViewById(R.id.img_tab_bg);
			YViews.setViewWH(img_tab_bg, mTabImgWidth, mTabImgHeight);
			tv_tab_title.setTextColor(mTabTitleColor);
			tv_tab_title.setText(tabNames.get(i));
			img_tab_bg.setBackgroundResource(mTabImgs.get(i));
			
		}
		
		indicatorView = (ImageView)layout.findViewById(R.id.tv_ind);
		// mIndicatorColor is used as an image resource id, so setIndicatorColor takes a resource
		// id, not a color value. With none set, the indicator is drawn plain red.
		if (mIndicatorColor != 0) {
			indicatorView.setImageResource(mIndicatorColor);
		} else {
			indicatorView.setImageDrawable(new ColorDrawable(Color.RED));
		}


		// At least one tab is needed here: the width is divided by the tab count and the first
		// tab's icon is read.
		if(tabNames!=null){
			tabWidth = YViews.getScreenWidth(getActivity())/tabNames.size();

			View icon = mHost.getTabWidget().getChildAt(0).findViewById(R.id.img_tab_bg);
			// Equal padding on both sides centres the indicator under the icon: with a tab width
			// of 270 and an icon 20 wide, each side gets 125.
			int rightMg = (tabWidth-icon.getLayoutParams().width)/2;
			ViewGroup.LayoutParams para2 = indicatorView.getLayoutParams();
			para2.width = tabWidth;
			indicatorView.setPadding(rightMg, 0, rightMg, 0);
		}else {
			Yr.log("*null*--"+"tabNames:"+tabNames);
		}
	}

	@Override
	public View createTabContent(String arg0) {
		// Each tab's own content is an empty TextView; the pages are shown by the ViewPager.
		return new TextView(getActivity());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		mHost.setCurrentTab(mPage.getCurrentItem());
	}

	@Override
	public void onTabChanged(String tabId) {
		changeInd(tabId);
		mPage.setCurrentItem(mHost.getCurrentTab());
	}

	@SuppressLint("NewApi")
	private void changeInd(String tabId) {
		// With tabWidth 270, tab "2" moves the indicator to x 540 over 300 ms. currOffset is
		// updated before the animation starts, so the next change begins from this target.
		float nextOffset = tabWidth*Integer.parseInt(tabId);//偏移量
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(indicatorView, "x", currOffset, nextOffset).setDuration(300);
        currOffset = nextOffset;
        anim1.start();
	}
	
	class MyPageAdapter extends FragmentPagerAdapter {

		public MyPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			int result = 0;
			if(fragments==null){
				result = 0;
				Yr.log("fragments:"+fragments);
			}else{
				result = fragments.size();
			}
			return result;
		}
	}
    
    /**
     * Valid only after onCreateView, since mPage is set there.
     */
    public void setPage(int item){
    	mPage.setCurrentItem(item);
    }
    
	/**
	 * The only place initList runs and mContext is set. A fragment made with the plain constructor
	 * therefore has null lists and no context for inflating tab views.
	 */
	public static class Builder{
		 private YBottomTabPageFragment ytpf;
		 public Builder(Context context){
			 ytpf = new YBottomTabPageFragment();
			 ytpf.mContext = context;
			 ytpf.initList();
		 }
		 public Builder setTabHeight(int tabHeightDp) {
		 		ytpf.mTabHeight = tabHeightDp;
		 		return this;
		 }
		 public Builder setTabTitleColor(int color) {
		 		ytpf.mTabTitleColor = color;
		 		return this;
		 }


		 public Builder setTabImgWH(int tabImgWidthDp,int tabImgHeightDp) {
		 		ytpf.mTabImgHeight = tabImgHeightDp;
		 		ytpf.mTabImgWidth = tabImgWidthDp;
		 		return this;
		 }
		 public Builder setIndicatorColor(int resId) {
		 		ytpf.mIndicatorColor = resId;
		 		return this;
		 }
		 /**
		  * Appends to all three lists in one call, so a tab's name, icon and fragment share one
		  * index.
		  */
		 public Builder addTabNameAndFragment(String tabName,int tabImgRes,Fragment fragement){
			 ytpf.tabNames.add(tabName);
			 ytpf.fragments.add(fragement);
			 ytpf.mTabImgs.add(tabImgRes);
			 return this;
		 }
		 public YBottomTabPageFragment builder(){
			 return ytpf;
		 }
	}
}
