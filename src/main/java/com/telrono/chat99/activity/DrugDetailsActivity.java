/*
 * Shows one drug's details in two swipeable tabs, summary and instructions, lets a logged-in user
 * toggle it as a favorite, and gathers nearby points for a map screen. onCreate reads id, title
 * and classid from the intent, points Const.nearCloudPoiInfos at this activity's poiInfos list,
 * starts the nearby search and requests drug info cached for a week. Both request types return
 * through onGetJSONObjectSuccess and are told apart by request code. A drug-info response builds
 * the Drug returned by getDrug and sets the favorite button's selected state. A favorite response
 * flips that state and clears cached drug info. onEvent appends nearby search results to poiInfos,
 * sends the "FILTER_DITU_FILTER" broadcast and starts a new search when a location arrives.
 */
package com.telrono.chat99.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Drug;
import com.telrono.chat99.bean.Event;
import com.telrono.chat99.fragment.DrugDetailsInstrucationsFragment;
import com.telrono.chat99.fragment.DrugDetailsSummaryFragment;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.telrono.chat99.view.YSelectorRelativeLayout;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.Yr;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugDetailsActivity extends YPBActivity implements View.OnClickListener {

	@FindView(id = R.id.iv_actionbar_right)
	Button btnFavorite;
	@FindView(id = R.id.iv_actionbar_right2)
	Button btnNearlyDrugStore;
	@FindView(id = R.id.search_indicator)
	View indicator;
	@FindView(id = R.id.drugdetails_viewpager)
	ViewPager viewPager;
	@FindView(id = R.id.drugdetails_tv_summary)
	TextView tvSummary;
	@FindView(id = R.id.drugdetails_tv_instructions)
	TextView tvInstructions;
	@FindView(id = R.id.bottom_rl_ziXunBtn)
	YSelectorRelativeLayout yrl_lijizixun;

	/**
	 * Request codes let the shared success and error callbacks tell drug-info responses from
	 * favorite responses.
	 */
	private int GET_DRUGINFO_REQUEST = 0x625;
	private int ADD_FAVORITE_REQUEST = 0x610;

	/**
	 * 0 means summary and 1 means instructions; the click handlers compare against it to skip
	 * animating to the tab already shown.
	 */
	private int currentTab;
	/**
	 * The distance the indicator slides between the two tabs, read from a dimension resource.
	 */
	private float indicatorWidth;

	private Drug drug;

	public String id;

	public Intent intent;

	public String title;

	public String classid;

	/**
	 * Shared by reference through Const.nearCloudPoiInfos, so results appended in onEvent are
	 * visible to anything that reads Const.
	 */
	private ArrayList<CloudPoiInfo> poiInfos = new ArrayList<CloudPoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initDrugInfoData and favoriteDrug, because both put the id field into
		// their URLs.
		parseIntent();

		setContentView(R.layout.activity_drugdetails);
		MainActivity.YEvents.register(this);

		// Set before cloudSearch so that search results go into this instance's list.
		Const.nearCloudPoiInfos = poiInfos;
		cloudSearch();

		showPb();

		initViews();
		initDrugInfoData();
	}

	private void favoriteDrug() {
		// The drug id is sent under the "hospitalid" parameter.
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "adddrugsc")
				.putParam("hospitalid", id)
				.putParam("userid", "" + ChatApp.getUser_2().getIid());
		Request request = Request.newInstance(this);
		// Disabled until the favorite request completes or fails, which enables it again.
		btnFavorite.setEnabled(false);
		YHttps.getJSONObject(request.setRequestCode(ADD_FAVORITE_REQUEST)
				.setUrl(url.toString()).setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(0));
	}

	private void initDrugInfoData() {
		Urls.Url url = Urls
				.getUrl(Urls.TYPE_APPHOSPITAL)
				.putParam("type", "druginfo")
				.putParam("hospitalId", id)
				.putParam(
						"userid",
						ChatApp.isLogined() ? ""
								+ ChatApp.getUser_2().getIid() : "0");

		Request request = Request.newInstance(this);
		// 7 * 24 * 60 * 60 = 604800 seconds, one week, keyed by the URL without auth; a favorite
		// change clears it so the next load reflects the new state.
		YHttps.getJSONObject(request.setRequestCode(GET_DRUGINFO_REQUEST)
				.setUrl(url.toString()).setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(7 * 24 * 60 * 60));
	}

	private void initViews() {
		indicatorWidth = getResources().getDimension(
				R.dimen.search_indicator_width);

		DrugdetailsPagerAdapter adapter = new DrugdetailsPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// A swipe calls scrollIndicator too, so the indicator and currentTab follow the page
		// however it was changed.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				scrollIndicator(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		tvSummary.setOnClickListener(this);
		tvInstructions.setOnClickListener(this);
		btnFavorite.setOnClickListener(this);
		btnNearlyDrugStore.setOnClickListener(this);
		yrl_lijizixun.setOnClickListener(this);
	}

	/**
	 * Tab 0 animates translationX from indicatorWidth to 0 over 200 ms, and tab 1 from 0 to
	 * indicatorWidth; any other value only sets the page.
	 */
	private void scrollIndicator(int tab) {
		viewPager.setCurrentItem(tab);
		switch (tab) {
		case 0:
			ObjectAnimator
					.ofFloat(indicator, "translationX",
							new float[] { indicatorWidth, 0 }).setDuration(200)
					.start();
			currentTab = 0;
			break;

		case 1:
			ObjectAnimator
					.ofFloat(indicator, "translationX",
							new float[] { 0, indicatorWidth }).setDuration(200)
					.start();
			currentTab = 1;
			break;

		default:
			break;
		}
	}

	private void parseIntent() {
		intent = getIntent();
		classid = intent.getStringExtra("classid");
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Favoriting needs a login; a guest only gets a toast.
		case R.id.iv_actionbar_right:
			if (ChatApp.isLogined()) {
				favoriteDrug();
			} else {
				Yr.toast("您还没登录哦~");
			}
			break;
		// Opens the map screen with from "yaoDian" and isShowRight false.
		case R.id.iv_actionbar_right2:
			startActivity(new Intent(DrugDetailsActivity.this,
					DiTuActivity.class).putExtra("from", "yaoDian")
					.putExtra("isShowRight", false));
			break;

		case R.id.drugdetails_tv_summary:
			clickSummary();
			break;

		case R.id.drugdetails_tv_instructions:
			clickInstructions();
			break;

		case R.id.bottom_rl_ziXunBtn:
			boolean isLogined = Utils.isLogined(DrugDetailsActivity.this);
			if (isLogined) {
				Utils.tiWen(DrugDetailsActivity.this, "0");
			}
			break;
		default:
			break;
		}
	}

	private void clickInstructions() {
		if (currentTab != 1) {
			scrollIndicator(1);
		}
	}

	private void clickSummary() {
		if (currentTab != 0) {
			scrollIndicator(0);
		}
	}

	/**
	 * Always holds two pages; getItem builds a new fragment for position 0 or 1 and returns null
	 * for any other position.
	 */
	class DrugdetailsPagerAdapter extends FragmentPagerAdapter {

		public DrugdetailsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new DrugDetailsSummaryFragment();
				break;
			case 1:
				fragment = new DrugDetailsInstrucationsFragment();
				break;

			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	public Drug getDrug() {
		return this.drug;
	}

	public void setDrug(Drug drug) {
		this.drug = drug;
	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		dismissPb();
		// Re-enabled before the error check, so a favorite response that carries a server error
		// still frees the button.
		if (request.getRequestCode() == ADD_FAVORITE_REQUEST) {
			btnFavorite.setEnabled(true);
		}

		if (!Utils.isError(response)) {
			if (request.getRequestCode() == GET_DRUGINFO_REQUEST) {
				Yr.d(response);
				try {
					JSONObject data = response.jsonObject.getJSONObject("data");

					// These locals shadow the id field, which keeps the value from the intent.
					String id = data.getString("id");
					String name = data.getString("name");
					String englisehame = data.getString("englisehame");
					String imgurl = data.getString("imgurl");
					String productname = data.getString("productname");
					String price = data.getString("price");
					String allcode = data.getString("allcode");
					String huaxue = data.getString("huaxue");
					String yaoli = data.getString("yaoli");
					String intro = data.getString("intro");
					// getString and getJSONArray throw on a missing key; the catch leaves the
					// previous Drug in place, which is null on first load.
					JSONArray asklist = data.getJSONArray("asklist");
					Yr.d(asklist);
					String issc = data.getString("issc");

					Drug drug = new Drug(id, name, englisehame, imgurl,
							productname, price, allcode, huaxue, yaoli, intro,
							asklist, issc);
					setDrug(drug);

					// An issc of "0" leaves the button unselected, and any other value selects it.
					if ("0".equals(issc)) {
						btnFavorite.setSelected(false);
					} else {
						btnFavorite.setSelected(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (request.getRequestCode() == ADD_FAVORITE_REQUEST) {
				Yr.d(response);
				String status = response.jsonObject.getString("status");
				// A status of 1 or more counts as success; the toast is chosen from the state
				// before the flip, so a selected button reports removal.
				if (Integer.valueOf(status) >= 1) {
					if (btnFavorite.isSelected()) {
						Yr.toast("取消收藏");
					} else {
						Yr.toast("收藏成功");
					}
					btnFavorite.setSelected(!btnFavorite.isSelected());
					YHttps.clearCache("type=druginfo&hospitalId=" + id);
				} else {
					Yr.toast("操作失败！请稍后重试哦~");
				}
				btnFavorite.setEnabled(true);
			}
		}
	}

	@Override
	public void onGetJSONObjectError(Exception e, Request request) {
		super.onGetJSONObjectError(e, request);
		// Any failed request shows the same toast, but only a favorite request re-enables the
		// button.
		if (request.getRequestCode() == ADD_FAVORITE_REQUEST) {
			btnFavorite.setEnabled(true);
		}
		Toast.makeText(this, "请求失败,请退出后再试", Toast.LENGTH_SHORT).show();
		Yr.d(e);
	}

	/**
	 * Dispatch depends on event.source, and each branch casts params by position, so senders must
	 * keep that order.
	 */
	public void onEvent(Event event) {
		Yr.d(event.source);
		if (event.source.equals("onGetSearchResult")) {
			NearbySearchInfo info = (NearbySearchInfo) event.params[0];
			List<CloudPoiInfo> poiList = (List<CloudPoiInfo>) event.params[1];
			int index = (Integer) event.params[2];
			int total = (Integer) event.params[3];

			// Results are appended, not replaced, so repeated searches add to the same shared
			// list.
			poiInfos.addAll(poiList);
			Intent intent = new Intent("FILTER_DITU_FILTER");
			sendBroadcast(intent);
		} else if ("onGetReverseGeoCodeResult".equals(event.source)) {
			Yr.d();
			ReverseGeoCodeResult result = (ReverseGeoCodeResult) event.params[0];
			// Stores the reverse-geocoded city and address in MainActivity's static fields.
			MainActivity.city = result.getAddressDetail().city;
			MainActivity.address = result.getAddress();

		} else if ("onReceiveLocation".equals(event.source)) {
			// A new location fix starts another nearby search.
			cloudSearch();
		} else if ("startLocation".equals(event.source)) {
		}
	}

	private void cloudSearch() {

		Yr.d();

		MainActivity.mapHelper.initCloudManager();
		MainActivity.mapHelper.initGeoCoder();

		// With no location yet, no search is sent; a later onReceiveLocation event calls this
		// method again.
		if (MainActivity.location != null) {
			Yr.d("当前位置：" + MainActivity.location.getAddrStr());
			search(0);
		}
	}

	private void search(int page) {
		Yr.d();

		MainActivity.mapHelper.searchNear(100694, 5000, page, 50, "distance:1",
				MainActivity.location);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
