/*
 * Exercises the self-check tab and the screens it reaches against StubServer's data: disease
 * lookup by department or body part, search in several modes, and the disease, department,
 * hospital and doctor screens. Most steps click a view, take the Intent the app started with
 * started(), check its component and extras, then build that activity themselves with next(Class)
 * and continue from it. Row texts are read through the adapter with headers and footers left out.
 * Many waits use getCount() - 2 for lists that carry one header and one footer. Request counts and
 * parameters are read from StubServer.calls(), sampled before an action and compared after it.
 */
package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.selledex.android.views.FlowLayout;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.AnDiQuActivity;
import com.telrono.chat99.activity.JiBingChaXunActivity;
import com.telrono.chat99.activity.JiBingGengDuoActivity;
import com.telrono.chat99.activity.JiBingXiangQingActivity;
import com.telrono.chat99.activity.KeShiActivity;
import com.telrono.chat99.activity.KeShiXiangQingActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.SearchActivity;
import com.telrono.chat99.activity.SearchResultActivity;
import com.telrono.chat99.activity.WeiYiYuanActivity;
import com.telrono.chat99.activity.YaoPinKuActivity;
import com.telrono.chat99.activity.YiShengXiangQingActivity;
import com.telrono.chat99.activity.YiYuanXiangQingActivity;
import com.telrono.chat99.fragment.ZiXunFragment1;
import com.telrono.chat99.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/** The self-check tab, diseases by department and body part, search, disease and department screens. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckJobsTest extends JobTestBase {

	private static Intent started() {
		// A one-element array lets the lambda keep the polled Intent. getNextStartedActivity
		// removes what it returns, so successive started() calls see successive launches in order.
		Intent[] i = new Intent[1];
		waitFor("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Starts the next activity the app asks for, with the Intent it gave. */
	private static <T extends Activity> T next(Class<T> expected) throws Exception {
		Intent i = started();
		// Fails at once if the app launched a different screen than the test expects.
		assertEquals(expected.getName(), i.getComponent().getClassName());
		// Building from the app's own Intent carries its extras into the new activity. setup()
		// takes it through its lifecycle until it is visible.
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	private static List<String> rows(ListView list, int textId) {
		List<String> l = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return l;
	}

	/**
	 * Takes a raw adapter position, headers included: in a list with one header, position 1 is the
	 * first data row.
	 */
	private static String row(ListView list, int position, int textId) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	private static void click(android.widget.AdapterView<?> list, int position) {
		// Calls the item-click listener directly, with a freshly built row and the position as id,
		// with no layout pass needed.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void type(Activity a, String text) {
		((EditText) a.findViewById(R.id.fragment_search_et_sousuo)).setText(text);
	}

	/**
	 * Depth-first, pre-order walk that appends to into and returns it. Callers rely on that tree
	 * order when they take get(0) or index tabs and pages.
	 */
	private static <T extends View> List<T> all(View v, Class<T> c, List<T> into) {
		if (c.isInstance(v)) into.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, into);
		return into;
	}

	private static String text(Activity a, int id) {
		// Trims the text, so padding in labels does not affect comparisons.
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/** The "更多" link inside a section. */
	private static View more(Activity a, int section) {
		// Returns the first TextView in the section whose text equals "更多", and fails the test if
		// there is none.
		for (TextView t : all(a.findViewById(section), TextView.class, new ArrayList<>()))
			if ("更多".contentEquals(t.getText())) return t;
		throw new AssertionError("no more link");
	}

	/** Taps the list's footer (load more). */
	private static void footer(ListView list) {
		((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	private static String footerText(ListView list) {
		// The footer's first child is a group whose second child holds the footer label; it is
		// read at the last adapter position.
		return ((TextView) ((ViewGroup) ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list)).getChildAt(0)).getChildAt(1)).getText().toString();
	}

	private static SearchActivity search(String keyword, int results) throws Exception {
		SearchActivity search = next(SearchActivity.class);
		type(search, keyword);
		ListView list = search.findViewById(R.id.activity_search_view_list);
		// At least results data rows, after taking off one header and one footer, so extra matches
		// do not stall the wait.
		waitFor(keyword, () -> list.getCount() - 2 >= results);
		return search;
	}

	private static List<String> found(SearchActivity search) {
		return rows(search.findViewById(R.id.activity_search_view_list), R.id.search_list_item_tv_name);
	}

	/** Taps the disease list's side bar on a letter (A..Z, #). */
	private static void touch(SideBar bar, int letter) {
		// The bar is split into 27 equal bands, A to Z plus '#', and the touch lands mid-band. For
		// a height of 540 and letter 'S' - 'A' = 18, y = 540 * 18.5 / 27 = 370.
		float y = bar.getHeight() * (letter + 0.5f) / 27;
		// A down event followed by an up event at the same point makes one tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
	}

	private static MainActivity main() {
		// A fresh main activity each time; earlier ones are left as they are.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The app's main screen, then a row of its self-check tab: the screen that row opens. */
	private static <T extends Activity> T selfCheckRow(int row, Class<T> screen) throws Exception {
		// Row indices follow the self-check list asserted in the first test, 0 to 4.
		click(main().findViewById(R.id.ziwochaxun_view_list), row);
		return next(screen);
	}

	@Test
	public void selfCheckTabOpensEachRowAndTheSearch() throws Exception {
		MainActivity main = main();
		((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getChildTabViewAt(1).performClick();
		// The condition is already true, so any effect of this call comes from what waitFor does
		// before it tests it.
		waitFor("the tab", () -> true);
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			assertEquals(f.getClass().getSimpleName(), f instanceof com.telrono.chat99.fragment.ZiWoChaXunFragment, !f.isHidden());
		ListView list = main.findViewById(R.id.ziwochaxun_view_list);
		assertEquals("[疾病查询, 微医院, 药品库, 附近医院, 附近药店]", rows(list, R.id.ziwochaxun_list_item_tv_title).toString());
		// Parallel arrays give each row's expected screen and its "from" extra; the last two rows
		// open the same screen and differ only by "from".
		String[] screens = {"JiBingChaXunActivity", "WeiYiYuanActivity", "YaoPinKuActivity", "FuJinActivity", "FuJinActivity"};
		String[] from = {null, null, null, "yiYuan", "yaoDian"};
		for (int i = 0; i < 5; i++) {
			click(list, i);
			Intent in = started();
			// Each click's Intent is taken from the queue by started(), so the loop sees the five
			// launches in order.
			assertEquals("com.telrono.chat99.activity." + screens[i], in.getComponent().getClassName());
			assertEquals(from[i], in.getStringExtra("from"));
		}
		main.findViewById(R.id.fragment_zi_wo_cha_xun_rl_search).performClick();
		SearchActivity search = next(SearchActivity.class);
		assertEquals("all", search.getIntent().getStringExtra("from"));
		assertEquals("关键字搜索", text(search, R.id.tv_actionbar_title));
	}

	@Test
	public void departmentThenBodyPartListsDiseasesByInitialAndTheSideBarJumps() throws Exception {
		JiBingChaXunActivity cha = selfCheckRow(0, JiBingChaXunActivity.class);
		List<GridView> grids = all(cha.findViewById(R.id.fragment_search_pager_view), GridView.class, new ArrayList<>());
		// Grid order in the pager is not assumed: the department grid is told apart by its 10
		// cells and the body-part grid by its 12.
		GridView depts = grids.get(0).getCount() == 10 ? grids.get(0) : grids.get(1);
		GridView parts = grids.get(0).getCount() == 12 ? grids.get(0) : grids.get(1);
		assertEquals("内科", ((TextView) depts.getAdapter().getView(0, null, depts).findViewById(R.id.search_grid_item_tv_name)).getText());
		click(depts, 0);
		SearchResultActivity res = next(SearchResultActivity.class);
		ListView list = res.findViewById(R.id.search_result_view_list);
		// With one header and one footer, a count of 5 means three diseases.
		waitFor("diseases of a department", () -> list.getCount() - 2 == 3);
		assertEquals("内科", text(res, R.id.tv_actionbar_title));
		assertEquals("[高血压, 感冒, 失眠]", rows(list, R.id.search_result_list_item_tv_title).toString());
		// An initial appears only on the first row of its letter, so the second G row shows a
		// blank.
		assertEquals("[G, , S]", rows(list, R.id.search_result_list_item_tv_catalog).toString());
		SideBar bar = res.findViewById(R.id.search_result_sideBar);
		// 'S' selects its disease. Touching 'A', which has no disease, leaves the selection where
		// it was. Band 26 ('#') moves the selection to the first disease.
		touch(bar, 'S' - 'A');
		assertEquals("失眠", row(list, list.getSelectedItemPosition(), R.id.search_result_list_item_tv_title));
		touch(bar, 'A' - 'A');
		assertEquals("失眠", row(list, list.getSelectedItemPosition(), R.id.search_result_list_item_tv_title));
		touch(bar, 26);
		assertEquals("高血压", row(list, list.getSelectedItemPosition(), R.id.search_result_list_item_tv_title));
		// Adapter position 3 is the third data row, whose Intent carries id 8 and its name.
		list.getAdapter().getView(3, null, list).performClick();
		Intent detail = started();
		assertEquals(JiBingXiangQingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("id"));
		assertEquals("失眠", detail.getStringExtra("name"));

		// Switches to the body-part tab before tapping the parts grid found earlier.
		cha.findViewById(R.id.search_tv_anBuWei).performClick();
		click(parts, 0);
		res = next(SearchResultActivity.class);
		ListView byPart = res.findViewById(R.id.search_result_view_list);
		waitFor("diseases of a body part", () -> byPart.getCount() - 2 == 4);
		assertEquals("头部", text(res, R.id.tv_actionbar_title));
		// This list is also sorted by initial, B, G, G, S, with the repeated G blank again.
		assertEquals("[鼻炎, 高血压, 感冒, 失眠]", rows(byPart, R.id.search_result_list_item_tv_title).toString());
		assertEquals("[B, G, , S]", rows(byPart, R.id.search_result_list_item_tv_catalog).toString());
	}

	@Test
	public void searchDiseasesAndQuestionsAndOpenAResult() throws Exception {
		JiBingChaXunActivity cha = selfCheckRow(0, JiBingChaXunActivity.class);
		cha.findViewById(R.id.fragment_search_rl_search).performClick();
		SearchActivity diseases = search("感冒", 1);
		assertEquals("疾病查询", text(diseases, R.id.tv_actionbar_title));
		assertEquals("[感冒]", found(diseases).toString());
		// Position 1 is the first result, under the header.
		click(diseases.findViewById(R.id.activity_search_view_list), 1);
		Intent detail = started();
		assertEquals(JiBingXiangQingActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals("感冒", detail.getStringExtra("name"));

		main().findViewById(R.id.home_rl_neiKe).performClick();
		KeShiActivity keShi = next(KeShiActivity.class);
		// The department screen's right-hand action-bar button opens search in question mode.
		keShi.findViewById(R.id.iv_actionbar_right).performClick();
		// Waits for one full page of at least 10 questions.
		SearchActivity questions = search("血压", 10);
		assertEquals("问题查询", text(questions, R.id.tv_actionbar_title));
		ListView list = questions.findViewById(R.id.activity_search_view_list);
		assertEquals("查看更多", footerText(list));
		footer(list);
		// Tapping load more adds one row, 10 to 11, and the footer then reports that nothing more
		// remains.
		waitFor("the second page", () -> list.getCount() - 2 == 11);
		assertEquals("没有更多了", footerText(list));
		// The last recorded request, the page fetch, carried pageindex 1.
		assertEquals("1", StubServer.calls().get(StubServer.calls().size() - 1).params.get("pageindex"));
		// Position 11 is the row the second page appended; it opens question 16.
		click(list, 11);
		Intent thread = started();
		assertEquals("com.telrono.chat99.activity.WenTiXiangQingActivity", thread.getComponent().getClassName());
		assertEquals("16", thread.getStringExtra("id"));
	}

	@Test
	public void searchDrugsRegionsAndEverythingAndOpenAResult() throws Exception {
		YaoPinKuActivity ku = selfCheckRow(2, YaoPinKuActivity.class);
		ku.findViewById(R.id.fragment_search_rl_search).performClick();
		// A drug keyword that matches two drugs, listed in the order asserted next.
		SearchActivity drugs = search("地平", 2);
		assertEquals("药品查询", text(drugs, R.id.tv_actionbar_title));
		assertEquals("[硝苯地平缓释片, 氨氯地平片]", found(drugs).toString());
		click(drugs.findViewById(R.id.activity_search_view_list), 2);
		Intent drug = started();
		assertEquals("com.telrono.chat99.activity.DrugDetailsActivity", drug.getComponent().getClassName());
		assertEquals("2", drug.getStringExtra("id"));
		// A drug result passes both its id and a classid extra.
		assertEquals("0", drug.getStringExtra("classid"));

		selfCheckRow(1, WeiYiYuanActivity.class).findViewById(R.id.weiyiyuan_rl_anDiQu).performClick();
		AnDiQuActivity diQu = next(AnDiQuActivity.class);
		// The search row inside the region screen opens search in region mode.
		diQu.findViewById(R.id.part2_search_row).performClick();
		SearchActivity regions = search("广州", 1);
		assertEquals("[广州市]", found(regions).toString());
		click(regions.findViewById(R.id.activity_search_view_list), 1);
		Intent city = started();
		assertEquals("com.telrono.chat99.activity.ZongHeYiYuanActivity", city.getComponent().getClassName());
		// A city result passes the city name under the "shi" extra.
		assertEquals("广州市", city.getStringExtra("shi"));

		MainActivity main = main();
		main.findViewById(R.id.fragment_zi_wo_cha_xun_rl_search).performClick();
		SearchActivity everything = search("上海", 2);
		assertEquals("上海华山医院", found(everything).get(0));
		// A search from the self-check tab mixes kinds; every title must begin with the keyword,
		// and a hospital comes first.
		for (String title : found(everything)) assertTrue(title, title.startsWith("上海"));
		click(everything.findViewById(R.id.activity_search_view_list), 1);
		Intent hospital = started();
		assertEquals(YiYuanXiangQingActivity.class.getName(), hospital.getComponent().getClassName());
		assertEquals("2", hospital.getStringExtra("hospitalId"));
		// A new keyword in the same screen replaces the rows, so the wait checks both the count
		// and the first row's name.
		type(everything, "地平");
		ListView list = everything.findViewById(R.id.activity_search_view_list);
		waitFor("drugs", () -> list.getCount() - 2 == 2 && row(list, 1, R.id.search_list_item_tv_name).equals("硝苯地平缓释片"));
		click(list, 1);
		assertEquals("1", started().getStringExtra("id"));
	}

	@Test
	public void anEmptyKeywordIsRefusedOnEnterAndSentWhileTyping() throws Exception {
		// Built directly with "from" set to jiBing, with no prior screen.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("from", "jiBing")).setup().get();
		EditText box = search.findViewById(R.id.fragment_search_et_sousuo);
		int before = StubServer.calls().size();
		// Enter on an empty box shows a toast and sends no request.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		// The condition is already true; it is followed by a check that the call count has not
		// moved.
		waitFor("nothing", () -> true);
		assertEquals(before, StubServer.calls().size());
		ListView list = search.findViewById(R.id.activity_search_view_list);
		type(search, "感");
		// Typing one character sends one request, and a count of 3 means one result between header
		// and footer.
		waitFor("the answer to 感", () -> StubServer.calls().size() == before + 1 && list.getCount() == 3);
		type(search, "");
		// Clearing the box still sends a request, with keyword "", and leaves only the header and
		// footer.
		waitFor("the empty answer", () -> StubServer.calls().size() == before + 2 && list.getCount() == 2);
		assertEquals("", StubServer.calls().get(before + 1).params.get("keyword"));
	}

	@Test
	public void moreOnADiseaseThatDidNotLoadOpensNothing() throws Exception {
		// Id 999 has no stub disease, so the detail request fails.
		JiBingXiangQingActivity d = Robolectric.buildActivity(JiBingXiangQingActivity.class,
				new Intent().putExtra("id", "999").putExtra("name", "未知")).setup().get();
		// The spinner is a private field; its hiding marks the failed answer.
		View pb = ReflectionHelpers.getField(d, "mPbLayout");
		waitFor("the failed answer", () -> pb.getVisibility() == View.GONE);
		d.findViewById(R.id.activity_ji_bing_xiang_qing_tv_more).performClick();
		// With no disease loaded, the more link launches nothing.
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void diseaseDetailShowsItsArticlesAndQuestionsAndItsSectionsFold() throws Exception {
		JiBingChaXunActivity cha = selfCheckRow(0, JiBingChaXunActivity.class);
		// The first grid in tree order and its first cell.
		click(all(cha.findViewById(R.id.fragment_search_pager_view), GridView.class, new ArrayList<>()).get(0), 0);
		SearchResultActivity res = next(SearchResultActivity.class);
		ListView diseases = res.findViewById(R.id.search_result_view_list);
		waitFor("diseases", () -> diseases.getCount() > 2);
		// Position 1 is the first data row, the first disease under the header.
		diseases.getAdapter().getView(1, null, diseases).performClick();
		JiBingXiangQingActivity d = next(JiBingXiangQingActivity.class);
		waitFor("the disease", () -> text(d, R.id.activity_ji_bing_xiang_qing_tv_name).length() > 0);
		assertEquals("高血压", text(d, R.id.tv_actionbar_title));
		// Four fields are joined with spaces so that one comparison checks them all.
		assertEquals("高血压 内科 头部 高血压是常见的慢性病。", text(d, R.id.activity_ji_bing_xiang_qing_tv_name) + " "
				+ text(d, R.id.activity_ji_bing_xiang_qing_tv_keShi) + " " + text(d, R.id.activity_ji_bing_xiang_qing_tv_buWei)
				+ " " + text(d, R.id.activity_ji_bing_xiang_qing_tv_jianJie));
		ListView articles = d.findViewById(R.id.activity_ji_bing_xiang_qing_listView_zx);
		ListView questions = d.findViewById(R.id.activity_ji_bing_xiang_qing_listView_wd);
		assertEquals("[高血压患者的饮食建议]", rows(articles, R.id.jibingxiangqing_list_item_tv_name).toString());
		assertEquals("[高血压要终身吃药吗, 高血压饮食注意什么]", rows(questions, R.id.jibingxiangqing_list_item_tv_name).toString());
		// click takes raw positions: 0 in the article list, 1 in the question list, which opens
		// question 3.
		click(articles, 0);
		Intent article = started();
		assertEquals("com.telrono.chat99.activity.ZiXunXiangQingActivity", article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("id"));
		click(questions, 1);
		assertEquals("3", started().getStringExtra("id"));

		d.findViewById(R.id.activity_ji_bing_xiang_qing_tv_more).performClick();
		JiBingGengDuoActivity more = next(JiBingGengDuoActivity.class);
		assertEquals("高血压", text(more, R.id.tv_actionbar_title));
		ListView sections = more.findViewById(R.id.jibenggengduo_view_list);
		assertEquals("[简介, 病因, 症状, 检查, 预防, 治疗, 鉴别, 并发症]", rows(sections, R.id.jibinggengduo_list_item_tv_title).toString());
		// Rows are built detached through the adapter. The first section starts expanded and the
		// others start folded.
		View first = sections.getAdapter().getView(1, null, sections);
		View second = sections.getAdapter().getView(2, null, sections);
		assertEquals(View.VISIBLE, first.findViewById(R.id.jibinggengduo_list_item_tv_content).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.jibinggengduo_list_item_tv_content).getVisibility());
		// Tapping a title toggles its own content: one tap shows the text, a second tap hides it.
		second.findViewById(R.id.jibinggengduo_list_item_tv_title).performClick();
		assertEquals(View.VISIBLE, second.findViewById(R.id.jibinggengduo_list_item_tv_content).getVisibility());
		assertEquals("高血压病因说明", ((TextView) second.findViewById(R.id.jibinggengduo_list_item_tv_content)).getText().toString());
		second.findViewById(R.id.jibinggengduo_list_item_tv_title).performClick();
		assertEquals(View.GONE, second.findViewById(R.id.jibinggengduo_list_item_tv_content).getVisibility());

		// The more link in the ll_three section opens question search for this disease, which
		// finds two questions.
		more(d, R.id.activity_ji_bing_xiang_qing_ll_three).performClick();
		SearchActivity asked = next(SearchActivity.class);
		ListView found = asked.findViewById(R.id.activity_search_view_list);
		waitFor("questions on the disease", () -> found.getCount() - 2 == 2);
		assertEquals("问题查询", text(asked, R.id.tv_actionbar_title));

		// A main activity is built first so that the Intent from the ll_two section's more link
		// can be delivered to it with newIntent.
		org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		more(d, R.id.activity_ji_bing_xiang_qing_ll_two).performClick();
		Intent news = started();
		assertEquals(MainActivity.class.getName(), news.getComponent().getClassName());
		main.newIntent(news);
		waitFor("the news tab", () -> true);
		for (Fragment f : main.get().getSupportFragmentManager().getFragments())
			assertEquals(f.getClass().getSimpleName(), f instanceof ZiXunFragment1, !f.isHidden());
	}

	@Test
	public void departmentQuestionsSwitchTabsLoadMoreAndOpenOne() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.home_rl_neiKe).performClick();
		KeShiActivity k = next(KeShiActivity.class);
		assertEquals("内科", text(k, R.id.tv_actionbar_title));
		// The tab strip holds three TextViews: the tab for all questions, then one per disease.
		waitFor("tabs", () -> all(k.findViewById(R.id.keshi_titleScrollView), TextView.class, new ArrayList<>()).size() == 3);
		List<TextView> tabs = all(k.findViewById(R.id.keshi_titleScrollView), TextView.class, new ArrayList<>());
		assertEquals("全部", tabs.get(0).getText().toString());
		assertEquals("高血压", tabs.get(1).getText().toString());
		assertEquals("感冒", tabs.get(2).getText().toString());
		waitFor("pages", () -> all(k.findViewById(R.id.keshi_fl_container), ListView.class, new ArrayList<>()).size() > 0);
		// Page lists sit in the container in tree order; the first is the tab for all questions.
		ListView allPage = all(k.findViewById(R.id.keshi_fl_container), ListView.class, new ArrayList<>()).get(0);
		waitFor("questions", () -> allPage.getCount() - 2 == 10);
		footer(allPage);
		// Load more grows this page from 10 to 13 questions.
		waitFor("more questions", () -> allPage.getCount() - 2 == 13);
		tabs.get(2).performClick();
		List<ListView> shown = new ArrayList<>();
		// all() appends, so shown is cleared before each poll. The third page list is the one for
		// the third tab and must hold one question.
		waitFor("the cold tab", () -> {
			shown.clear();
			all(k.findViewById(R.id.keshi_fl_container), ListView.class, shown);
			return shown.size() == 3 && shown.get(2).getCount() - 2 == 1;
		});
		ListView cold = shown.get(2);
		View row = cold.getAdapter().getView(1, null, cold);
		assertEquals("感冒发烧怎么办", ((TextView) row.findViewById(R.id.keshi_listview_item_tv_wenTi)).getText().toString());
		// This row shows its voice icon.
		assertEquals(View.VISIBLE, row.findViewById(R.id.keshi_listview_item_iv_yuYin).getVisibility());
		row.performClick();
		Intent thread = started();
		assertEquals("com.telrono.chat99.activity.WenTiXiangQingActivity", thread.getComponent().getClassName());
		assertEquals("2", thread.getStringExtra("id"));
	}

	@Test
	public void departmentDetailShowsItsDoctorsCallsAndOpensADoctorsProfile() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.fragment_zi_wo_cha_xun_rl_search).performClick();
		SearchActivity search = search("协和", 1);
		click(search.findViewById(R.id.activity_search_view_list), 1);
		YiYuanXiangQingActivity h = next(YiYuanXiangQingActivity.class);
		// The first FlowLayout in the window holds the department chips; the wait is for more than
		// one chip.
		FlowLayout chips = all(h.getWindow().getDecorView(), FlowLayout.class, new ArrayList<>()).get(0);
		waitFor("departments", () -> chips.getChildCount() > 1);
		chips.getChildAt(0).performClick();
		KeShiXiangQingActivity k = next(KeShiXiangQingActivity.class);
		ListView docs = k.findViewById(R.id.keshixiangqing_intoListView1);
		waitFor("doctors", () -> docs.getCount() > 0);
		assertEquals("内科|010-69156001|诊治内科常见病。", text(k, R.id.keshixiangqing_list_header_name) + "|"
				+ text(k, R.id.keshixiangqing_list_header_tv_phone) + "|" + text(k, R.id.keshixiangqing_list_header_tv_jieShao));
		View doctor = docs.getAdapter().getView(0, null, docs);
		assertEquals("刘明", ((TextView) doctor.findViewById(R.id.keshixiangqing_list_item_tv_name)).getText().toString());
		assertEquals(View.VISIBLE, k.findViewById(R.id.keshixiangqing_list_header_rl_row_keshiyisheng).getVisibility());
		// Tapping the phone number starts an ACTION_CALL Intent.
		k.findViewById(R.id.keshixiangqing_list_header_tv_phone).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The scheme-specific part of the call data is the number itself, trimmed here.
		assertEquals("010-69156001", call.getData().getSchemeSpecificPart().trim());
		doctor.performClick();
		YiShengXiangQingActivity y = next(YiShengXiangQingActivity.class);
		waitFor("the doctor", () -> text(y, R.id.activity_yi_sheng_xiang_qing_tv_name).length() > 0);
		assertEquals("北京协和医院刘明", text(y, R.id.tv_actionbar_title));
		assertEquals("主任医师 内科", text(y, R.id.activity_yi_sheng_xiang_qing_tv_zhiCheng) + " " + text(y, R.id.activity_yi_sheng_xiang_qing_tv_keShi));
		GridView grid = y.findViewById(R.id.activity_yi_sheng_xiang_qing_gv_shiDuan);
		// The grid has 24 cells. Each listed position must show a visible image made from the
		// matching icon resource.
		assertEquals(24, grid.getCount());
		int[] shown = {1, 2, 5, 6, 10, 11, 20, 21};
		int[] icons = {R.drawable.ic_green, R.drawable.ic_green, R.drawable.ic_green, R.drawable.ic_green, R.drawable.ic_deepred,
				R.drawable.ic_deepred, R.drawable.ic_bule, R.drawable.ic_bule};
		for (int i = 0; i < shown.length; i++) {
			android.widget.ImageView img = grid.getAdapter().getView(shown[i], null, grid).findViewById(R.id.yishengxiangqing_grid_item_img);
			assertEquals(View.VISIBLE, img.getVisibility());
			assertEquals(icons[i], shadowOf(img.getDrawable()).getCreatedFromResId());
		}
		// Position 3 has an invisible image, and position 8 shows its text view.
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.yishengxiangqing_grid_item_img).getVisibility());
		assertEquals(View.VISIBLE, grid.getAdapter().getView(8, null, grid).findViewById(R.id.yishengxiangqing_grid_item_tv_Text).getVisibility());
	}
}
