/*
 * A grid cell holding a drawable resource id, a display name and a numeric id, all set by the
 * constructor.
 */
package com.telrono.chat99.bean;

/**
 * 查找页按科室、按部位的格子
 */
public class SearchItem {
	public int drawable;
	public String name;
	public int id;

	public SearchItem(int drawable, String name, int id) {
		this.drawable = drawable;
		this.name = name;
		this.id = id;
	}
}
