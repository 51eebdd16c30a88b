// Stand-in for the Baidu search SDK: a driving route from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine<LatLng> {
	DrivingRouteLine(LatLng from, LatLng to) {
		super(from, to, 10);
		getAllStep().add(to);
	}
}
