// Stand-in for the Baidu search SDK: a bus line found.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;

public class BusLineResult extends SearchResult {
}
