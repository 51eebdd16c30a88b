// Stand-in for the Baidu LBS cloud SDK: one POI of a search result (distance in metres from the centre).
package com.baidu.mapapi.cloud;

public class CloudPoiInfo {
	public String title;
	public String address;
	public String phone;
	public double latitude;
	public double longitude;
	public int distance;
}
