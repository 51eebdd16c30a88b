// Stand-in for the Baidu map demo's route overlays (overlayutil): marks a route's start and end
// on the map and moves the map over them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;

abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	RouteLine<?> route;

	RouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void addToMap() {
		map.addOverlay(new MarkerOptions().position(route.getStarting()));
		map.addOverlay(new MarkerOptions().position(route.getTerminal()));
	}

	public void zoomToSpan() {
		map.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
				.include(route.getStarting()).include(route.getTerminal()).build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
