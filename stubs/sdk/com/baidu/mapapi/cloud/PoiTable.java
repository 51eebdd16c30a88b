// Stand-in for the Baidu LBS cloud's stored tables: the small POI table the cloud, geocoding and
// route stand-ins answer from (92054: hospitals, 100694: pharmacies; around the default place).
package com.baidu.mapapi.cloud;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PoiTable {
	public static class Row {
		public final int geoTableId;
		public final String title, address, phone, tags;
		public final LatLng location;

		Row(int geoTableId, String title, String address, String phone, String tags, double lat, double lng) {
			this.geoTableId = geoTableId;
			this.title = title;
			this.address = address;
			this.phone = phone;
			this.tags = tags;
			this.location = new LatLng(lat, lng);
		}

		/** The address up to its first "市", e.g. 北京市. */
		public String city() {
			return address.substring(0, address.indexOf("市") + 1);
		}
	}

	private static final List<Row> ROWS = new ArrayList<Row>();
	static {
		ROWS.add(new Row(92054, "东城中心医院", "北京市东城区帅府园1号", "010-65000001", "医院 综合", 39.9125, 116.4178));
		ROWS.add(new Row(92054, "长安街人民医院", "北京市东城区东交民巷1号", "010-65000002", "医院 综合", 39.9020, 116.4170));
		ROWS.add(new Row(92054, "西城中医医院", "北京市西城区西直门南大街11号", "010-65000003", "医院 中医", 39.9362, 116.3546));
		ROWS.add(new Row(92054, "北城儿童医院", "北京市东城区美术馆后街23号", "010-65000004", "医院 儿科", 39.9295, 116.4086));
		ROWS.add(new Row(92054, "通州区医院", "北京市通州区新华南路109号", "010-65000005", "医院 综合", 39.9020, 116.6570));
		ROWS.add(new Row(100694, "前门大药房", "北京市东城区前门大街18号", "010-65100001", "药店", 39.8970, 116.3980));
		ROWS.add(new Row(100694, "王府井药店", "北京市东城区王府井大街88号", "010-65100002", "药店 24小时", 39.9140, 116.4110));
		ROWS.add(new Row(100694, "西单平价药房", "北京市西城区西单北大街120号", "010-65100003", "药店", 39.9100, 116.3740));
		ROWS.add(new Row(100694, "东四社区药房", "北京市东城区东四北大街35号", "010-65100004", "药店 医保", 39.9290, 116.4170));
	}

	public static List<Row> rows() {
		return ROWS;
	}

	/** The row whose title or address the text names (or that contains the text), else null. */
	public static Row find(String text) {
		if (text == null || text.length() == 0)
			return null;
		for (Row r : ROWS) {
			if (text.contains(r.title) || text.contains(r.address) || r.address.contains(text) || r.title.contains(text))
				return r;
		}
		return null;
	}

	public static Row nearest(LatLng point) {
		Row best = null;
		for (Row r : ROWS) {
			if (best == null || point.distanceTo(r.location) < point.distanceTo(best.location))
				best = r;
		}
		return best;
	}
}
