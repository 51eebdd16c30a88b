/*
 * Drives the app's news screens under Robolectric. Each test launches the main activity or the
 * article detail activity, clicks tabs, rows, the star and the comment button, then checks views,
 * toasts, started intents and rows in StubServer's tables. The helpers find a fragment by class,
 * read list row texts between header and footer, find the first PBLayout in a view tree, and
 * reopen the favourites list from the same main activity. cached() seeds YHttpCacher so that a
 * request built with the same PhpUrl parameters is answered from the cache. Checks on comments and
 * favourites compare table sizes and calls taken just before the action.
 */
package com.telrono.chat99.jobs;

import static com.telrono.chat99.jobs.AppStartTest.launchToMain;
import static com.telrono.chat99.jobs.AppStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selledex.android.bean.Response;
import com.selledex.android.db.YHttpCacher;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.LoginActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.ZiXunXiangQingActivity;
import com.telrono.chat99.fragment.ZiXunFragment1;
import com.telrono.chat99.fragment.ZiXunItemFragment;
import com.selledex.android.utils.http.YUrl;
import com.telrono.chat99.utils.PhpUrl;
import com.telrono.chat99.view.PBLayout;
import com.telrono.chat99.view.YHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * The news tab, its channel pages, an article from "my favourites" with its favourite star and
 * comment box. PhpUrl's base is blank, so the channel, list and article requests reach no server and take
 * their error path; only the app's own cache can answer them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends JobTestBase {

	/** The news tab: the connectivity broadcast is sticky on a device, so the system has sent it before the app starts. */
	private static MainActivity newsTab() throws Exception {
		// The broadcast is sent before launch, so a receiver registered during launch is handed
		// the sticky intent at registration.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		MainActivity main = launchToMain();
		((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getChildTabViewAt(2).performClick();
		return main;
	}

	/**
	 * Returns the first fragment that is an instance of c, or null when none matches; callers
	 * dereference the result straight away.
	 */
	private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> c) {
		for (Fragment f : fragments)
			if (c.isInstance(f)) return c.cast(f);
		return null;
	}

	/**
	 * Rows are built fresh through the adapter with getView(i, null, list), so rows that are off
	 * screen still count. With 1 header, 10 items and 1 footer, getCount() is 12 and i runs from 1
	 * to 10.
	 */
	private static List<String> rows(ListView list, int textId) {
		List<String> l = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return l;
	}

	/**
	 * Depth-first search that checks v itself first and returns the first PBLayout it finds, or
	 * null when the tree has none.
	 */
	private static PBLayout progress(View v) {
		if (v instanceof PBLayout) return (PBLayout) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				PBLayout p = progress(((ViewGroup) v).getChildAt(i));
				if (p != null) return p;
			}
		return null;
	}

	/** Opens "my favourites" from the Me tab and waits for its article list. */
	private static ListView favourites(MainActivity main, int rows) throws Exception {
		((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getChildTabViewAt(3).performClick();
		// The row starts another activity, and next() hands back the activity that click opened.
		main.findViewById(R.id.wo_rl_wodeshoucang).performClick();
		ListView list = next().findViewById(R.id.xListView1);
		// Counts data rows only, leaving out headers and footers, so passing 0 waits for an empty
		// list.
		waitFor(rows + " favourite articles", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
		return list;
	}

	/**
	 * Scans every articlefavs row. The ids are read through Number.intValue, so integer and long
	 * columns both match.
	 */
	private static boolean favourite(int user, int article) {
		for (Map<String, Object> r : StubServer.table("articlefavs"))
			if (((Number) r.get("userid")).intValue() == user && ((Number) r.get("articleid")).intValue() == article) return true;
		return false;
	}

	/** The article opened and its detail request failed: the spinner is gone, no body or comments are shown. */
	private static ZiXunXiangQingActivity openedEmpty(Activity a) {
		// The cast fails if the activity that opened is not the article detail.
		ZiXunXiangQingActivity d = (ZiXunXiangQingActivity) a;
		waitFor("the detail's error path", () -> progress(d.getWindow().getDecorView()).getVisibility() == View.GONE);
		// On the error path no adapter is ever set on the list, so a null adapter shows that
		// neither body nor comments were shown.
		assertNull(((ListView) d.findViewById(R.id.zixundetail_view_list)).getAdapter());
		return d;
	}

	@Test
	public void newsTabOpensAndItsChannelRequestTakesItsErrorPath() throws Exception {
		MainActivity main = newsTab();
		// This toast is the channel request's error message; it appears because the channel
		// request cannot succeed.
		waitFor("the channel error", () -> "加载咨询列表出错".equals(ShadowToast.getTextOfLatestToast()));
		ZiXunFragment1 news = fragment(main.getSupportFragmentManager().getFragments(), ZiXunFragment1.class);
		assertTrue(news.isVisible());
		assertEquals("健康资讯", ((TextView) news.getView().findViewById(R.id.tv_actionbar_title)).getText().toString());
		// With no channels loaded, the pager has no pages and the strip below has no tab children.
		assertEquals(0, ((ViewPager) news.getView().findViewById(R.id.fragment_zixun_viewpager)).getAdapter().getCount());
		assertEquals(0, ((ViewGroup) news.getView().findViewById(R.id.fragment_zi_xun_view_scroll)).getChildCount());
	}

	@Test
	public void fromMyFavouritesAnArticleIsUnfavouritedAndFavouritedAndCommentedOn() throws Exception {
		login("13800000001");
		MainActivity main = launchToMain();
		// Expects exactly one favourite for this user, the article asserted on the next line.
		ListView list = favourites(main, 1);
		assertEquals("[高血压患者的饮食建议]", rows(list, R.id.zixun_fragment_list_item_tv_title).toString());
		// Clicks the first data row: the first position after the headers.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		ZiXunXiangQingActivity d = openedEmpty(next());
		assertEquals("1", d.getIntent().getStringExtra("id"));

		// The star's listener and the text watcher that shows the send button are set only once a detail has
		// loaded (never, with PhpUrl's blank base): the star's handler and the button's onClick run here.
		CheckBox star = d.findViewById(R.id.iv_actionbar_shouCang);
		// Unchecking calls the server's removal. The stub row for user 1 and article 1 must
		// disappear, and the toast must confirm it.
		d.onCheckedChanged(star, false);
		waitFor("removearc", () -> !favourite(1, 1) && "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		// Reopening the list from the same main activity and waiting for 0 rows shows that the
		// removal reached the list.
		favourites(main, 0);
		d.onCheckedChanged(star, true);
		waitFor("addarc", () -> favourite(1, 1) && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[高血压患者的饮食建议]", rows(favourites(main, 1), R.id.zixun_fragment_list_item_tv_title).toString());

		// The count is taken first so the new comment is expected at index comments once the table
		// grows by one.
		int comments = StubServer.table("articlecomments").size();
		EditText box = d.findViewById(R.id.zixundetail_et_pingLun);
		box.setText("说得好");
		d.findViewById(R.id.zixundetail_btn_pingLun).performClick();
		// The box is cleared on the click itself, before any server answer arrives.
		assertEquals("", box.getText().toString());
		waitFor("the stored comment", () -> StubServer.table("articlecomments").size() == comments + 1);
		Map<String, Object> c = StubServer.table("articlecomments").get(comments);
		assertEquals("说得好 1 1", c.get("content") + " " + c.get("userid") + " " + c.get("articleid"));
		// Posting a comment makes the detail reload, and that reload also takes its error path.
		waitFor("the reload's error path", () -> progress(d.getWindow().getDecorView()).getVisibility() == View.GONE);
	}

	@Test
	public void anEmptyCommentIsRefusedAndLoggedOutUsersAreSentToLogin() throws Exception {
		login("13800000001");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ZiXunXiangQingActivity.class).putExtra("id", "2");
		ZiXunXiangQingActivity d = openedEmpty(Robolectric.buildActivity(ZiXunXiangQingActivity.class, open).setup().get());
		int comments = StubServer.table("articlecomments").size();
		// Calls are counted before the click. Even empty text produces one arccomment call, but no
		// row is stored.
		int calls = StubServer.calls().size();
		d.findViewById(R.id.zixundetail_btn_pingLun).performClick();
		waitFor("the refusal", () -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("arccomment", StubServer.calls().get(calls).type);
		assertEquals(comments, StubServer.table("articlecomments").size());

		ChatApp.logout();
		// Clears queued launches so each getNextStartedActivity below sees only the launches that
		// follow.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		CheckBox star = d.findViewById(R.id.iv_actionbar_shouCang);
		// The star is checked first, so the assertFalse below shows that the logged-out handler
		// unchecked it.
		star.setChecked(true);
		d.onCheckedChanged(star, true);
		assertFalse(star.isChecked());
		assertEquals("您还没登录哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		((EditText) d.findViewById(R.id.zixundetail_et_pingLun)).setText("好");
		d.findViewById(R.id.zixundetail_btn_pingLun).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// Only the empty-comment call was added: neither the logged-out star nor the logged-out
		// comment reached the server.
		assertEquals(calls + 1, StubServer.calls().size());
	}

	@Test
	public void textSizeBeforeTheArticleHasLoadedDoesNothing() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ZiXunXiangQingActivity.class).putExtra("id", "2");
		ZiXunXiangQingActivity d = openedEmpty(Robolectric.buildActivity(ZiXunXiangQingActivity.class, open).setup().get());
		// Calls the text-size handler with no view while no detail has loaded; the activity must
		// keep running.
		d.onClick_iv_actionbar_textSize(null);
		assertFalse(d.isFinishing());
	}

	/** Puts a reply into the app's HTTP cache under the key the request builds (its plain parameters). */
	private static void cached(YUrl url, String json) {
		Response r = new Response();
		// The key is the request's no-auth URL, so a request built with the same parameters finds
		// this entry. It stays alive for 3600 seconds from now.
		r.setCacheKey(url.getNoAuthUrl());
		r.setResult(json);
		r.setTime(System.currentTimeMillis());
		r.setAliveSecond(3600);
		YHttpCacher.cache(r);
	}

	private static String page(int from, int to) {
		// Builds a list reply with ids from through to, both inclusive. page(1, 2) gives two
		// entries, ids "1" and "2", titled with their numbers. A comma goes before every entry but
		// the first.
		StringBuilder b = new StringBuilder("{\"list\":[");
		for (int i = from; i <= to; i++)
			b.append(i > from ? "," : "").append("{\"id\":\"").append(i).append("\",\"title\":\"文章").append(i)
					.append("\",\"description\":\"\",\"litpic\":\"\"}");
		return b.append("]}").toString();
	}

	/** With an article in the app's cache (the only place it can come from): its body and comments, the star, the comment box, share. */
	@Test
	public void aCachedArticleShowsItsBodyAndCommentsAndSharesThroughTheShareStandIn() throws Exception {
		login("13800000001");
		String img = "http://api.chatapp.example/img/article.png";
		// The cached detail is a three-element array: the article's fields, its comments under
		// data, and a status object. The parameters must match the ones the activity sends for
		// article 1 and user 1.
		cached(new PhpUrl().p("m", "detail").p("aid", "1").p("userid", "1").p("cache", "1"), "[{\"title\":\"标题\",\"source\":\"来处\","
				+ "\"pubdate\":\"2026-12-01\",\"body\":\"<p>正文</p><img src=\\\"" + img + "\\\">\",\"url\":\"http://www.chatapp.example/a/1.html\"},"
				+ "{\"data\":[{\"nickname\":\"李四\",\"imgurl\":\"\",\"content\":\"很有用\",\"createdate\":\"2026-12-02 08:00\"}]},{\"status\":true}]");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ZiXunXiangQingActivity.class).putExtra("id", "1");
		ZiXunXiangQingActivity d = Robolectric.buildActivity(ZiXunXiangQingActivity.class, open).setup().get();
		ListView list = d.findViewById(R.id.zixundetail_view_list);
		waitFor("the article", () -> list.getAdapter() != null && d.findViewById(R.id.zixunxiangqing_tv_title) != null);
		assertEquals("标题", ((TextView) d.findViewById(R.id.zixunxiangqing_tv_title)).getText().toString());
		// The source line joins a fixed prefix, the source and pubdate, with two spaces before the
		// date.
		assertEquals("来源：来处  2026-12-01", ((TextView) d.findViewById(R.id.zixunxiangqing_tv_source)).getText().toString());
		assertEquals("[很有用]", rows(list, R.id.zixunxiangqing_list_item_tv_pingLunContent).toString());
		org.robolectric.shadows.ShadowWebView body = shadowOf((android.webkit.WebView) d.findViewById(R.id.zixundetail_wv_content));
		waitFor("the body with its image from the disk cache", () -> body.getLastLoadDataWithBaseURL() != null
				&& body.getLastLoadDataWithBaseURL().data.contains("<p>正文</p><img src=\"file:///"));
		// The comment counter shows 1, the single cached comment.
		assertEquals("1", ((TextView) d.findViewById(R.id.zixundetail_tv_pingLun)).getText().toString());
		CheckBox star = d.findViewById(R.id.iv_actionbar_shouCang);
		assertTrue(star.isChecked());

		// With a loaded detail the star's listener is set, so real clicks go through it, unlike
		// the direct handler calls above.
		star.performClick();
		waitFor("removearc", () -> !favourite(1, 1));
		star.performClick();
		waitFor("addarc", () -> favourite(1, 1));

		((EditText) d.findViewById(R.id.zixundetail_et_pingLun)).setText("好");
		// Typing shows the send button and hides the other comment row.
		assertEquals(View.VISIBLE, d.findViewById(R.id.zixundetail_btn_pingLun).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.zixundetail_rlBtn_pingLun).getVisibility());

		d.onClick_iv_actionbar_share(null);
		// The share manager is a private field, so it is read through reflection after the share
		// handler has run.
		com.selledex.umeng_social.YShareManager share = ReflectionHelpers.getField(d, "manager");
		assertEquals("标题 http://www.chatapp.example/a/1.html", share.getTitle() + " " + share.getTargetUrl());
		// The media URL is the body's image URL with a query string added.
		assertTrue(share.getMediaUrl(), share.getMediaUrl().startsWith(img + "?"));
	}

	/** With the channels and a channel's pages in the app's cache (the only place they can come from), load more appends the next page. */
	@Test
	public void cachedChannelsBecomeTabsAndLoadMoreAppendsTheNextPage() throws Exception {
		// Two channels, 7 and 8. Only channel 7's pages are cached, with page size 10: page 0
		// holds ids 1 to 10 and page 1 holds ids 11 and 12.
		cached(new PhpUrl().p("m", "list").p("cache", "1"), "{\"list\":[{\"id\":\"7\",\"name\":\"养生\"},{\"id\":\"8\",\"name\":\"育儿\"}]}");
		cached(new PhpUrl().p("m", "arclist").p("arc", "7").p("page", "0").p("pagesize", "10").p("cache", "1"), page(1, 10));
		cached(new PhpUrl().p("m", "arclist").p("arc", "7").p("page", "1").p("pagesize", "10").p("cache", "1"), page(11, 12));
		MainActivity main = newsTab();
		ZiXunFragment1 news = fragment(main.getSupportFragmentManager().getFragments(), ZiXunFragment1.class);
		YHorizontalScrollView strip = news.getView().findViewById(R.id.fragment_zi_xun_view_scroll);
		// The strip's single child holds the channel tabs, and the child fragments exist once the
		// pager has been filled.
		waitFor("the channel tabs", () -> strip.getChildCount() == 1 && news.getChildFragmentManager().getFragments() != null);
		List<String> tabs = new ArrayList<>();
		// Only TextView children are collected, so any other child views in the strip are skipped.
		for (int i = 0; i < ((ViewGroup) strip.getChildAt(0)).getChildCount(); i++)
			if (((ViewGroup) strip.getChildAt(0)).getChildAt(i) instanceof TextView)
				tabs.add(((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(i)).getText().toString());
		assertEquals("[养生, 育儿]", tabs.toString());
		// The first child fragment is the page for the first channel, 7.
		ZiXunItemFragment page = (ZiXunItemFragment) news.getChildFragmentManager().getFragments().get(0);
		ListView list = page.getView().findViewById(R.id.xListView1);
		waitFor("the first page", () -> rows(list, R.id.zixun_fragment_list_item_tv_title).size() == 10);
		assertEquals("文章1", rows(list, R.id.zixun_fragment_list_item_tv_top).get(0));
		// Load more fetches page 1 and appends its two rows, growing the list from 10 to 12 rows.
		page.onLoadMore();
		waitFor("the second page", () -> rows(list, R.id.zixun_fragment_list_item_tv_title).size() == 12);
		assertEquals("文章12", rows(list, R.id.zixun_fragment_list_item_tv_title).get(11));
		// Header count plus 11 is the 12th data row, whose id is "12".
		list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list).performClick();
		// The row's click starts the article detail from the main activity, passing the row's id.
		assertEquals("12", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}
}
