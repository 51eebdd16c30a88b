// Stand-in for the Baidu search SDK's geocoder, answered on the main thread from what it knows:
// the device place (LocationClient) and the POI table. An address it does not know gives
// RESULT_NOT_FOUND with the device place; a point gives the address of the nearest known place.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.cloud.PoiTable;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.address = option.address;
		PoiTable.Row row = PoiTable.find(option.address);
		if (row != null) {
			result.location = row.location;
		} else {
			BDLocation here = LocationClient.current();
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			result.location = new LatLng(here.getLatitude(), here.getLongitude());
		}
		final OnGetGeoCoderResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		BDLocation here = LocationClient.current();
		PoiTable.Row row = PoiTable.nearest(option.location);
		if (option.location.distanceTo(new LatLng(here.getLatitude(), here.getLongitude())) <= option.location.distanceTo(row.location)) {
			result.address = here.getAddrStr();
			result.addressDetail.city = here.getCity();
		} else {
			result.address = row.address;
			result.addressDetail.city = row.city();
		}
		final OnGetGeoCoderResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
