package com.telrono.chat99;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.bean.Advisory;
import com.telrono.chat99.bean.SearchItem;

/**
 * 页面之间共用的数据
 */
public class Const {
	public static MainActivity mainActivity;
	/** 附近的药店、医院，地图页面显示 */
	public static List<CloudPoiInfo> nearCloudPoiInfos;
	/** 地图页面查到的公交路线，路线页面显示 */
	public static TransitRouteResult transitRouteResult;
	/** 咨询记录 */
	public static List<Advisory> advisories = new ArrayList<Advisory>();
	/** 有未读消息的咨询记录的位置 */
	public static List<Integer> unreadPositions = new ArrayList<Integer>();

	/** 按科室查找，id 作为 classid */
	public static List<SearchItem> anKeShiList = Arrays.asList(
			new SearchItem(R.drawable.ic_search_neike, "内科", 1),
			new SearchItem(R.drawable.ic_search_waike, "外科", 2),
			new SearchItem(R.drawable.ic_search_fuchanke, "妇产科", 3),
			new SearchItem(R.drawable.ic_search_erke, "儿科", 4),
			new SearchItem(R.drawable.ic_search_nanke, "男科", 5),
			new SearchItem(R.drawable.ic_search_pifuxingbingke, "皮肤性病科", 6),
			new SearchItem(R.drawable.ic_search_wuguanke, "五官科", 7),
			new SearchItem(R.drawable.ic_search_zhongliuke, "肿瘤科", 8),
			new SearchItem(R.drawable.ic_shengjingjingshen, "神经精神科", 9),
			new SearchItem(R.drawable.ic_search_qita, "其他", 10));

	/** 按部位查找，id 作为 place */
	public static List<SearchItem> anBuWeiList = Arrays.asList(
			new SearchItem(R.drawable.ic_search_toubu, "头部", 1),
			new SearchItem(R.drawable.ic_search_jingbu, "颈部", 2),
			new SearchItem(R.drawable.ic_search_xiongbu, "胸部", 3),
			new SearchItem(R.drawable.ic_search_fubu, "腹部", 4),
			new SearchItem(R.drawable.ic_search_yaobu, "腰部", 5),
			new SearchItem(R.drawable.ic_search_beibu, "背部", 6),
			new SearchItem(R.drawable.ic_search_penbu, "盆部", 7),
			new SearchItem(R.drawable.ic_search_tunbu, "臀部", 8),
			new SearchItem(R.drawable.ic_shengzhibuwei, "生殖部位", 9),
			new SearchItem(R.drawable.ic_search_sizhi, "四肢", 10),
			new SearchItem(R.drawable.ic_search_pifu, "皮肤", 11),
			new SearchItem(R.drawable.ic_search_quanshen, "全身", 12));
}
