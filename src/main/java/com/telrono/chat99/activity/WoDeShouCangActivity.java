/*
 * Shows two pages of favorites, articles and drugs, in a ViewPager, with two tab labels above it
 * and a sliding indicator under them. Taps on a label and swipes of the pager both lead to
 * scrollIndicator. That method selects the page, animates the indicator and records currentTab, so
 * the three stay in step. initViews runs only after setContentView, because it configures views
 * from the inflated layout.
 */
package com.telrono.chat99.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrono.chat99.R;
import com.telrono.chat99.fragment.MyFavoriteArticleFragment;
import com.telrono.chat99.fragment.MyFavoriteDrugFragment;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;

public class WoDeShouCangActivity extends YPBActivity implements View.OnClickListener {

	@FindView(id=R.id.search_indicator)
	View indicator;

	@FindView(id = R.id.myfavorite_tv_article)
	TextView tvArticle;
	@FindView(id = R.id.myfavorite_tv_drug)
	TextView tvDrug;
	@FindView(id = R.id.myfavorite_viewpager)
	ViewPager viewPager;

	/**
	 * Distance in pixels that the indicator travels between tab 0 and tab 1; getDimension converts
	 * the resource to pixels.
	 */
	private float indicatorWidth;
	/**
	 * Index of the page the indicator sits under: 0 for articles, 1 for drugs. It starts at the
	 * field default 0, which matches the pager's first page.
	 */
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyofactivity_wo_de_shou_cang);
		initViews();
	}

	private void clickDrug() {
		// Skips the call when the drug tab is already current, so a repeat tap doesn't replay the
		// slide from 0 to indicatorWidth.
		if (currentTab != 1) {
			scrollIndicator(1);
		}

	}

	private void clickArticle() {
		if (currentTab != 0) {
			scrollIndicator(0);
		}

	}

	private void initViews() {
		indicatorWidth = getResources().getDimension(
				R.dimen.search_indicator_width);
		MyFavoritePagerAdapter favoritePagerAdapter = new MyFavoritePagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(favoritePagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe arrives here with the new page index, so currentTab and the indicator
				// follow the pager even when no label was tapped.
				scrollIndicator(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tvArticle.setOnClickListener(this);
		tvDrug.setOnClickListener(this);
	}
	private void scrollIndicator(int tab) {
		// The page is selected first, then the indicator slides from a fixed start. For tab 1,
		// translationX goes from 0 to indicatorWidth over 200 ms. Any index other than 0 or 1
		// changes the page but leaves the indicator and currentTab alone.
		viewPager.setCurrentItem(tab);
		switch (tab) {
		case 0:
			ObjectAnimator.ofFloat(indicator, "translationX",
					new float[] {indicatorWidth, 0}).setDuration(200)
					.start();
			currentTab = 0;
			break;
		case 1:
			ObjectAnimator.ofFloat(indicator, "translationX",
					new float[] {0, indicatorWidth}).setDuration(200)
					.start();
			currentTab = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * getItem is called when the pager needs a page that the fragment manager does not yet hold.
	 * Position 0 gives the article list and 1 the drug list; the count of 2 keeps other positions
	 * from being asked for.
	 */
	class MyFavoritePagerAdapter extends FragmentPagerAdapter {
		public MyFavoritePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				fragment = new MyFavoriteArticleFragment();
			} else if (position == 1) {
				fragment = new MyFavoriteDrugFragment();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	protected void onGetJsonObjectError(String requestTag, VolleyError error) {
		super.onGetJsonObjectError(requestTag, error);
	}

	@Override
	public void onGetJSONObjectError(Exception error, Request request) {
		super.onGetJSONObjectError(error, request);
	}

	/**
	 * Public with a View parameter so that it can serve as a click handler; it closes the screen.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View arg0) {
		// Dispatches on view id; initViews registers this listener only on the two tab labels.
		switch (arg0.getId()) {
		case R.id.myfavorite_tv_article:
			clickArticle();
			break;
		case R.id.myfavorite_tv_drug:
			clickDrug();
			break;
		default:
			break;
		}
	}
}
