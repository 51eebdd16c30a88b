// Stand-in for the Baidu LBS cloud SDK: one page of a search (status 0 = done; total = all matches).
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult {
	public int status;
	public int total;
	public int size;
	public List<CloudPoiInfo> poiList = new ArrayList<CloudPoiInfo>();
}
