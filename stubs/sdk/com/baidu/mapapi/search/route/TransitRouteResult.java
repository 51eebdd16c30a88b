// Stand-in for the Baidu search SDK: transit routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	final List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();
	final SuggestAddrInfo suggestAddrInfo = new SuggestAddrInfo();

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}

	public SuggestAddrInfo getSuggestAddrInfo() {
		return suggestAddrInfo;
	}
}
