// Stand-in for the Baidu LBS cloud SDK: nearby search over the stand-in's PoiTable (the rows of
// the given table within the radius, nearest first, one page), answered on the main thread.
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudManager {
	private static final CloudManager instance = new CloudManager();
	private CloudListener listener;

	public static CloudManager getInstance() {
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public void nearbySearch(NearbySearchInfo info) {
		String[] lngLat = info.location.split(",");
		LatLng centre = new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
		List<CloudPoiInfo> found = new ArrayList<CloudPoiInfo>();
		for (PoiTable.Row r : PoiTable.rows()) {
			int distance = centre.distanceTo(r.location);
			if (r.geoTableId != info.geoTableId || distance > info.radius)
				continue;
			CloudPoiInfo poi = new CloudPoiInfo();
			poi.title = r.title;
			poi.address = r.address;
			poi.phone = r.phone;
			poi.latitude = r.location.latitude;
			poi.longitude = r.location.longitude;
			poi.distance = distance;
			found.add(poi);
		}
		Collections.sort(found, new Comparator<CloudPoiInfo>() {
			@Override
			public int compare(CloudPoiInfo a, CloudPoiInfo b) {
				return a.distance - b.distance;
			}
		});
		final CloudSearchResult result = new CloudSearchResult();
		result.total = found.size();
		int from = Math.min(found.size(), info.pageIndex * info.pageSize);
		result.poiList.addAll(found.subList(from, Math.min(found.size(), from + info.pageSize)));
		result.size = result.poiList.size();
		final CloudListener l = listener;
		// Never fails: the error code passed is always 0, whereas the Baidu SDK queries its cloud
		// service over the network and reports a nonzero code on failure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null)
					l.onGetSearchResult(result, 0);
			}
		});
	}
}
