// Stand-in for the Baidu map SDK: a marker overlay at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final BitmapDescriptor icon;
	final LatLng position;

	Marker(BitmapDescriptor icon, LatLng position) {
		this.icon = icon;
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
