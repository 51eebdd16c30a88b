/*
 * Drives the drug screens end to end under Robolectric against the StubServer. The helpers chain
 * the way a user would: main, then a tab, the library, a class's drug list and finally a drug's
 * details. Each step clicks a view, waits for the application to record the next started activity,
 * and builds that activity from the intent with next(). Every activity made through start is kept
 * in started and torn down newest first after each test. Before each test, the static location and
 * pharmacy fields on MainActivity and Const are cleared.
 */
package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selledex.android.utils.xutils.YXUtils;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.DiTuActivity;
import com.telrono.chat99.activity.DrugDetailsActivity;
import com.telrono.chat99.activity.DrugListActivity;
import com.telrono.chat99.activity.LoginActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.ProblemDescriptionActivity;
import com.telrono.chat99.activity.SearchActivity;
import com.telrono.chat99.activity.WoDeShouCangActivity;
import com.telrono.chat99.activity.YaoPinKuActivity;
import com.telrono.chat99.activity.ZiXunXiangQingActivity;
import com.telrono.chat99.fragment.MyFavoriteArticleFragment;
import com.telrono.chat99.fragment.MyFavoriteDrugFragment;
import com.telrono.chat99.zxingbarcode.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The drug library, a class's drugs, a drug's details and nearby pharmacies, my favourites. */
@RunWith(RobolectricTestRunner.class)
public class DrugJobsTest extends JobTestBase {
	private static final List<ActivityController<?>> started = new ArrayList<>();

	/** Each test is a fresh start of the app: no location yet, no pharmacies found. */
	@Before
	public void freshProcess() {
		// These static fields outlive a test in the same JVM, so without this reset a test could
		// see the location or pharmacies from an earlier one.
		MainActivity.location = null;
		MainActivity.isLocation = false;
		Const.nearCloudPoiInfos = null;
	}

	@After
	public void closeAll() {
		// Going backwards pauses, stops and destroys the most recently started activity first,
		// then the ones started before it.
		for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
		started.clear();
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
		started.add(ac);
		return ac.get();
	}

	/** The texts of a list's item rows, built as the list builds them. */
	static List<String> rows(ListView list, int textId) {
		List<String> l = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			l.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return l;
	}

	/** Taps the item row at the position (headers not counted), as a list listener or the row's own listener takes it. */
	static void click(ListView list, int position) {
		// position does not count headers, so the header count is added. The adapter position is
		// then passed as both position and id.
		int i = list.getHeaderViewsCount() + position;
		View row = list.getAdapter().getView(i, null, list);
		// performItemClick returns false when the list has no item click listener; only then does
		// the row's own listener get the click.
		if (!list.performItemClick(row, i, i)) row.performClick();
	}

	/** The intent of the next activity the app starts, after waiting for it. */
	static Intent started() {
		Intent[] i = new Intent[1];
		// Polling the application's shadow picks up starts made from any of the activities or
		// fragments built here.
		waitFor("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Starts the next activity the app starts, as the host would. */
	static Activity next() throws Exception {
		Intent i = started();
		// The class comes from the intent's component. asSubclass throws if that class is not an
		// Activity.
		Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		return start(c, i);
	}

	/** The XListView footer's text: "查看更多" while more can be loaded. */
	static TextView footer(ListView l) {
		// The footer is the last adapter position. Its first child is the bar, and the bar's
		// second child is the text.
		ViewGroup bar = (ViewGroup) ((ViewGroup) l.getAdapter().getView(l.getCount() - 1, null, l)).getChildAt(0);
		return (TextView) bar.getChildAt(1);
	}

	/** From the self-check tab's drug library row to the drugs of the class at the position. */
	static DrugListActivity drugList(MainActivity main, int cls) throws Exception {
		// The class position counts from 0 in the order the library lists the classes.
		return drugList(library(main), cls);
	}

	/** Shows the main screen's tab at the index (1 self-check, 3 me) as a tap on it does. */
	static void tab(MainActivity main, int index) {
		((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getChildTabViewAt(index).performClick();
	}

	static YaoPinKuActivity library(MainActivity main) throws Exception {
		// Tab 1 is shown first, and row 2 of its list opens the drug library.
		tab(main, 1);
		ListView rows = main.findViewById(R.id.ziwochaxun_view_list);
		waitFor("the self-check tab", rows::isShown);
		click(rows, 2);
		return (YaoPinKuActivity) next();
	}

	static DrugListActivity drugList(YaoPinKuActivity ku, int cls) throws Exception {
		ListView classes = ku.findViewById(R.id.yaopinku_view_list);
		// The wait is for exactly two classes, and their names are checked before one of them is
		// opened.
		waitFor("drug classes", () -> classes.getCount() == 2);
		assertEquals("[心脑血管, 感冒发热]", rows(classes, R.id.item_drug_tv).toString());
		click(classes, cls);
		return (DrugListActivity) next();
	}

	/** Opens the drug at the position of the class's list. */
	static DrugDetailsActivity details(MainActivity main, int cls, int position) throws Exception {
		ListView drugs = drugList(main, cls).findViewById(R.id.druglist);
		// The wait is for more rows than position, so the row at that position exists before it is
		// clicked.
		waitFor("drugs", () -> rows(drugs, R.id.drugitem_tvname).size() > position);
		click(drugs, position);
		return (DrugDetailsActivity) next();
	}

	/** Taps the consult bar, whose taps its top overlay takes. */
	static void consult(Activity d) {
		ViewGroup bar = d.findViewById(R.id.bottom_rl_ziXunBtn);
		// The last child of the bar is clicked, because it is the view on top that takes the tap.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
	}

	static boolean favourite(String user, String drug) {
		for (Map<String, Object> r : StubServer.table("drugfavs"))
			if (String.valueOf(r.get("userid")).equals(user) && String.valueOf(r.get("drugid")).equals(drug)) return true;
		return false;
	}

	/** The list of the favourites page of that class. */
	static ListView page(WoDeShouCangActivity a, Class<? extends Fragment> c) {
		// Fragments are matched by class. If none matches, the AssertionError names the missing
		// class.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (c.isInstance(f)) return f.getView().findViewById(R.id.xListView1);
		throw new AssertionError(c.getSimpleName());
	}

	static MainActivity main() {
		return start(MainActivity.class, new Intent());
	}

	@Test
	public void browseTheClassesOpenOnePageThroughItsDrugsAndFilterByAChildClass() throws Exception {
		YaoPinKuActivity ku = library(main());
		// The search row opens SearchActivity with "from" set to "drugstore". The second child of
		// part2_search_row opens the barcode CaptureActivity.
		ku.findViewById(R.id.fragment_search_rl_search).performClick();
		Intent search = started();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("drugstore", search.getStringExtra("from"));
		((ViewGroup) ku.findViewById(R.id.part2_search_row)).getChildAt(1).performClick();
		assertEquals(CaptureActivity.class.getName(), started().getComponent().getClassName());

		DrugListActivity list = drugList(ku, 1);
		TextView title = list.findViewById(R.id.tv_title);
		assertEquals("感冒发热", title.getText().toString());
		ListView drugs = list.findViewById(R.id.druglist);
		// The first page holds ten drugs. A footer click loads one more, bringing the list to
		// eleven, and the footer text then changes.
		waitFor("the first page", () -> rows(drugs, R.id.drugitem_tvname).size() == 10);
		assertEquals("[对乙酰氨基酚片, 感冒清热颗粒, 布洛芬混悬液]", rows(drugs, R.id.drugitem_tvname).subList(0, 3).toString());
		assertEquals("参考价格:15.00元", rows(drugs, R.id.drugitem_tvprice).get(1));
		// rows that share one picture each show it, on a first load too
		YXUtils.clearMemoryAndDiskCache("http://api.chatapp.example/img/drug.png");
		List<ImageView> pictures = new ArrayList<>();
		// Positions 1 to 3 are the first three drugs when the list has one header view.
		for (int i = 1; i <= 3; i++) pictures.add(drugs.getAdapter().getView(i, null, drugs).findViewById(R.id.drugitem_img));
		waitFor("each row's picture", () -> pictures.stream().allMatch(v -> v.getDrawable() instanceof BitmapDrawable));
		assertEquals("查看更多", footer(drugs).getText().toString());
		((View) footer(drugs).getParent()).performClick();
		waitFor("the second page", () -> rows(drugs, R.id.drugitem_tvname).size() == 11);
		assertEquals("板蓝根颗粒", rows(drugs, R.id.drugitem_tvname).get(10));
		assertEquals("没有更多了", footer(drugs).getText().toString());

		list.findViewById(R.id.tv_filter).performClick();
		// The filter shows a popup window. Its list holds the child classes of the class that is
		// shown.
		ListView children = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
		assertEquals("[退热药]", rows(children, R.id.item_drug_tv).toString());
		click(children, 0);
		waitFor("the child class's drugs", () -> title.getText().toString().equals("退热药"));
		// After the child class is picked, the title changes and the list holds ten drugs. A drug
		// from the parent class's list is absent.
		assertEquals(10, rows(drugs, R.id.drugitem_tvname).size());
		assertFalse(rows(drugs, R.id.drugitem_tvname).contains("感冒清热颗粒"));
	}

	@Test
	public void aDrugShowsItsSummaryAndInstructionsAndIsFavouritedSeenInMyFavouritesAndRemoved() throws Exception {
		login("13800000002");
		MainActivity main = main();
		// Class 0, position 1 is the drug whose favourite row must carry drugid "2" for user "2",
		// the user logged in above.
		DrugDetailsActivity d = details(main, 0, 1);
		TextView name = d.findViewById(R.id.drugdetails_summary_tvname);
		waitFor("the summary", () -> name.getText().toString().equals("氨氯地平片"));
		assertEquals("某某制药", ((TextView) d.findViewById(R.id.drugdetails_summary_tvprductname)).getText().toString());
		assertEquals("参考价格:25.00", ((TextView) d.findViewById(R.id.drugdetails_summary_tvprice)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.fragment_drugdetails_summary_ll_related_questions).getVisibility());
		assertEquals("[高血压要终身吃药吗]", rows(d.findViewById(R.id.fragment_drugdetails_summary_lv), R.id.textView1).toString());

		d.findViewById(R.id.drugdetails_tv_instructions).performClick();
		// Tapping the instructions label moves the pager to page 1.
		assertEquals(1, ((ViewPager) d.findViewById(R.id.drugdetails_viewpager)).getCurrentItem());
		ListView instructions = d.findViewById(R.id.fragment_drugdetails_instrucations_lv);
		waitFor("the instructions", () -> instructions.getCount() == 14);
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < 4; i++)
			lines.add(((TextView) instructions.getAdapter().getView(i, null, instructions).findViewById(i % 2 == 0 ? R.id.textView1 : R.id.textView2)).getText().toString());
		assertEquals("[[批准文号], 国药准字H00000002, [通用名称], 氨氯地平片]", lines.toString());

		consult(d);
		Intent consult = started();
		assertEquals(ProblemDescriptionActivity.class.getName(), consult.getComponent().getClassName());
		assertTrue(consult.hasExtra("doctor"));

		View star = d.findViewById(R.id.iv_actionbar_right);
		assertFalse(star.isSelected());
		// The star is selected only after the server answers, hence the wait before the toast and
		// the table are checked.
		star.performClick();
		waitFor("favourited", star::isSelected);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(favourite("2", "2"));

		tab(main, 3);
		main.findViewById(R.id.wo_rl_wodeshoucang).performClick();
		WoDeShouCangActivity mine = (WoDeShouCangActivity) next();
		ListView favs = page(mine, MyFavoriteDrugFragment.class);
		// The drug just favourited is expected third, at index 2, after the user's two earlier
		// favourites.
		waitFor("my drugs", () -> rows(favs, R.id.myfavoritedrugfragment_tvname).size() == 3);
		assertEquals("氨氯地平片", rows(favs, R.id.myfavoritedrugfragment_tvname).get(2));
		click(favs, 2);
		DrugDetailsActivity again = (DrugDetailsActivity) next();
		View star2 = again.findViewById(R.id.iv_actionbar_right);
		// The reopened details page shows the star selected for the favourite saved earlier.
		waitFor("shown as favourite", star2::isSelected);
		star2.performClick();
		waitFor("removed", () -> !star2.isSelected());
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(favourite("2", "2"));
	}

	@Test
	public void aDrugFindsThePharmaciesNearTheUserOnTheMap() throws Exception {
		MainActivity main = main();
		// The test waits for MainActivity's static location before opening the drug, then for four
		// pharmacies to appear in Const.
		waitFor("the location", () -> MainActivity.location != null);
		DrugDetailsActivity d = details(main, 0, 0);
		waitFor("nearby pharmacies", () -> Const.nearCloudPoiInfos.size() == 4);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 4; i++) titles.add(Const.nearCloudPoiInfos.get(i).title);
		assertEquals("[王府井药店, 东四社区药房, 前门大药房, 西单平价药房]", titles.toString());
		d.findViewById(R.id.iv_actionbar_right2).performClick();
		DiTuActivity map = (DiTuActivity) next();
		assertEquals("附近药店", ((TextView) map.findViewById(R.id.tv_actionbar_title)).getText().toString());
	}

	@Test
	public void aDrugWithoutQuestionsHidesThemAndItsFavouriteAndConsultAskForALogin() throws Exception {
		DrugDetailsActivity d = details(main(), 0, 2);
		TextView name = d.findViewById(R.id.drugdetails_summary_tvname);
		waitFor("the summary", () -> name.getText().toString().equals("阿托伐他汀钙片"));
		assertEquals(View.GONE, d.findViewById(R.id.fragment_drugdetails_summary_ll_related_questions).getVisibility());
		View star = d.findViewById(R.id.iv_actionbar_right);
		// No user is logged in for this test. The call count is taken before the star is tapped.
		int before = StubServer.calls().size();
		star.performClick();
		assertEquals("您还没登录哦~", ShadowToast.getTextOfLatestToast());
		assertFalse(star.isSelected());
		// An always-true wait lets the looper run, so any request the tap had posted would be
		// counted before the next check.
		waitFor("the looper", () -> true);
		assertEquals(before, StubServer.calls().size());
		consult(d);
		// The consult bar opens LoginActivity rather than the problem form.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void myFavouritesListTheArticlesAndTheDrugsAndOpenThem() throws Exception {
		login("13800000002");
		MainActivity main = main();
		tab(main, 3);
		main.findViewById(R.id.wo_rl_wodeshoucang).performClick();
		WoDeShouCangActivity mine = (WoDeShouCangActivity) next();
		ListView articles = page(mine, MyFavoriteArticleFragment.class);
		waitFor("my articles", () -> rows(articles, R.id.zixun_fragment_list_item_tv_title).size() == 2);
		assertEquals("[高血压患者的饮食建议, 冬季养生小常识]", rows(articles, R.id.zixun_fragment_list_item_tv_title).toString());
		click(articles, 1);
		Intent article = started();
		assertEquals(ZiXunXiangQingActivity.class.getName(), article.getComponent().getClassName());
		// The second favourite article opens ZiXunXiangQingActivity with id "3".
		assertEquals("3", article.getStringExtra("id"));

		mine.findViewById(R.id.myfavorite_tv_drug).performClick();
		// Tapping the drug label moves the pager to page 1, where the drug favourites are.
		assertEquals(1, ((ViewPager) mine.findViewById(R.id.myfavorite_viewpager)).getCurrentItem());
		ListView drugs = page(mine, MyFavoriteDrugFragment.class);
		waitFor("my drugs", () -> rows(drugs, R.id.myfavoritedrugfragment_tvname).size() == 2);
		assertEquals("[阿托伐他汀钙片, 对乙酰氨基酚片]", rows(drugs, R.id.myfavoritedrugfragment_tvname).toString());
		assertEquals("参考价格:38.00", rows(drugs, R.id.myfavoritedrugfragment_tvprice).get(0));
		click(drugs, 1);
		Intent drug = started();
		assertEquals(DrugDetailsActivity.class.getName(), drug.getComponent().getClassName());
		assertEquals("4", drug.getStringExtra("id"));
		// The second favourite drug opens its details with id "4" and classid "0".
		assertEquals("0", drug.getStringExtra("classid"));
	}
}
