// Stand-in for the Baidu LBS cloud SDK: a search around a centre ("lng,lat"), radius in metres.
package com.baidu.mapapi.cloud;

public class NearbySearchInfo {
	public String ak;
	public int geoTableId;
	public String location;
	public int radius;
	public String sortby;
	public int pageIndex;
	public int pageSize = 10;
}
