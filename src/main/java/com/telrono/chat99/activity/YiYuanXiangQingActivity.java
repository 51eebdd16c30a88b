/*
 * Shows one hospital's details. It reads a hospital id from the launching intent and requests the
 * hospital record over HTTP. When the JSON reply arrives, it fills the views, splits the address
 * into city and remainder, and asks MainActivity's shared map helper to geocode it. The geocode
 * result comes back as an event, which starts a transit search from the user's current position to
 * the hospital. The transit result, another event, fills the route text. The map button and the
 * department chips depend on data from these callbacks, so they only do anything after the reply
 * and the geocode have come back.
 */
package com.telrono.chat99.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.example.lib_test.YMapHelper;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Event;
import com.telrono.chat99.bean.Item;
import com.telrono.chat99.bean.MyLatlng;
import com.telrono.chat99.bean.YiYuanDetail;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.StringUtils;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.android.views.FlowLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiYuanXiangQingActivity extends YPBActivity {
	@FindView(id = R.id.yiyuanxiangqing_iv_img)
	ImageView imgIv;
	@FindView(id = R.id.yiyuanxiangqing_tv_name)
	TextView nameTv;
	@FindView(id = R.id.yiyuanxiangqing_tv_pingJia)
	TextView pingJiaTv;
	@FindView(id = R.id.yiyuanxiangqing_view_stars)
	View starsView;
	@FindView(id = R.id.yiyuanxiangqing_rl_one)
	View oneRl;

	// 电话
	@FindView(id = R.id.yiyuanxiangqing_ll_dianHua)
	View dianHuaLl;
	@FindView(id = R.id.yiyuanxiangqing_iv_dianHua)
	ImageView dianHuaIv;
	@FindView(id = R.id.yiyuanxiangqing_tv_dianHua)
	TextView dianHuaTv;
	@FindView(id = R.id.yiyuanxiangqing_tv_xiangQing)
	TextView xiangQingTv;

	// 二
	// 地址
	@FindView(id = R.id.yiyuanxiangqing_ll_diZhi)
	View diZhiLl;
	@FindView(id = R.id.yiyuanxiangqing_iv_diZhi)
	ImageView diZhiIv;
	@FindView(id = R.id.yiyuanxiangqing_tv_diZhi)
	TextView diZhiTv;
	// 路线
	@FindView(id = R.id.yiyuanxiangqing_rl_luXian)
	View luXianRl;
	@FindView(id = R.id.yiyuanxiangqing_tv_luXian)
	TextView luXianTv;
	// 三
	// 科室
	@FindView(id = R.id.yiyuanxiangqing_ll_keShi)
	View keShiLl;
	@FindView(id = R.id.yiyuanxiangqing_two_layout_flow)
	FlowLayout flowLayout;

	// 四
	@FindView(id = R.id.yiyuanxiangqing_ll_four)
	View fourLl;
	// 医院概况
	@FindView(id = R.id.yiyuanxiangqing_rl_yiYuanGaiKuo)
	View yiYuanGaiKuoRl;
	@FindView(id = R.id.yiyuanxiangqing_iv_jianTou)
	ImageView jianTouIv;
	@FindView(id = R.id.yiyuanxiangqing_ll_three)
	View threeLl;
	@FindView(id = R.id.yiyuanxiangqing_rl_three)
	View threeRl;
	// 性质
	@FindView(id = R.id.yiyuanxiangqing_tv_xingZhi)
	TextView xingZhiTv;
	// 等级
	@FindView(id = R.id.yiyuanxiangqing_tv_dengJi)
	TextView dengJiTv;
	// 医院网址
	@FindView(id = R.id.yiyuanxiangqing_tv_yiYuanWangZhi)
	TextView yiYuanWangZhi1Tv;
	@FindView(id = R.id.yiyuanxiangqing_rl_yiYuanWangZhi)
	View yiYuanWangZhiRl;
	// 邮箱
	@FindView(id = R.id.yiyuanxiangqing_rl_youXiang)
	View youXiangRl;
	@FindView(id = R.id.yiyuanxiangqing_tv_youXiang)
	TextView youXiangTv;
	// 医保情况
	@FindView(id = R.id.yiyuanxiangqing_tv_yiBao)
	TextView yiBaoTv;
	// 编码
	@FindView(id = R.id.yiyuanxiangqing_rl_bianMa)
	View bianMaRl;
	@FindView(id = R.id.yiyuanxiangqing_tv_bianMa)
	TextView bianMaTv;
	// 科室
	@FindView(id = R.id.yiyuanxiangqing_tv_yiYuanKeShi)
	TextView yiYuanKeShiTv;

	/**
	 * Parsed hospital record, null until the HTTP reply has been handled.
	 */
	private YiYuanDetail detail;
	/**
	 * Departments from the reply's "deplist" array, parsed separately from the rest of the record.
	 */
	private List<Item> keShis;
	/**
	 * Geocoded hospital position, set only in the geocode event; the map button checks it for
	 * null.
	 */
	private LatLng location;
	/**
	 * Address prefix up to and including the first "市". It is used for geocoding, for the transit
	 * search and for comparing against the user's own address.
	 */
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yi_yuan_xiang_qing);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "医院详情");
		// Registers this activity so onEvent receives the map helper's geocode and transit
		// results; onDestroy unregisters it.
		MainActivity.YEvents.register(this);
		initData();
	}

	private void initData() {
		String id = getIntent().getStringExtra("hospitalId");
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "info").putParam("hospitalId", id);
		// The cache key is the URL's no-auth form, while the request goes to the full URL. A
		// cached reply stays alive for 86400 seconds, one day. The reply is delivered to
		// onGetJSONObjectSuccess.
		YHttps.getJSONObject(Request.newInstance(this).setCacheKey(url.getNoAuthUrl()).setAliveSecond(86400L).setUrl(url.toString()));
	}

	public void onClick_actionbar_rl_map(View v) {
		// location is still null until the geocode event arrives, so the user is asked to retry.
		if (location == null) {
			Yr.toast("稍等一下再试试");
		} else {
			startActivity(new Intent(this, DiTuActivity.class).putExtra("from", YiYuanXiangQingActivity.class.getSimpleName()).putExtra("name", detail.getName()).putExtra("isShowRight", false).putExtra("location", new MyLatlng(location)));
		}

	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		if (Utils.isError(response))
			return;

		JSONObject data = response.jsonObject.getJSONObject("data");
		// The department array is removed from data before the bean conversion, so the detail bean
		// is built from the remaining fields only.
		JSONArray deplist = (JSONArray) data.remove("deplist");
		keShis = YJsons1.JSONArrayToBeanListF(deplist, Item.class);
		detail = YJsons1.JSONObjToBeanF(data, YiYuanDetail.class);

		// For example, "杭州市西湖区某路1号" gives city "杭州市" and address "西湖区某路1号". If there is no "市",
		// indexOf returns -1, so city is empty and address keeps the full text.
		city = detail.getAddress().substring(0, detail.getAddress().indexOf("市") + 1);
		String address = detail.getAddress().replaceAll(city, "");
		Yr.d("区域编码：city=" + city + " , address=" + address);
		// The result comes back through onEvent with source "onGetGeoCodeResult".
		MainActivity.mapHelper.geocode(city, city + address);
		initView();
	}

	public void onEvent(Event event) {
		if ("onGetGeoCodeResult".equals(event.source)) {
			Yr.d();
			GeoCodeResult result = (GeoCodeResult) event.params[0];
			// The text is set when the user's current address does not contain the hospital's
			// city. The transit search below still runs, and its result replaces this text.
			if (!MainActivity.location.getAddrStr().contains(city)) {
				luXianTv.setText("您不在当前城市");
			}
			location = result.getLocation();
			Yr.logValues(15, MainActivity.location.getLatitude(), MainActivity.location.getLongitude(), location);
			// Transit search within city, from the user's current coordinates to the geocoded
			// hospital; the result arrives as "onGetTransitRouteResult".
			MainActivity.mapHelper.transitSearch(city, new LatLng(MainActivity.location.getLatitude(), MainActivity.location.getLongitude()), location);
		} else if ("onGetTransitRouteResult".equals(event.source)) {
			Yr.d();
			TransitRouteResult result = (TransitRouteResult) event.params[0];
			List<TransitRouteLine> routeLines = result.getRouteLines();
			String lings = "";
			routeLines = result.getRouteLines();
			// Each route line's summary, with its spaces removed, is followed by "/". Two lines A
			// and B give "乘坐A/B/".
			for (int i = 0; i < routeLines.size(); i++) {
				lings += YMapHelper.getRouteLineInfo(routeLines.get(i)).replace(" ", "");
				lings += "/";
			}
			luXianTv.setText("乘坐" + lings);
		}
	}

	private void initView() {
		YXUtils.display(detail.getImgurl(), imgIv, null);
		nameTv.setText(detail.getName());

		diZhiTv.setText(detail.getAddress());

		xingZhiTv.setText(detail.getNature());
		dianHuaTv.setText(detail.getPhone());

		dengJiTv.setText(detail.getGrade());
		yiYuanWangZhi1Tv.setText(detail.getSite());
		// The intro is passed through StringUtils.guoHtmlSp first and then rendered as HTML
		// markup.
		xiangQingTv.setText(Html.fromHtml(StringUtils.guoHtmlSp(detail.getIntro())));
		youXiangTv.setText(detail.getEmail());

		yiBaoTv.setText(detail.getMediea());
		bianMaTv.setText(detail.getPostcode());
		// With no departments, the whole department section is hidden and no click listener is
		// set.
		if (keShis == null || keShis.size() == 0) {
			keShiLl.setVisibility(View.GONE);
		} else {
			// Chips are added in list order, so a chip's position in flowLayout equals its index
			// in keShis.
			for (Item item : keShis) {
				View inflate = getLayoutInflater().inflate(R.layout.yiyuanxiangqing_flowlayout_textview, null);
				TextView tv = (TextView) inflate.findViewById(R.id.yiyuanxiangqing_flowlayout_textview_tv);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				inflate.setLayoutParams(lp);
				tv.setText(item.getTitle());
				flowLayout.addView(inflate);
			}
			flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position, ViewGroup parent) {
					// Relies on that chip order to map the clicked position back to its
					// department, whose id is passed to the department page.
					Item item = keShis.get(position);
					Yr.d(item.getTitle());
					Intent intent = new Intent(YiYuanXiangQingActivity.this, KeShiXiangQingActivity.class);
					intent.putExtra("id", item.getId());
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity is torn down, so later map events are no longer
		// delivered to it.
		MainActivity.YEvents.unregister(this);
		super.onDestroy();
	}

	/**
	 * Handles the phone row. The number dialled is the text currently shown in dianHuaTv, which
	 * initView filled from the record.
	 */
	public void onClick_yiyuanxiangqing_ll_dianHua(View v) {
		if (dianHuaTv.getText().toString().contains("/")) {
			// Keeps only the text before the "/", with surrounding spaces trimmed.
			// For example, "0571-1234 /0571-5678" dials "0571-1234".
			callPhone(this, dianHuaTv.getText().toString().substring(0, dianHuaTv.getText().toString().indexOf("/")).trim());
		} else {
			callPhone(this, dianHuaTv.getText().toString());
		}
	}

	// 直接打电话
	public static void callPhone(Activity activity, String phoneNumber) {
		// 开启拨打电话的通道
		Intent intent = new Intent();
		// 设置拨打电话的动作
		intent.setAction(Intent.ACTION_CALL);
		// 设置拨打电话的号码
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// 开启通道
		activity.startActivity(intent);
	}
}
