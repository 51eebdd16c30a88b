/*
 * Fetches a list of category titles from the server and shows each title both as a tab in a
 * horizontal scroll strip and as a ViewPager page holding a ZiXunItemFragment. The title request
 * is started only by a connectivity broadcast, and only when the network is connected, no titles
 * are loaded yet and no request is pending. On success, the titles list is replaced, the tab strip
 * is built and the pager adapter is notified. Tab clicks move the pager and page changes move the
 * tab highlight, so tab index and page index must match. The receiver registered on view creation
 * is unregistered in onDestroyView.
 */
package com.telrono.chat99.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.Title;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.CommonUtils;
import com.telrono.chat99.utils.PhpUrl;
import com.telrono.chat99.view.YHorizontalScrollView;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.http.YUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 *说明：咨询
 */
public class ZiXunFragment1 extends YPBFragment implements ViewPager.OnPageChangeListener {
	
	@FindView(id=R.id.fragment_zi_xun_view_scroll)
	YHorizontalScrollView scrollView;
	private ViewPager pager;
	
	/**
	 * Tags the title request so onGetJSONObjectSuccess can recognise its response.
	 */
	private static final int REQUEST_GET_TITLE = 15160;
	
	/**页面标题list*/
	private ArrayList<Title> titles = new ArrayList<Title>();
	/**
	 * getCount and getItem read titles, so the adapter must be notified after every change to that
	 * list.
	 */
	private ZiXunPagerAdapter ziXunPagerAdapter;;
	private NetWorkBroadCast broadCast;
	/**
	 * Set in initTitle and cleared in both the success and error callbacks, so repeated
	 * connectivity broadcasts cannot start a second request while one is pending.
	 */
	private boolean titleLoading;
	
	@Override
	@ContentView(id=2130903121)
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {
		super.onCreateViewAfter(inflater, container, savedInstanceState, layoutView);
		// The super call runs first; this line and the ones below read mLayout.
		Actionbars.initWithTitle(getActivity(), mLayout.findViewById(R.id.actionbar), "健康资讯");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		broadCast = new NetWorkBroadCast();
		// Registered on the activity rather than the fragment; onDestroyView unregisters it on the
		// same activity.
		getActivity().registerReceiver(broadCast, filter);
		
		pager = (ViewPager) mLayout.findViewById(R.id.fragment_zixun_viewpager);
		// ViewPager raises any limit below 1 to 1, so one neighbouring page on each side is still
		// created and kept.
		pager.setOffscreenPageLimit(0);
		ziXunPagerAdapter = new ZiXunPagerAdapter(getChildFragmentManager());
		pager.setAdapter(ziXunPagerAdapter);
		pager.setOnPageChangeListener(this);
	}
	
	class NetWorkBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Once titles holds any entries, later broadcasts start no request, so the titles are
			// fetched at most once unless the list is empty again.
			if (CommonUtils.isNetWorkConnected(getActivity())&&titles.size()==0&&!titleLoading) {
				initTitle();
			}
		}
		
	}
	
	private void initTitle(){
		YUrl url = new PhpUrl().p("m", "list").p("cache", "1");
		// The flag is set before the request goes out, so a broadcast arriving in the meantime
		// sees the load as pending.
		titleLoading = true;
		showPb();
		Yr.d();
		// Cached for 60*60*24 = 86400 seconds, one day. The progress bar shown above is dismissed
		// in the success and error callbacks.
		YHttps.getJSONObject(Request.newInstance(this).yUrl(url).setAliveSecond(60*60*24)
				.setRequestCode(REQUEST_GET_TITLE));
	}
	
	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) {
		super.onGetJSONObjectSuccess(request, response);
		// The flag is cleared before parsing, so a failed parse leaves titles empty and a later
		// connectivity broadcast can retry.
		titleLoading = false;
		try {
			// The "list" array is read before the request code is checked. A missing field throws
			// JSONException, which is caught below, and the progress bar is still dismissed.
			JSONArray jsonArray=response.jsonObject.getJSONArray("list");
			switch (request.getRequestCode()) {
			case REQUEST_GET_TITLE:
				List<Title> list=YJsons1.JSONArrayToBeanListF(jsonArray, Title.class);
				// Clearing first makes this response replace the titles rather than append to
				// them.
				titles.clear();
				titles.addAll(list);
				Yr.d();
				initTitleBar();
				ziXunPagerAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The Handler is bound to the looper of the thread running this callback, and it dismisses
		// the progress bar 500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissPb();
			}
		}, 500);
	}
	
	@Override
	public void onGetJSONObjectError(Exception ex, Request request) {
		super.onGetJSONObjectError(ex, request);
		titleLoading = false;
		// Clearing the flag here lets the next connectivity broadcast try the request again.
		dismissPb();
		Yr.d(ex);
		Toast.makeText(getActivity(),"加载咨询列表出错",Toast.LENGTH_SHORT).show();
	}
	
	private void initTitleBar() {
		// Tabs are added in list order, so tab i shows titles.get(i), the same title the adapter
		// gives page i.
		for (Title title : titles) {
			TextView textView =(TextView) mInflater.inflate(R.layout.keshi_title_textview, null);
			textView.setText(title.getName());
			scrollView.add(textView);
		}
		scrollView.setIndicatorColor(getResources().getColor(R.color.green));
		Yr.d();
		scrollView.ok();
		
		scrollView.setOnItemClickedListener(new YHorizontalScrollView.OnItemClickedListener() {
			@Override
			public void onItemClicked(TextView curTv, int position,
					boolean changed) {
				// Tabs and pages come from the same titles list in the same order, so the tab
				// position can be used directly as the page index.
				pager.setCurrentItem(position);
			}
		});
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when no fragment exists yet for that position; each
	 * new page gets a ZiXunItemFragment that is given its Title before its view is created.
	 */
	class ZiXunPagerAdapter extends FragmentPagerAdapter{
		
		public ZiXunPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ZiXunItemFragment fragment = new ZiXunItemFragment();
			Title title = titles.get(position);
			fragment.setId(title);
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.size();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab highlight on the page the user swiped to.
		scrollView.setItem(position);
	}

	@Override
	public void onDestroyView() {
		// The null check and the reset make a repeated call do nothing, because unregistering a
		// receiver that is no longer registered throws IllegalArgumentException.
		if (broadCast != null) {
			getActivity().unregisterReceiver(broadCast);
			broadCast = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
