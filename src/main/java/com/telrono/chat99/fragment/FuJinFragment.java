/*
 * Lists nearby places of one of two kinds, chosen by the "from" intent extra ("yaoDian" or
 * anything else), around MainActivity.location. Searches go out through MainActivity.mapHelper,
 * and the results come back asynchronously as Event objects. onEvent appends each page to
 * cloudPoiInfos, updates the list footers and broadcasts FILTER_DITU_FILTER. That list object is
 * also published as Const.nearCloudPoiInfos, so other screens read the same entries that
 * DiTuActivity is opened to by position. With no location at start, the search waits for an
 * "onReceiveLocation" event.
 */
package com.telrono.chat99.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.DiTuActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.bean.Event;
import com.telrono.chat99.utils.Actionbars;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.annotations.OnClick;
import com.selledex.android.utils.Yr;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class FuJinFragment extends YPBFragment implements XListView.IXListViewListener {
	@FindView(id = R.id.fujin_view_list)
	XListView listView;
	/**
	 * Set in initData to one of two fixed table ids, depending on from.
	 */
	private int tableId;
	/**
	 * Zero-based page index: onRefresh resets it to 0 and onLoadMore raises it by one before
	 * searching.
	 */
	private int page;

	private YSimpleAdapter adapter;
	public String actionBarTitle;
	private View headerView;
	private TextView headerTv;
	private String from;
	public boolean isLocation;

	@ContentView(id = R.layout.fragment_fujin)
	@Override
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {
		from = getActivity().getIntent().getStringExtra("from");
		// equals is called on the literal, so a missing (null) "from" extra selects the second
		// title without throwing.
		actionBarTitle = "yaoDian".equals(from) ? "附近药店" : "附近医院";
		Actionbars.initWithBack(getActivity(),
				findViewById(R.id.actionbar), actionBarTitle);
		initView();
		initData();
	}

	List<CloudPoiInfo> cloudPoiInfos;

	private void initData() {
		// Registration comes before any search is started, so a result event cannot arrive before
		// this fragment listens.
		MainActivity.YEvents.register(this);
		cloudPoiInfos = new ArrayList<CloudPoiInfo>();
		// Const.nearCloudPoiInfos is the same list object, so every clear or append here is
		// visible through Const.
		Const.nearCloudPoiInfos = cloudPoiInfos;
		tableId = "yaoDian".equals(from) ? 100694 : 92054;
		if (MainActivity.location == null) {
			Yr.d();
			// Without a location no search is sent yet; cloudSearch runs later when an
			// "onReceiveLocation" event arrives.
			listView.startInit(0);
		} else {
			Yr.d();
			cloudSearch();
		}

	}

	private void search(int pageIndex) {
		Yr.d();
		// Only pageIndex changes between calls; the table, the other numeric arguments and the
		// sort string are the same for every page.
		MainActivity.mapHelper.searchNear(tableId, 5000, pageIndex, 50,
				"distance:1", MainActivity.location);
	}

	private void initView() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		View headerView = mInflater.inflate(R.layout.fujin_list_header,
				null);
		headerView.findViewById(R.id.fujin_list_header_rl_main);
		headerTv = (TextView) headerView
				.findViewById(R.id.fujin_list_header_tv_location);
		listView.addHeaderView(headerView);
		adapter = new YSimpleAdapter() {

			@Override
			public int getCount() {
				// initView runs before initData, so setAdapter can query the count while
				// cloudPoiInfos is still null; the guard returns 0 then.
				return cloudPoiInfos == null ? 0 : cloudPoiInfos.size();
			}

			@Override
			protected void setUpView(int position, View layout) {
				CloudPoiInfo cloudPoiInfo = cloudPoiInfos.get(position);
				$text(R.id.fujin_list_item_tv_name).setText(cloudPoiInfo.title);
				// Integer division chooses the unit: 2500 gives 2500/1000 = 2 > 0, shown as 2 with
				// the kilometre suffix and the fraction dropped; 800 gives 0, shown as 800 with
				// the metre suffix.
				$text(R.id.fujin_list_item_tv_juLi)
						.setText(
								cloudPoiInfo.distance / 1000 > 0 ? cloudPoiInfo.distance
										/ 1000 + "公里"
										: cloudPoiInfo.distance
												+ "米");
			}

			@Override
			public int[] getSubViewId() {
				return new int[] { R.id.fujin_list_item_rl_main,R.id.fujin_list_item_tv_name,
						R.id.fujin_list_item_tv_juLi
						};
			}

			@Override
			public int getLayoutRes() {
				return R.layout.fujin_list_item;
			}

		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Yr.d(position);
				// The list has two header rows before the first item.
				startActivity(new Intent(getActivity(), DiTuActivity.class)
						.putExtra("position", position - 2)
						.putExtra("from", from).putExtra("isShowRight", true));

			}

		});
	}

	@Override
	public void onRefresh() {
		// Refresh empties the shared list and resets paging but sends no search itself; it also
		// clears MainActivity.isLocation.
		page = 0;
		cloudPoiInfos.clear();
		adapter.notifyDataSetChanged();
		listView.dismissFooter();
		MainActivity.isLocation = false;
		Yr.log();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the search, so the first load-more after the initial page 0
		// asks for page 1.
		page++;
		search(page);

	}

	@Override
	public void onInit(int flag) {
	}

	@OnClick(id = R.id.actionbar_rl_map)
	public void actionbar_rl_map(View v) {
		startActivity(new Intent(getActivity(), DiTuActivity.class).putExtra(
				"from", from));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);

	}

	/**
	 * Dispatches on event.source. For "onGetSearchResult", params are ordered as: search info, POI
	 * list, total count, page size, status.
	 */
	public void onEvent(Event event) {
		Yr.d();
		if (event.source.equals("onGetSearchResult")) {
			// The params are cast by position, so an event with a different order throws
			// ClassCastException; params[3] is not read here.
			NearbySearchInfo searchInfo = (NearbySearchInfo) event.params[0];
			List<CloudPoiInfo> poiList = (List<CloudPoiInfo>) event.params[1];
			int total = (Integer) event.params[2];
			int status = (Integer) event.params[4];

			// All three loading states are stopped whichever one started the search.
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.stopInit();
			listView.showFooter();

			// Pages are appended, so without the clear in onRefresh the results would pile up.
			cloudPoiInfos.addAll(poiList);
			Intent intent = new Intent("FILTER_DITU_FILTER");
			// The broadcast tells other receivers that the shared list has changed.
			getActivity().sendBroadcast(intent);
			// The end footer appears once the loaded count reaches total, or when status is 0.
			// With total 73 and 50 per page, it shows after the second page (50 + 23).
			if (cloudPoiInfos.size() == total || status == 0) {
				listView.showBottomFooter();
			}
			adapter.notifyDataSetChanged();
		} else if ("onGetReverseGeoCodeResult".equals(event.source)) {
			Yr.d();
			ReverseGeoCodeResult reverseGeoCodeResult = (ReverseGeoCodeResult) event.params[0];
			headerTv.setText("当前位置："
					+ reverseGeoCodeResult.getAddress());
			// The city and the full address are kept in MainActivity static fields for other code
			// to read.
			MainActivity.city = reverseGeoCodeResult.getAddressDetail().city;
			MainActivity.address = reverseGeoCodeResult.getAddress();

		} else if ("onReceiveLocation".equals(event.source)) {
			// The location's arrival triggers the first search that initData could not start.
			cloudSearch();
		} else if ("startLocation".equals(event.source)) {

		}
	}

	private void cloudSearch() {
		Yr.d();
		// The cloud manager and the geocoder are set up again before each search started from
		// here.
		MainActivity.mapHelper.initCloudManager();

		MainActivity.mapHelper.initGeoCoder();

		headerTv.setText("当前位置："
				+ MainActivity.location.getAddrStr());
		if (MainActivity.location != null) {
			search(0);
		}
	}
}
