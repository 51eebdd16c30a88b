// Stand-in for the Baidu map SDK: the map model behind a MapView. It keeps the overlays, the
// user's position, the status and the marker listener; nothing is rendered.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	// The overlay list; callers read it by reflection under this name.
	private final List<Overlay> f = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus mapStatus = new MapStatus(new LatLng(39.9151, 116.4039), 12f);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMarkerClickListener markerClickListener;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void clear() {
		f.clear();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		f.add(overlay);
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
