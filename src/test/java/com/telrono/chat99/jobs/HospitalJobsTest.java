/*
 * Drives the hospital-finding screens end to end under Robolectric against the stub server. Each
 * test starts MainActivity or a list screen, taps rows and buttons, and follows each activity the
 * app launches: it takes the next started Intent from the application shadow and builds that
 * activity from it. Every built controller is kept so closeAll can tear them down newest first.
 * freshProcess resets static app state and records a baseline of the call log, so checks on server
 * requests see only this test's calls. Helpers read list rows through the adapter rather than from
 * laid-out children.
 */
package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.AnDiQuActivity;
import com.telrono.chat99.activity.DiTuActivity;
import com.telrono.chat99.activity.FuJinActivity;
import com.telrono.chat99.activity.KeShiXiangQingActivity;
import com.telrono.chat99.activity.LuXianActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.SearchActivity;
import com.telrono.chat99.activity.WeiYiYuanActivity;
import com.telrono.chat99.activity.YiYuanXiangQingActivity;
import com.telrono.chat99.activity.ZongHeYiYuanActivity;
import com.telrono.chat99.bean.MyLatlng;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/** The micro-hospital, hospitals by kind and region, a hospital's detail, nearby places, the map and routes. */
@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest extends JobTestBase {
	/**
	 * Every activity this test built, in start order; closeAll walks it backwards so a screen ends
	 * before the screen that opened it.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	/**
	 * Size of the stub server's call log when the test began. The log spans the whole class run,
	 * so calls(type) skips every entry before this index.
	 */
	private int callsBefore;

	/** The app's static state as a new process has it (Robolectric keeps statics from test to test). */
	@Before
	public void freshProcess() {
		// These statics outlive any activity, so clearing them keeps a fix, city or address from
		// an earlier test out of this test's screens.
		MainActivity.location = null;
		MainActivity.isLocation = false;
		MainActivity.city = MainActivity.address = null;
		// Const's static nearby results and transit route are cleared for the same reason, so no
		// map or route screen starts with another test's data.
		Const.nearCloudPoiInfos = null;
		Const.transitRouteResult = null;
		callsBefore = StubServer.calls().size();
	}

	@After
	public void closeAll() {
		// JUnit runs @After even when a test fails, so a fix fed in through these properties never
		// reaches the next test.
		for (String p : new String[] {"chat99.lat", "chat99.lng", "chat99.city", "chat99.addr"}) System.clearProperty(p);
		// Each controller is paused, stopped and destroyed in turn, so each activity's teardown
		// callbacks run before the next one is closed.
		for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
	}

	/**
	 * Builds the activity from the given Intent (null for none), takes it through setup() to
	 * resumed and visible, and records the controller for closeAll.
	 */
	private <T extends Activity> T start(Class<T> c, Intent i) {
		ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
		started.add(ac);
		return ac.get();
	}

	/** Waits for the activity the app starts next, checks its class, and starts it with the app's Intent. */
	private <T extends Activity> T next(Class<T> expected) {
		// A one-element array lets the lambda keep the Intent it polled. getNextStartedActivity
		// removes the Intent it returns, so each call of next consumes exactly one launch.
		Intent[] i = new Intent[1];
		waitFor("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Only an explicit Intent carries a component, and comparing class names catches the app
		// opening a different screen from the one the test expects.
		assertEquals(expected.getName(), i[0].getComponent().getClassName());
		// The new screen is built from the app's own Intent, so extras the app put on it (classid,
		// location, id) reach it as they would on a device.
		return start(expected, i[0]);
	}

	/** MainActivity as the app shows it, on the self-check tab (its rows open the hospital screens). */
	private ListView selfCheckTab() {
		// The tab is switched by clicking its indicator view rather than by setCurrentTab, so the
		// switch goes the way a tap does.
		MainActivity main = start(MainActivity.class, null);
		((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getChildTabViewAt(1).performClick();
		return main.findViewById(R.id.ziwochaxun_view_list);
	}

	private WeiYiYuanActivity weiYiYuan() {
		// Row 1 of the self-check list opens the micro-hospital screen; the test depends on that
		// order of rows.
		click(selfCheckTab(), 1);
		return next(WeiYiYuanActivity.class);
	}

	/**
	 * Each data row is rendered through the adapter with no convertView, and the text is read from
	 * the TextView with textId. Headers and footers are skipped: with one header, ten data rows
	 * and one footer, getCount() is 12 and positions 1 to 10 are read.
	 */
	static List<String> rows(ListView list, int textId) {
		List<String> l = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return l;
	}

	/** A tap on a list row: the row's own listener where the adapter sets one, else the list's. */
	static void click(ListView list, int position) {
		// The row is a fresh view from the adapter, not the one on screen, so any click listener
		// the adapter sets in getView is on it too.
		View row = list.getAdapter().getView(position, null, list);
		// A row listener set by the adapter would not fire on performItemClick, and a list that
		// relies on its OnItemClickListener has no listener on the row, so the two cases take
		// different paths. The position is also passed as the id.
		if (row.hasOnClickListeners()) row.performClick();
		else list.performItemClick(row, position, position);
	}

	static void click(ListView list, int textId, String text) {
		// indexOf counts from the first data row. Adding the header count turns it into an adapter
		// position: with one header, the third data row is position 3.
		int i = rows(list, textId).indexOf(text);
		// Fails with the missing text as the message instead of clicking a position derived from
		// -1.
		assertTrue(text, i >= 0);
		click(list, i + list.getHeaderViewsCount());
	}

	/** The first TextView in the view's tree. */
	static TextView firstText(View v) {
		// The search is depth-first and pre-order, so the result is the TextView that comes first
		// in layout order. Buttons and EditTexts extend TextView and count too. The result is null
		// when the tree holds none.
		if (v instanceof TextView) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = firstText(((ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		return null;
	}

	/**
	 * Same depth-first walk as firstText, but the whole text must equal the given string. Returns
	 * that view, or null when none matches.
	 */
	static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View t = byText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	/** The clickable bar of a list's last footer and its text ("more" / "no more"). */
	static View footerBar(ListView list) {
		// The last adapter position holds the footer. The loop descends through each view's first
		// child until one has a click listener, so a footer whose outer layout is not clickable
		// still yields its bar.
		View v = list.getAdapter().getView(list.getCount() - 1, null, list);
		while (!v.hasOnClickListeners()) v = ((ViewGroup) v).getChildAt(0);
		return v;
	}

	/**
	 * The cast fails for any id that is not a TextView; toString drops any spans in the text.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The stub server logs the region parameter URL-encoded. Decoding it as UTF-8 gives back the
	 * city name the assertions compare, and an empty value stays empty.
	 */
	static String region(StubServer.Call c) throws Exception {
		return URLDecoder.decode(c.params.get("region"), "UTF-8");
	}

	/** This test's calls of the type. */
	List<StubServer.Call> calls(String type) {
		// StubServer.calls() holds the whole class run. The subList from callsBefore keeps only
		// this test's calls, in the order they were logged, filtered by exact type.
		List<StubServer.Call> all = StubServer.calls(), l = new ArrayList<>();
		for (StubServer.Call c : all.subList(callsBefore, all.size())) if (c.type.equals(type)) l.add(c);
		return l;
	}

	/** The map's overlays, read as YMapHelper reads them. */
	static List<Marker> markers(DiTuActivity ditu) {
		// Reads the map's field f by reflection; the generic getField casts it to the return type
		// without checking.
		return ReflectionHelpers.getField(map(ditu), "f");
	}

	static BaiduMap map(DiTuActivity ditu) {
		// Depends on the map view being the first child of the ditu_fl_map container.
		return ((MapView) ((ViewGroup) ditu.findViewById(R.id.ditu_fl_map)).getChildAt(0)).getMap();
	}

	@Test
	public void microHospitalListsInsuredHospitalsNearMePageByPageAndRelocates() throws Exception {
		WeiYiYuanActivity wei = weiYiYuan();
		assertEquals("当前地点北京市东城区东长安街", text(wei, R.id.weiyiyuan_tv_dingWei));
		wei.findViewById(R.id.weiyiyuan_rl_yiBaoDingDian).performClick();
		ZongHeYiYuanActivity list = next(ZongHeYiYuanActivity.class);
		ListView lv = list.findViewById(R.id.zongheyiyuan_view_list);
		// A full first page is ten rows. Between checks, waitFor idles the main looper so the
		// Volley reply can be delivered.
		waitFor("a page of hospitals", () -> rows(lv, R.id.zongheyiyuan_tv_name).size() == 10);
		assertEquals("北京协和医院", rows(lv, R.id.zongheyiyuan_tv_name).get(0));
		assertEquals("010-69156114 /010-69156699", rows(lv, R.id.zongheyiyuan_tv_dianHua).get(0));
		// Position 1 here is an adapter position, with headers counted, unlike the indexes of
		// rows(). The grade icon is identified by the resource the drawable was created from.
		ImageView grade = lv.getAdapter().getView(1, null, lv).findViewById(R.id.zongheyiyuan_iv_dengJi);
		assertEquals(R.drawable.ic_sanjitedeng, shadowOf(grade.getDrawable()).getCreatedFromResId());
		assertEquals("查看更多", firstText(footerBar(lv)).getText().toString());
		// Tapping the footer asks for the next page. That page adds one hospital, which makes
		// eleven rows.
		footerBar(lv).performClick();
		waitFor("the second page", () -> rows(lv, R.id.zongheyiyuan_tv_name).size() == 11);
		// idle() runs only tasks that are due now, so the paused main looper's clock is moved past
		// the delay before the footer text is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the footer the list posts 200 ms later
		assertEquals("没有更多了", firstText(footerBar(lv)).getText().toString());
		footerBar(lv).performClick();
		// A tap on the footer that says there is no more must not send a request. That leaves two
		// hospital calls: the first page and the second.
		assertEquals(2, calls("hospital").size());
		List<StubServer.Call> pages = calls("hospital");
		assertEquals("北京市", region(pages.get(0)));
		// The insured-hospital entry sends classid 0 and the region of the current fix.
		assertEquals("0", pages.get(0).params.get("classid"));
		// The second call's pageindex is 1, so pages are counted from 0.
		assertEquals("1", pages.get(1).params.get("pageindex"));

		// The micro-hospital screen is still alive beneath the list. Its refresh icon locates
		// again and reports the result in a toast.
		wei.findViewById(R.id.weiyiyuan_iv_shuaXin).performClick();
		waitFor("a new fix", () -> "定位成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void microHospitalListsByLevelAndByACityPickedFromTheRegions() throws Exception {
		WeiYiYuanActivity wei = weiYiYuan();
		wei.findViewById(R.id.weiyiyuan_rl_sanJiYiYuan).performClick();
		ListView level3 = next(ZongHeYiYuanActivity.class).findViewById(R.id.zongheyiyuan_view_list);
		// Level 3 asked for from Beijing gives five rows. The test that asks with no region gets
		// seven.
		waitFor("level-3 hospitals", () -> rows(level3, R.id.zongheyiyuan_tv_name).size() == 5);
		assertEquals("[北京协和医院, 北京东城中心医院, 北京天坛中医医院, 北京海淀医院, 北京口腔医院]",
				rows(level3, R.id.zongheyiyuan_tv_name).toString());
		// a hospital that is not here: the geocoder puts it, its marker and its route at its address
		click(level3, R.id.zongheyiyuan_tv_name, "北京天坛中医医院");
		YiYuanXiangQingActivity tiantan = next(YiYuanXiangQingActivity.class);
		// The route text is filled in once the route search answers, so text there marks the
		// detail screen as loaded.
		waitFor("the route from here", () -> text(tiantan, R.id.yiyuanxiangqing_tv_luXian).length() > 0);
		tiantan.findViewById(R.id.actionbar_rl_map).performClick();
		// The map button's Intent carries the hospital's place as a serializable MyLatlng, not the
		// user's fix.
		assertEquals(39.8830, ((MyLatlng) next(DiTuActivity.class).getIntent().getSerializableExtra("location")).latitude, 1e-9);

		wei.findViewById(R.id.weiyiyuan_rl_anDiQu).performClick();
		AnDiQuActivity diQu = next(AnDiQuActivity.class);
		// The by-region screen shows the same address as the micro-hospital screen, under a
		// different label.
		assertEquals("当前位置: 北京市东城区东长安街", text(diQu, R.id.andiqu_tv_dingWei));
		ListView provinces = diQu.findViewById(R.id.listView1);
		ListView cities = diQu.findViewById(R.id.listView2);
		// The stub data holds three provinces. Picking one fills the city list at once, which is
		// why rows(cities) is read without a wait.
		waitFor("the provinces", () -> provinces.getCount() == 3);
		click(provinces, R.id.title, "上海");
		assertEquals("[上海市]", rows(cities, R.id.textView1).toString());
		click(cities, R.id.textView1, "上海市");
		ListView shanghai = next(ZongHeYiYuanActivity.class).findViewById(R.id.zongheyiyuan_view_list);
		waitFor("Shanghai's hospitals", () -> rows(shanghai, R.id.zongheyiyuan_tv_name).size() == 2);
		assertEquals("[上海华山医院, 上海徐汇中医医院]", rows(shanghai, R.id.zongheyiyuan_tv_name).toString());

		// a city typed in the search box; it has no hospitals: an empty list that says there is no more
		diQu.findViewById(R.id.part2_search_row).performClick();
		SearchActivity search = next(SearchActivity.class);
		((EditText) search.findViewById(R.id.fragment_search_et_sousuo)).setText("深圳");
		ListView found = search.findViewById(R.id.activity_search_view_list);
		// Setting the text is enough to start the search; the wait covers however the result
		// arrives.
		waitFor("the city found", () -> rows(found, R.id.search_list_item_tv_name).contains("深圳市"));
		click(found, R.id.search_list_item_tv_name, "深圳市");
		ListView none = next(ZongHeYiYuanActivity.class).findViewById(R.id.zongheyiyuan_view_list);
		// A city with no hospitals still gets a footer, and it goes straight to the "no more"
		// text. The list then has zero data rows.
		waitFor("the end of the list", () -> "没有更多了".equals(firstText(footerBar(none)).getText().toString()));
		assertEquals(0, rows(none, R.id.zongheyiyuan_tv_name).size());
	}

	@Test
	public void nearMeInAProvinceTakesTheCityOutOfTheAddress() throws Exception {
		// The chat99.* properties give the app a fix in another city; closeAll clears them.
		System.setProperty("chat99.lat", "23.1336");
		System.setProperty("chat99.lng", "113.2598");
		System.setProperty("chat99.city", "广州市");
		// The address starts with a province. The request's region must be the city part alone,
		// not the province or the whole address.
		System.setProperty("chat99.addr", "广东省广州市越秀区盘福路");
		weiYiYuan().findViewById(R.id.weiyiyuan_rl_yiBaoDingDian).performClick();
		ListView lv = next(ZongHeYiYuanActivity.class).findViewById(R.id.zongheyiyuan_view_list);
		waitFor("Guangzhou's hospitals", () -> rows(lv, R.id.zongheyiyuan_tv_name).size() == 1);
		assertEquals("广州第一人民医院", rows(lv, R.id.zongheyiyuan_tv_name).get(0));
		assertEquals("广州市", region(calls("hospital").get(0)));
	}

	@Test
	public void aLevelListOpenedBeforeTheFirstFixListsTheLevelEverywhere() throws Exception {
		// Opened directly with classid 3 and with no fix taken, since freshProcess cleared it. The
		// request then goes out with an empty region and the list spans every city: seven
		// hospitals, the Guangzhou one among them.
		ListView lv = start(ZongHeYiYuanActivity.class, new Intent().putExtra("classid", 3)).findViewById(R.id.zongheyiyuan_view_list);
		waitFor("level-3 hospitals", () -> rows(lv, R.id.zongheyiyuan_tv_name).size() == 7);
		assertTrue(rows(lv, R.id.zongheyiyuan_tv_name).contains("广州第一人民医院"));
		assertEquals("", region(calls("hospital").get(0)));
	}

	@Test
	public void nearMeInAProvinceWithoutACityAsksForNoRegion() throws Exception {
		// Only the address is set, and it names a province and a county but no city. The request
		// then carries an empty region.
		System.setProperty("chat99.addr", "海南省琼中黎族苗族自治县营根镇");
		weiYiYuan().findViewById(R.id.weiyiyuan_rl_yiBaoDingDian).performClick();
		ListView lv = next(ZongHeYiYuanActivity.class).findViewById(R.id.zongheyiyuan_view_list);
		waitFor("insured hospitals", () -> rows(lv, R.id.zongheyiyuan_tv_name).size() == 10);
		assertEquals("", region(calls("hospital").get(0)));
	}

	@Test
	public void hospitalDetailShowsDepartmentsAndRouteAndOpensDepartmentCallAndMap() throws Exception {
		weiYiYuan().findViewById(R.id.weiyiyuan_rl_sanJiYiYuan).performClick();
		ListView lv = next(ZongHeYiYuanActivity.class).findViewById(R.id.zongheyiyuan_view_list);
		waitFor("hospitals", () -> rows(lv, R.id.zongheyiyuan_tv_name).size() > 1);
		click(lv, R.id.zongheyiyuan_tv_name, "北京协和医院");
		YiYuanXiangQingActivity detail = next(YiYuanXiangQingActivity.class);
		waitFor("the route from here", () -> text(detail, R.id.yiyuanxiangqing_tv_luXian).length() > 0);
		assertEquals("北京协和医院", text(detail, R.id.yiyuanxiangqing_tv_name));
		assertEquals("北京市东城区帅府园1号", text(detail, R.id.yiyuanxiangqing_tv_diZhi));
		assertEquals("综合性三级甲等医院。", text(detail, R.id.yiyuanxiangqing_tv_xiangQing).trim());
		// The route summary is compared exactly as shown, trailing separator included.
		assertEquals("乘坐公交直达/", text(detail, R.id.yiyuanxiangqing_tv_luXian));
		ViewGroup flow = detail.findViewById(R.id.yiyuanxiangqing_two_layout_flow);
		// The department flow holds two children. Child 1 is the second one, and its first
		// TextView reads 妇科.
		assertEquals(2, flow.getChildCount());
		assertEquals("妇科", firstText(flow.getChildAt(1)).getText().toString());

		detail.findViewById(R.id.yiyuanxiangqing_ll_dianHua).performClick();
		// The dial Intent is read without being started: ACTION_CALL with a tel: URI holding the
		// hospital's first number only.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-69156114", call.getDataString());

		flow.getChildAt(1).performClick();
		// The department screen gets the department id as a string extra.
		assertEquals("2", next(KeShiXiangQingActivity.class).getIntent().getStringExtra("id"));

		detail.findViewById(R.id.actionbar_rl_map).performClick();
		DiTuActivity ditu = next(DiTuActivity.class);
		MyLatlng place = (MyLatlng) ditu.getIntent().getSerializableExtra("location");
		assertEquals("北京协和医院", text(ditu, R.id.ditu_tv_mingCheng));
		// A single place gives one marker, at the latitude the Intent carried.
		assertEquals(1, markers(ditu).size());
		assertEquals(place.latitude, markers(ditu).get(0).getPosition().latitude, 1e-9);
		assertEquals(39.9125, place.latitude, 1e-9);
	}

	@Test
	public void nearbyHospitalsAndPharmaciesNearestFirstAndOneOnTheMap() throws Exception {
		ListView rowsOfTab = selfCheckTab();
		// Row 3 of the self-check list opens nearby hospitals and row 4 nearby pharmacies. Both
		// open FuJinActivity, each with its own title.
		click(rowsOfTab, 3);
		FuJinActivity hospitals = next(FuJinActivity.class);
		ListView lv = hospitals.findViewById(R.id.fujin_view_list);
		waitFor("nearby hospitals", () -> rows(lv, R.id.fujin_list_item_tv_name).size() == 4);
		assertEquals("附近医院", text(hospitals, R.id.tv_actionbar_title));
		assertEquals("[东城中心医院, 北城儿童医院, 长安街人民医院, 西城中医医院]", rows(lv, R.id.fujin_list_item_tv_name).toString());
		// Rows come nearest first, and each distance is shown in whole kilometres or metres.
		assertEquals("[1公里, 1公里, 1公里, 4公里]", rows(lv, R.id.fujin_list_item_tv_juLi).toString());
		assertEquals("当前位置：北京市东城区东长安街", text(hospitals, R.id.fujin_list_header_tv_location));
		// All four results fit on one page, so the footer already says there is no more.
		assertEquals("没有更多了", firstText(footerBar(lv)).getText().toString());

		// The self-check list is clicked again while the hospitals screen is on top. click goes
		// through the adapter, so the covered list still responds.
		click(rowsOfTab, 4);
		FuJinActivity pharmacies = next(FuJinActivity.class);
		ListView pv = pharmacies.findViewById(R.id.fujin_view_list);
		waitFor("nearby pharmacies", () -> rows(pv, R.id.fujin_list_item_tv_name).size() == 4);
		assertEquals("附近药店", text(pharmacies, R.id.tv_actionbar_title));
		assertEquals("[618米, 1公里, 2公里, 2公里]", rows(pv, R.id.fujin_list_item_tv_juLi).toString());
		// Tapping a pharmacy opens the map for that one place, with its name, address and phone
		// filled in.
		click(pv, R.id.fujin_list_item_tv_name, "东四社区药房");
		DiTuActivity ditu = next(DiTuActivity.class);
		assertEquals("东四社区药房", text(ditu, R.id.ditu_tv_mingCheng));
		assertEquals("北京市东城区东四北大街35号", text(ditu, R.id.ditu_tv_diZhi));
		assertEquals("010-65100004", text(ditu, R.id.ditu_tv_dianHua));
	}

	@Test
	public void pullingTheNearbyListDownRefreshesItWithoutACrash() throws Exception {
		click(selfCheckTab(), 3);
		FuJinActivity hospitals = next(FuJinActivity.class);
		ListView lv = hospitals.findViewById(R.id.fujin_view_list);
		waitFor("nearby hospitals", () -> rows(lv, R.id.fujin_list_item_tv_name).size() == 4);
		// the user pulls the list down from its top
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The up event lands 190 pixels below the down event, with no move events between them,
		// and both carry event time 0.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
		// A layout pass runs on the emptied list, so a crash while laying it out would fail this
		// test. After it, no data rows are left.
		lv.requestLayout();
		shadowOf(Looper.getMainLooper()).idle(); // the next layout pass of the emptied list
		assertEquals(0, rows(lv, R.id.fujin_list_item_tv_name).size());
	}

	@Test
	public void mapShowsThePlacesAndTheUserAndHandsARouteToTheRouteScreen() throws Exception {
		click(selfCheckTab(), 4);
		FuJinActivity near = next(FuJinActivity.class);
		ListView lv = near.findViewById(R.id.fujin_view_list);
		waitFor("nearby pharmacies", () -> rows(lv, R.id.fujin_list_item_tv_name).size() == 4);
		near.findViewById(R.id.actionbar_rl_map).performClick();
		DiTuActivity all = next(DiTuActivity.class);
		// All four pharmacies become markers. With no place picked, the info panel stays hidden.
		assertEquals(4, markers(all).size());
		assertEquals(View.GONE, all.findViewById(R.id.ditu_ll_info).getVisibility());
		// The locate control is found by its label anywhere in the window.
		View locate = byText(all.getWindow().getDecorView(), "定位");
		// getTop and getBottom have values only after layout, which setup() has already run. The
		// control must sit in the lower half of the map container.
		assertTrue("定位 stays at the bottom", locate.getTop() > all.findViewById(R.id.ditu_fl_map).getBottom() / 2);
		locate.performClick();
		// Locating centres the map on the user's fix, as read from the map status target.
		assertEquals(39.9151, map(all).getMapStatus().target.latitude, 1e-9);
		assertEquals(116.4039, map(all).getMapStatus().target.longitude, 1e-9);

		// The pharmacy list is still alive behind the map, and tapping a row opens a single-place
		// map.
		click(lv, R.id.fujin_list_item_tv_name, "王府井药店");
		DiTuActivity one = next(DiTuActivity.class);
		one.findViewById(R.id.ditu_btn_qieHuanLuXian).performClick();
		// The route screen shows the user's address as the start and the picked place as the end.
		LuXianActivity routes = next(LuXianActivity.class);
		assertEquals("北京市东城区东长安街", text(routes, R.id.luxian_tv_qiDian));
		assertEquals("王府井药店", text(routes, R.id.luxian_tv_zhongDian));
		ListView rv = routes.findViewById(R.id.luxian_view_list);
		assertEquals("[公交直达]", rows(rv, R.id.luxian_list_item_tv_luXian).toString());
		// Clicks adapter position 1; picking a route finishes the route screen.
		click(rv, 1);
		assertTrue(routes.isFinishing());
		// Activities built separately do not pass results to each other, so the result the route
		// screen set is handed to the map screen by hand, as onActivityResult would receive it.
		shadowOf(one).receiveResult(routes.getIntent(), shadowOf(routes).getResultCode(), shadowOf(routes).getResultIntent());
		assertEquals("公交直达", text(one, R.id.ditu_tv_luXian));
	}
}
