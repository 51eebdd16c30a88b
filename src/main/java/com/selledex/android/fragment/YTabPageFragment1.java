/*
 * Builds a screen with a tab strip of text labels kept in step with a ViewPager of fragments:
 * choosing a tab moves the pager, and settling on a page selects the tab. It is created through
 * Builder, which prepares the lists and adds tabs and fragments in matching order. onCreateView
 * then builds the tabs first and the pager second.
 */
package com.selledex.android.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.ylibs.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class YTabPageFragment1 extends Fragment implements android.widget.TabHost.TabContentFactory,
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private int tabHeight =60;
	private int tabTitleColor = Color.BLACK;
	private TabHost mHost;
	private ViewPager mPage;
	private List<Fragment> fragments;
	private List<String> tabNames;

	public YTabPageFragment1() {
		super();
	}

	/**
	 * Runs only from Builder; without it the lists stay null, while initTab needs them filled.
	 */
	private void initList() {
		tabNames = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();
	}
	
	public void setTabTitleColor(int tabTitleColor) {
		this.tabTitleColor = tabTitleColor;
	}

	public void setTabHeight(int tabHeight) {
		this.tabHeight = tabHeight;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabpage, container, false);
		initTab(view);
		initPage(view);
		return view;
	}

	/**
	 * The name and fragment are appended together so that tab i shows page i; call this before the
	 * view is created.
	 */
	public void addTabNameAndFragment(String tabName,Fragment fragement){
		tabNames.add(tabName);
		fragments.add(fragement);
	}
	
	private void initPage(View layout) {
		mPage = (ViewPager) layout.findViewById(R.id.pager);
		mPage.setAdapter(new MyPageAdapter(getChildFragmentManager()));
		mPage.setOnPageChangeListener(this);
		// Keeps up to three pages on each side of the current one alive.
		mPage.setOffscreenPageLimit(3);
	}

	@SuppressLint("NewApi")
	private void initTab(View layout) {
		mHost = (TabHost) layout.findViewById(R.id.tabhost);
		mHost.setup();
		for (int i = 0; i < tabNames.size(); i++) {
			mHost.addTab(mHost
					.newTabSpec("tag"+i)
					.setIndicator(tabNames.get(i))
					.setContent(this));
		}

		TabWidget tabWidget = mHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View tabView = tabWidget.getChildAt(i);
			// The height is assigned directly to the layout params, which Android reads as pixels,
			// although Builder names its argument in dp.
			tabView.getLayoutParams().height =tabHeight;
			// android.R.id.title is the label view the platform supplies for a tab whose indicator
			// is plain text.
			final TextView tv = (TextView) tabView.findViewById(android.R.id.title);
			tv.setTextColor(tabTitleColor);
			
		}
		
		mHost.setBackgroundColor(Color.BLACK);
		// Attached after the tabs are added, because onTabChanged uses mPage, which initPage sets
		// after this method.
		mHost.setOnTabChangedListener(this);
	}

	@Override
	public View createTabContent(String arg0) {
		// Each tab's own content is an empty TextView; the ViewPager shows the real pages.
		return new TextView(getActivity());
	}

	@Override
	public void onTabChanged(String arg0) {
		mPage.setCurrentItem(mHost.getCurrentTab());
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
			return fragments.size();
		}
	}
    
    public static class Builder{
		 private YTabPageFragment1 ytpf;
		 public Builder(){
			 ytpf = new YTabPageFragment1();
			 ytpf.initList();
		 }
		 public Builder setTabHeight(int tabHeightDp) {
		 		ytpf.setTabHeight(tabHeightDp);
		 		return this;
		 }
		 public Builder setTabTitleColor(int color) {
		 		ytpf.setTabTitleColor(color);
		 		return this;
		 }
		 public Builder addTabNameAndFragment(String tabName,Fragment fragement){
			 ytpf.addTabNameAndFragment(tabName, fragement);
			 return this;
		 }
		 public YTabPageFragment1 builder(){
			 return ytpf;
		 }
	}
}
