// Stand-in for the Baidu search SDK: places proposed for an ambiguous route end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class SuggestAddrInfo {
	final List<PoiInfo> start = new ArrayList<PoiInfo>();
	final List<PoiInfo> end = new ArrayList<PoiInfo>();

	public List<PoiInfo> getSuggestStartNode() {
		return start;
	}

	public List<PoiInfo> getSuggestEndNode() {
		return end;
	}
}
