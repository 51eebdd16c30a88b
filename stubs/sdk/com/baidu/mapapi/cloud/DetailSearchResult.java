// Stand-in for the Baidu LBS cloud SDK: the result of a detail search.
package com.baidu.mapapi.cloud;

public class DetailSearchResult {
	public int status;
	public CloudPoiInfo poiInfo;
}
