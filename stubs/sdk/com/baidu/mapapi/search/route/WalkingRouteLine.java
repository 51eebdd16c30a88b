// Stand-in for the Baidu search SDK: a walking route from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine<LatLng> {
	WalkingRouteLine(LatLng from, LatLng to) {
		super(from, to, 1.2);
		getAllStep().add(to);
	}
}
