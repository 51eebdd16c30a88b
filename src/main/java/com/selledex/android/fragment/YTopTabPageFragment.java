/*
 * A fragment that shows a row of tabs (titles with optional icons) over a ViewPager of child
 * fragments, with an image indicator that slides under the selected tab. The nested Builder
 * creates one instance, sets its fields and fills the parallel lists of names, fragments and
 * icons. onCreateView then inflates the layout, builds the tabs, sizes the indicator and attaches
 * the pager. Tabs and pages keep each other in step: choosing a tab animates the indicator and
 * moves the pager, and selecting a page sets the current tab. Each tab's index, as a string, is
 * its TabHost tag.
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
import com.selledex.android.utils.YDensitys;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义指示器+ viewPage
 * 
 */
public class YTopTabPageFragment extends Fragment implements TabHost.TabContentFactory,
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	private ViewPager mPage;
	private TabHost mHost;
	private ImageView indicatorView;
	private List<String> tabNames;
	private List<Fragment> fragments;
	private Context mContext;
	/** 标题文字颜色 */
	private int mTabTitleColor = Color.BLACK;
	/** 指示器资源 */
	private int mIndicatorColor = 0;
	/** 标签宽度 */
	private int tabWidth ;
	/** 标签图片宽度 */
	private int mTabImgWidth = 20;
	/** 标签图片高度 */
	private int mTabImgHeight = 20;
	/** 当前偏移量 */
	private float currOffset;
	/** 标签图片 */
	private List<Integer> mTabImgs;
	/** 标签背景颜色 */
	private int mTabBackgroundColor ;

	private float mTitleSize;
	/** 指示器高度 */
	private float mIndicatorHeight = 16;
	/** 指示器顶部离上控件距离 */
	private float mIndicatorMarginTop =0;
	/** 指示器离底部距离 */
	private float mIndicatorMarginBottom =0;
	/** 指示器上下边距 */
	private float mIndicatorMargin = 2;
	
	/**
	 * These equal ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so mTitleHeight can be
	 * written straight into a layout height.
	 */
	public static final int MATCH = -1;
	public static final int WRAP = -2;
	/** 标题高度模式 {@link #MATCH  | #WRAP} */
	private int mTitleHeight = MATCH;
	/** 指示器长度模式 {@link #MATCH  | #WRAP} */
	private int mIndicatorWidthMode = WRAP;

	/**
	 * The lists exist only after this runs, and the Builder constructor calls it; names and
	 * fragments grow together, icons only through the icon overload.
	 */
	private void initList() {
		tabNames = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();
		mTabImgs = new ArrayList<Integer>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_toptabpage, container,
				false);
		initTab(layout);
		initPage(layout);
		return layout;
	}

	/**  初始化viewpage */
	private void initPage(View layout) {
		mPage = (ViewPager) layout.findViewById(R.id.pager);
		mPage.setAdapter(new MyPageAdapter(getChildFragmentManager()));
		mPage.setOnPageChangeListener(this);
		// The pager keeps up to four pages on each side of the current one alive.
		mPage.setOffscreenPageLimit(4);
	}
	 
	/**  初始化标签 */
	@SuppressLint("NewApi")
	private void initTab(View layout) {
		View main = layout.findViewById(R.id.layout_indicator);
		// Zero means unset, so the layout's own background stays.
		if (mTabBackgroundColor!=0) {
			main.setBackgroundColor(mTabBackgroundColor);
		}
		mHost = (TabHost) layout.findViewById(R.id.tabhost);
		mHost.setup();
		if (tabNames!=null) {
			for (int i = 0; i < tabNames.size(); i++) {
				// The tag is the index as a string, which changeInd parses back to place the
				// indicator.
				View  tabItem= LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
				mHost.addTab(mHost.newTabSpec("" + i).setIndicator(tabItem)
						.setContent(this));
				View v= tabItem.findViewById(R.id.layout_title);
				// A raw height, so MATCH, WRAP or a pixel value all work here.
				v.getLayoutParams().height =mTitleHeight;
			}

		}else {
			Yr.log("null");
		}
		mHost.setOnTabChangedListener(this);
		TabWidget tabWidget = mHost.getTabWidget();
 
		int maxNameLen = 0;
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View child = tabWidget.getChildAt(i);
			 
			TextView tv_tab_title = (TextView) child.findViewById(R.id.tv_tab_title);
			ImageView img_tab_bg = (ImageView) child.findViewById(R.id.img_tab_bg);
 
			// Icons are used only when both sizes are positive and some icon was added; each tab
			// then reads the icon at its own index.
			if (mTabImgWidth > 0 && mTabImgHeight > 0&&mTabImgs.size()>0) {
				img_tab_bg = (ImageView) child.findViewById(R.id.img_tab_bg);
				YViews.setViewWH(img_tab_bg, mTabImgWidth, mTabImgHeight);
				img_tab_bg.setBackgroundResource(mTabImgs.get(i));
			}else {
				img_tab_bg.setVisibility(View.GONE);
			}
			tv_tab_title.setTextColor(mTabTitleColor);
			tv_tab_title.setText(tabNames.get(i));
			tv_tab_title.setTextSize(mTitleSize);
			// Keeps the index of the longest name, with ties keeping the earlier one. For names
			// "A", "Long", "Mid" it ends at 1.
			if (tabNames.get(maxNameLen).length()<tabNames.get(i).length()) {
				maxNameLen = i;
			}
		}
		initIndicatorView(layout, maxNameLen);

	}
	/**
	 *  init 指示器
	 * @param layout
	 * @param maxNameLen 名称最长的标签位置
	 */
	private void initIndicatorView(View layout,  int maxNameLen) {
		 
		indicatorView = (ImageView) layout.findViewById(R.id.img_ind);
		// mIndicatorColor is used as a drawable resource id, the way setIndicatorColor(resId)
		// stores it. With none set, the indicator is drawn plain red.
		if (mIndicatorColor != 0) {
			indicatorView.setImageResource(mIndicatorColor);
		} else {
			indicatorView.setImageDrawable(new ColorDrawable(Color.RED));
		}
		// Sets height and margins first; width and padding follow below.
		initIndicatorHeight(layout);
		if (tabNames!=null) {
			// Tabs share the screen width evenly with integer division, e.g. 1080 / 4 = 270.
			tabWidth = (YViews.getScreenWidth(getActivity()) / tabNames
					.size());
			TextView tv_tab_title = (TextView) mHost.getTabWidget()
					.getChildAt(maxNameLen).findViewById(R.id.tv_tab_title);
			// Half the space left beside the longest title. With tabWidth 270 and text 90 wide,
			// padding is 90 on each side, so every tab gets the same indicator width.
			int padding = (tabWidth - YViews.getTextViewbounds(tv_tab_title)
					.width()) / 2;
			ViewGroup.LayoutParams layoutParams = indicatorView
					.getLayoutParams();
			// The indicator spans a whole tab; without WRAP padding, it stays full width.
			layoutParams.width = tabWidth;
			if (mIndicatorWidthMode == WRAP)
				indicatorView.setPadding(padding, 0, padding, 0);
		}

	}
	/** 初始化指示控件高度 */
	private void initIndicatorHeight(View layout) {
 
		// The shared margin sets top and bottom first. A positive top or bottom value then
		// replaces just that side and keeps the other. All values are dp converted to px.
		YViews.setViewHeight(indicatorView,
						 YDensitys.dip2px(getActivity(), mIndicatorHeight));
		YViews.setViewMargin(indicatorView, 0, 
				YDensitys.dip2px(getActivity(), mIndicatorMargin), 0, 
				YDensitys.dip2px(getActivity(), mIndicatorMargin));
		if(mIndicatorMarginTop>0)
		YViews.setViewMargin(indicatorView, 0, 
				YDensitys.dip2px(getActivity(), mIndicatorMarginTop), 0, 
				YViews.getViewMargin(indicatorView).bottom);
		
		if(mIndicatorMarginBottom>0)
			YViews.setViewMargin(indicatorView, 0, 
					YViews.getViewMargin(indicatorView).top, 0, 
					YDensitys.dip2px(getActivity(), mIndicatorMarginBottom));
	}

	/**
	 * Page count and content come straight from the fragments list, by position.
	 */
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

	@Override
	public View createTabContent(String tag) {
		// TabHost needs content for each tab, so an empty TextView is returned; the ViewPager
		// shows the real pages.
		return new TextView(getActivity());
	}

	@Override
	public void onTabChanged(String tabId) {
		changeInd(tabId);
		mPage.setCurrentItem(mHost.getCurrentTab());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// The tab-to-page loop stops because setting the item or tab already shown does not fire
		// its listener again.
		mHost.setCurrentTab(mPage.getCurrentItem());
	}

	@SuppressLint("NewApi")
	private void changeInd(String tabId) {
		// Target x is tabWidth times the index, e.g. 270 * 2 = 540. The animation starts from
		// currOffset, the previous target, over 300 ms.
		float to = tabWidth * Integer.parseInt(tabId);
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(indicatorView, "x",
				currOffset, to).setDuration(300);
		currOffset = to;
		anim1.start();
	}

	/**
	 * Each setter writes one field and returns this. builder() hands back the same instance every
	 * time.
	 */
	public static class Builder {
		private YTopTabPageFragment ytpf = new YTopTabPageFragment();

		public Builder(Context context) {
			// This context is used to inflate the tab items.
			ytpf.mContext = context;
			ytpf.initList();
		}

		public Builder setTabTitleColor(int color) {
			ytpf.mTabTitleColor = color;
			return this;
		}

		public Builder setTabImgWH(int width, int height) {
			ytpf.mTabImgHeight = height;
			ytpf.mTabImgWidth = width;
			return this;
		}

		public Builder setIndicatorColor(int resId) {
			ytpf.mIndicatorColor = resId;
			return this;
		}
 
		public Builder addTabNameAndFragment(String tabName,int icoRes,  Fragment fragment) {
			ytpf.tabNames.add(tabName);
			ytpf.fragments.add(fragment);
			ytpf.mTabImgs.add(icoRes);
			return this;
		}
		 
		public Builder addTabNameAndFragment(String tabName, Fragment fragment) {
			ytpf.tabNames.add(tabName);
			ytpf.fragments.add(fragment);
			return this;
		}

		 

		/**
		 * Passed to TextView.setTextSize; if never set, 0 is passed.
		 */
		public Builder setTitleSize(float titleSize) {
			ytpf.mTitleSize = titleSize;
			return this;
		}
		 
		public Builder setIndicatorHeight(float indicatorHeight) {
			ytpf.mIndicatorHeight = indicatorHeight;
			return this;
		}
		public Builder setIndicatorMaginTop(float indicatorMaginTop) {
			ytpf.mIndicatorMarginTop = indicatorMaginTop;
			return this;
		}
		public Builder setIndicatorMaginBottom(float indicatorMaginBottom) {
			ytpf.mIndicatorMarginBottom = indicatorMaginBottom;
			return this;
		}
		/**标题高度 {@link #MATCH  | #WRAP} */
		public Builder setTitleHeight(int titleHeight) {
			ytpf.mTitleHeight = titleHeight;
			return this;
		}
		/**
		 指示器上下边距(dp)  
		 @param indicatorMagin   
		 */
		 
		public Builder setIndicatorMagin(float indicatorMagin) {
			ytpf.mIndicatorMargin = indicatorMagin;
			return this;
		}
		/**
		背景色 
		@param tabBackgroundColor 
		*/
		public Builder setTabBackgroundColor(int tabBackgroundColor) {
			ytpf.mTabBackgroundColor = tabBackgroundColor;
			return this;
		}
		/**
		 * Only WRAP adds padding; any other value leaves the indicator a full tab wide.
		 */
		public Builder setIndicatorWidthMode(int indicatorWidthMode) {
			ytpf.mIndicatorWidthMode = indicatorWidthMode;
			return this;
		}
		
		public YTopTabPageFragment builder() {
			return ytpf;
		}

	}
}
