// Stand-in for the Baidu LBS cloud's stored tables: the small POI table the cloud, geocoding and
// route stand-ins answer from (92054: hospitals, 100694: pharmacies; around the default place;
// 0: places only the geocoder knows, the hospitals of stubs/server/data/hospitals.json).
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
		ROWS.add(new Row(0, "上海华山医院", "上海市静安区乌鲁木齐中路12号", "021-52889999", "医院", 31.2165, 121.4435));
		ROWS.add(new Row(0, "北京朝阳社区医院", "北京市朝阳区建国路1号", "010-65000000", "医院", 39.9080, 116.4590));
		ROWS.add(new Row(0, "广州第一人民医院", "广州市越秀区盘福路1号", "020-81048888", "医院", 23.1370, 113.2610));
		ROWS.add(new Row(0, "北京东城中心医院", "北京市东城区帅府园3号", "010-65100005", "医院", 39.9130, 116.4185));
		ROWS.add(new Row(0, "北京天坛中医医院", "北京市东城区天坛路6号", "010-65100006", "医院", 39.8830, 116.4030));
		ROWS.add(new Row(0, "北京西城区人民医院", "北京市西城区西直门南大街9号", "010-65100007", "医院", 39.9350, 116.3550));
		ROWS.add(new Row(0, "北京安定门社区医院", "北京市东城区安定门东大街8号", "010-65100008", "医院", 39.9490, 116.4110));
		ROWS.add(new Row(0, "北京和平民营医院", "北京市朝阳区光华路9号", "010-65100009", "医院", 39.9140, 116.4530));
		ROWS.add(new Row(0, "北京海淀医院", "北京市海淀区中关村大街10号", "010-65100010", "医院", 39.9830, 116.3160));
		ROWS.add(new Row(0, "北京丰台妇幼保健院", "北京市丰台区丰台路11号", "010-65100011", "医院", 39.8580, 116.2870));
		ROWS.add(new Row(0, "北京崇文门诊部", "北京市东城区崇文门外大街12号", "010-65100012", "医院", 39.8970, 116.4180));
		ROWS.add(new Row(0, "北京口腔医院", "北京市东城区天坛西里13号", "010-65100013", "医院", 39.8800, 116.3980));
		ROWS.add(new Row(0, "北京石景山医院", "北京市石景山区石景山路14号", "010-65100014", "医院", 39.9060, 116.2230));
		ROWS.add(new Row(0, "上海徐汇中医医院", "上海市徐汇区宛平南路15号", "021-64100015", "医院", 31.2000, 121.4520));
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
