// Stand-in for the Baidu search SDK: a route end, a point or a place named in a city (a place is
// looked up in the stand-in's POI table).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.cloud.PoiTable;
import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}

	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		PoiTable.Row row = PoiTable.find(place);
		return new PlanNode(row == null ? null : row.location);
	}
}
