/*
 * Copies latitude and longitude out of a Baidu map LatLng into final doubles so the pair can be
 * serialized.
 */
package com.telrono.chat99.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class MyLatlng implements Serializable{
	private static final long serialVersionUID = 1L;
	public final double latitude;
	 /** 经度 */
    public final double longitude;

	/**
	 * Reads both fields of latLng directly, so a null argument throws NullPointerException.
	 */
	public MyLatlng(LatLng latLng) {
		super();
		this.latitude = latLng.latitude;
		this.longitude = latLng.longitude;
	}
}
