package com.telrono.chat99.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.example.lib_test.YMapHelper;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.Yr;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.MyLatlng;
import com.telrono.chat99.utils.Actionbars;

/**
 * 地图：医院详情的一家医院，或附近的药店、医院（Const.nearCloudPoiInfos，收到 FILTER_DITU_FILTER 时刷新），
 * 点选地点后可查从当前位置去那里的公交路线（结果放到 Const.transitRouteResult，由 LuXianActivity 选择）
 */
public class DiTuActivity extends YPBActivity {
	private static final int REQUEST_LUXIAN = 1;

	@FindView(id = R.id.ditu_fl_map)
	FrameLayout mapLayout;
	@FindView(id = R.id.ditu_ll_info)
	View infoLayout;
	@FindView(id = R.id.ditu_tv_mingCheng)
	TextView nameTv;
	@FindView(id = R.id.ditu_tv_diZhi)
	TextView addressTv;
	@FindView(id = R.id.ditu_tv_dianHua)
	TextView phoneTv;
	@FindView(id = R.id.ditu_tv_luXian)
	TextView routeTv;

	private YMapHelper mapHelper;
	private LatLng end;
	private String endName;
	private boolean isYiYuan;

	private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showPois();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_di_tu);
		String from = getIntent().getStringExtra("from");
		final String name = getIntent().getStringExtra("name");
		isYiYuan = YiYuanXiangQingActivity.class.getSimpleName().equals(from);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar),
				isYiYuan ? name : "yaoDian".equals(from) ? "附近药店" : "附近医院");

		mapHelper = new YMapHelper(this, "YOUR_BAIDU_MAP_KEY") {
			@Override
			protected void onAddMarker(OverlayOptions oo, Overlay addOverlay, Bundle bundle, int position) {
				bundle.putInt("position", position);
			}

			@Override
			public void onGetTransitRouteResult(BaiduMap baiduMap, TransitRouteResult result) {
				Const.transitRouteResult = result;
				startActivityForResult(new Intent(DiTuActivity.this, LuXianActivity.class).putExtra("end", endName),
						REQUEST_LUXIAN);
			}
		};
		mapHelper.initMapView(mapLayout);
		mapHelper.initRoutePlanSearch();
		if (MainActivity.location != null) mapHelper.onReceiveLocation(MainActivity.location);

		if (isYiYuan) {
			MyLatlng location = (MyLatlng) getIntent().getSerializableExtra("location");
			final LatLng ll = new LatLng(location.latitude, location.longitude);
			List<LatLng> latLngs = new ArrayList<LatLng>();
			latLngs.add(ll);
			mapHelper.updateBaiduMapByLatLngs(latLngs);
			mapHelper.getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					showInfo(name, null, null, ll);
					return true;
				}
			});
			showInfo(name, null, null, ll);
		} else {
			mapHelper.getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					showPoi(marker.getExtraInfo().getInt("position"));
					return true;
				}
			});
			showPois();
			int position = getIntent().getIntExtra("position", -1);
			if (position >= 0) showPoi(position);
			registerReceiver(filterReceiver, new IntentFilter("FILTER_DITU_FILTER"));
		}
	}

	private void showPois() {
		if (Const.nearCloudPoiInfos != null && !Const.nearCloudPoiInfos.isEmpty()) {
			mapHelper.updateBaiduMap(Const.nearCloudPoiInfos);
		}
	}

	private void showPoi(int position) {
		CloudPoiInfo info = Const.nearCloudPoiInfos.get(position);
		showInfo(info.title, info.address, info.phone, new LatLng(info.latitude, info.longitude));
	}

	private void showInfo(String name, String address, String phone, LatLng ll) {
		end = ll;
		endName = name;
		infoLayout.setVisibility(View.VISIBLE);
		nameTv.setText(name);
		addressTv.setText(address);
		phoneTv.setText(phone);
		routeTv.setText("");
		mapHelper.animate(ll);
	}

	public void onClick_fangDa(View v) {
		mapHelper.zoomUp();
	}

	public void onClick_suoXiao(View v) {
		mapHelper.zoomDown();
	}

	public void onClick_dingWei(View v) {
		if (MainActivity.location == null) {
			Yr.toast("稍等一下再试试");
		} else {
			mapHelper.animateMapStatus(MainActivity.location.getLatitude(), MainActivity.location.getLongitude());
		}
	}

	/**
	 * 查从当前位置到所选地点的公交路线
	 */
	public void onClick_luXian(View v) {
		if (MainActivity.location == null) {
			Yr.toast("稍等一下再试试");
		} else {
			mapHelper.transitSearch(MainActivity.city, new LatLng(MainActivity.location.getLatitude(),
					MainActivity.location.getLongitude()), end);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LUXIAN && resultCode == RESULT_OK) {
			int position = data.getIntExtra("position", 0);
			routeTv.setText(YMapHelper.getRouteLineInfo(Const.transitRouteResult.getRouteLines().get(position)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapHelper.onResume();
	}

	@Override
	protected void onPause() {
		mapHelper.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (!isYiYuan) unregisterReceiver(filterReceiver);
		mapHelper.onDestroy();
		super.onDestroy();
	}
}
