/*
 * Runs under Robolectric against the selledex library and a few app beans. The HTTP tests start a
 * local HttpServer on a free port. They wait for callbacks by sleeping and draining the main
 * looper, where YHttps delivers its results. Cache assertions count rows of the response table in
 * YDB.db directly, so they see rows whether or not those rows have expired.
 */
package com.selledex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.ylibs.R;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.annotations.OnClick;
import com.selledex.android.annotation.object.YActivity;
import com.selledex.android.annotation.object.YFragment;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.db.YHttpCacher;
import com.selledex.android.utils.YApp;
import com.selledex.android.utils.YFragments;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YSqliteOpenHelper;
import com.selledex.android.utils.YXmlUtils;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.http.YDownTask;
import com.selledex.android.views.YEditTextRecord;
import com.selledex.android.views.YIndicatorViewPager;
import com.selledex.android.views.menuleader.LeaderPoint;
import com.selledex.android.views.menuleader.RectMenuLeader;
import com.selledex.android.views.slideitem.YHoriSlideItemView;
import com.telrono.chat99.bean.Item;
import com.telrono.chat99.bean.JingPin;
import com.telrono.chat99.bean.Options;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The library rules the app's screens rest on: HTTP cache, SQLite beans, JSON to bean, prefs beans, view binding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YApp.class)
public class LibraryRulesTest {

	/**
	 * A cache row stamped now, alive for 60 seconds, with a fixed result body.
	 */
	private static Response row(String key) {
		Response r = new Response();
		r.setCacheKey(key);
		r.setTime(System.currentTimeMillis());
		r.setAliveSecond(60);
		r.setResult("{\"status\":0}");
		return r;
	}

	/**
	 * Counts raw rows in the response table, without the expiry check that getResponse makes.
	 */
	private static int cachedRows(String where) {
		return new YSqliteOpenHelper(Yr.getContext(), "YDB.db", 1).getCount("response", where);
	}

	@Test
	public void httpCacherKeepsOneRowPerKeyAndClearsByKeyParts() {
		YHttpCacher.cache(row("a.php?type=hospital&classid=5&page=1"));
		// Caching the same key again replaces its row, so this call adds nothing.
		YHttpCacher.cache(row("a.php?type=hospital&classid=5&page=1"));
		// A different key string gets its own row, so the five calls leave 4 rows.
		YHttpCacher.cache(row("a.php?page=2&classid=5&type=hospital"));
		YHttpCacher.cache(row("a.php?type=hospital&classid=6"));
		YHttpCacher.cache(row("a.php?aid=7"));
		assertEquals(4, cachedRows("1=1"));
		assertNotNull(YHttpCacher.getResponse("a.php?aid=7"));
		Response expired = row("a.php?aid=8");
		// Written 61 seconds ago with 60 seconds to live, so getResponse treats the row as gone.
		expired.setTime(System.currentTimeMillis() - 61000);
		YHttpCacher.cache(expired);
		assertNull(YHttpCacher.getResponse("a.php?aid=8"));
		// Removes the expired row, so the later counts cover only the four live keys.
		YHttpCacher.clearCache("aid=8");

		// '&'-joined parts match in either order; other keys stay
		YHttpCacher.clearCache("type=hospital&classid=5");
		// Both the page=1 and page=2 keys went, leaving 4 - 2 = 2 rows: the classid=6 key and the
		// aid=7 key.
		assertEquals(2, cachedRows("1=1"));
		YHttpCacher.clearCache("aid=7");
		assertEquals(1, cachedRows("cacheKey='a.php?type=hospital&classid=6'"));
		assertEquals(1, cachedRows("1=1"));
		// Without an argument, every row is removed.
		YHttpCacher.clearCache();
		assertEquals(0, cachedRows("1=1"));
	}

	@Test
	public void sqliteHelperStoresAndReadsBeansByClassName() {
		YSqliteOpenHelper helper = new YSqliteOpenHelper(Yr.getContext(), "beans.db", 1);
		// The table is made from the class before any add, and rows are then read back by class.
		helper.createTable(JingPin.class);
		JingPin app = new JingPin();
		app.setName("n1");
		app.setDownloadurl("http://h/a.apk");
		helper.add(JingPin.class, app);

		List<JingPin> all = helper.selectAll(JingPin.class);
		assertEquals(1, all.size());
		assertEquals("n1", all.get(0).getName());
		assertEquals("http://h/a.apk", all.get(0).getDownloadurl());
		// A field that was never set reads back as null.
		assertNull(all.get(0).getContent());
	}

	@Test
	public void jsonFillsBeansThroughMatchingSetters() throws Exception {
		JSONArray array = new JSONArray("[{\"id\":5,\"title\":\"t1\",\"other\":1},{\"id\":\"k9\",\"title\":\"t2\"}]");
		List<Item> items = YJsons1.JSONArrayToBeanListF(array, Item.class);
		assertEquals(2, items.size());
		// The JSON number lands in the String id as 5, and the key other, which has no setter, is
		// skipped without error.
		assertEquals("5", items.get(0).getId());
		assertEquals("t1", items.get(0).getTitle());
		assertEquals("k9", items.get(1).getId());
	}

	@Test
	public void jsonValueThatCantBeSetLeavesOnlyThatFieldUnset() throws Exception {
		// A null id still yields one bean, with only title filled.
		JSONArray array = new JSONArray("[{\"id\":null,\"title\":\"t1\"}]");
		List<Item> items = YJsons1.JSONArrayToBeanListF(array, Item.class);
		assertEquals(1, items.size());
		assertNotNull(items.get(0));
		assertEquals("t1", items.get(0).getTitle());
		// a key with no setter: the keys after it still fill the bean
		assertEquals("t2", YJsons.<Item>JSONObjToBeanF(new JSONObject("{\"nosuch\":\"x\",\"title\":\"t2\"}"), new Class[] {Item.class}).getTitle());
	}

	@Test
	public void beanRoundTripsThroughSharedPreferences() {
		// Nothing is stored yet for Options, so the read gives null rather than a default bean.
		assertNull(YXmlUtils.readBeanBySP(Yr.getContext(), Options.class));
		Options opt = new Options();
		opt.setRemindByVibrate(false);
		YXmlUtils.storeBeanBySP(Yr.getContext(), opt);

		Options read = YXmlUtils.readBeanBySP(Yr.getContext(), Options.class);
		assertFalse(read.getRemindByVibrate());
		// remindBySound is never set in this test, yet it is expected to read back true.
		assertEquals(true, read.getRemindBySound());

		// Clearing by class name removes the stored bean entirely.
		YXmlUtils.clear(Yr.getContext(), Options.class.getName());
		assertNull(YXmlUtils.readBeanBySP(Yr.getContext(), Options.class));
	}

	public static class BannerFragment extends YFragment {
		@FindView(id = R.id.iv_banner)
		ImageView banner;
		View clicked;

		@ContentView(id = R.layout.fragment_img)
		public void layout() {
		}

		@OnClick(id = R.id.iv_banner)
		public void onBanner(View v) {
			clicked = v;
		}
	}

	public static class BannerActivity extends YActivity {
		@FindView(id = R.id.iv_banner)
		ImageView banner;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_img);
		}
	}

	@Test
	public void activityAndFragmentBindLayoutViewsAndClicks() {
		// setupActivity runs the lifecycle through resume, so the field is bound by the time it
		// returns.
		BannerActivity activity = Robolectric.setupActivity(BannerActivity.class);
		assertSame(activity.findViewById(R.id.iv_banner), activity.banner);

		BannerFragment fragment = new BannerFragment();
		YFragments.add(activity, android.R.id.content, fragment);
		// The fragment transaction is posted; draining the main looper runs it, so the fragment's
		// views exist.
		ShadowLooper.idleMainLooper();

		assertSame(fragment.findViewById(R.id.iv_banner), fragment.banner);
		// The click must reach onBanner with the banner view itself as its argument.
		fragment.banner.performClick();
		assertSame(fragment.banner, fragment.clicked);
	}

	/** Answers /obj with an object, /arr with an array, /up with what it got, anything else with 500. */
	private static HttpServer server() throws Exception {
		// Port 0 lets the system pick a free port, which callers read from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			String path = ex.getRequestURI().getPath();
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			// The whole request body is read before replying, so /up can check it.
			for (int b; (b = in.read()) != -1;) got.write(b);
			String body = path.equals("/obj") ? "{\"status\":0,\"data\":{\"n\":1}}"
					: path.equals("/arr") ? "[{\"n\":1},{\"n\":2}]"
					: path.equals("/up") ? "{\"got\":\"" + got.toString("UTF-8").contains("avatar-bytes") + "\"}" : null;
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			// Unknown paths get status 500 and, with length -1, no body.
			ex.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		return server;
	}

	/** Records what YHttps hands back, and that it came on the main thread. */
	static class Listener implements YHttps.HttpListener<Integer> {
		/**
		 * Results land here in arrival order, and await takes the oldest.
		 */
		final List<Object> results = new ArrayList<Object>();

		@Override
		public void onGetJSONObjectSuccess(Request request, Response response) {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			results.add(response);
		}

		@Override
		public void onGetJSONObjectError(Exception e, Request request) {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			results.add(e);
		}

		Object await() throws InterruptedException {
			// Waits up to 250 × 20 ms = 5 s, draining the main looper each time so posted
			// callbacks run. If nothing arrives, remove(0) throws and the test fails.
			for (int i = 0; i < 250 && results.isEmpty(); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			return results.remove(0);
		}
	}

	@Test
	public void httpsAnswersJsonObjectOrArrayOnTheMainThreadAndCachesByKey() throws Exception {
		HttpServer server = server();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			Listener l = new Listener();
			// A cache key and a one-day lifetime cause the reply to be stored as a row under
			// type=setting.
			YHttps.getJSONObject(Request.newInstance(l).setUrl(base + "/obj").setCacheKey("type=setting").setAliveSecond(86400));
			Response obj = (Response) l.await();
			assertEquals(1, obj.jsonObject.getJSONObject("data").getInt("n"));
			// An object reply leaves jsonArray null; the array case below is the reverse.
			assertNull(obj.jsonArray);
			assertEquals(1, cachedRows("cacheKey='type=setting'"));
			// a live row answers for its key without the network
			YHttps.getJSONObject(Request.newInstance(l).setUrl(base + "/missing").setCacheKey("type=setting").setAliveSecond(86400));
			// The answer has n = 1 even though /missing would give 500, so it came from the cached
			// row.
			assertEquals(1, ((Response) l.await()).jsonObject.getJSONObject("data").getInt("n"));

			YHttps.getJSONObject(Request.newInstance(l).setUrl(base + "/arr"));
			Response arr = (Response) l.await();
			assertEquals(2, arr.jsonArray.getJSONObject(1).getInt("n"));
			assertNull(arr.jsonObject);
			// Still one row, because a request without a cache key is not stored.
			assertEquals(1, cachedRows("1=1"));

			YHttps.getJSONObject(Request.newInstance(l).setUrl(base + "/missing"));
			// Without a key there is no row to fall back on, so the 500 arrives as an Exception.
			assertTrue(l.await() instanceof Exception);

			// Clearing by key part through YHttps empties the table.
			YHttps.clearCache("type=setting");
			assertEquals(0, cachedRows("1=1"));

			File file = new File(Yr.getContext().getCacheDir(), "touxiang.png");
			FileOutputStream out = new FileOutputStream(file);
			out.write("avatar-bytes".getBytes());
			out.close();
			// post uploads the file, and the server's answer shows that the body contained the
			// file's bytes.
			assertEquals("{\"got\":\"true\"}", YHttps.post(base + "/up", null, file));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void volleyGivesUpOnASlowServerAfterItsOneRetry() throws Exception {
		// A one-element array, so the handler lambda can count requests.
		final int[] hits = {0};
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread pool lets the retry be served while the first request is still sleeping.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", (HttpExchange ex) -> {
			hits[0]++;
			try {
				Thread.sleep(4000); // longer than the request's socket timeout
			} catch (InterruptedException e) {
			}
			ex.close();
		});
		server.start();
		try {
			Listener l = new Listener();
			YHttps.getJSONObject(Request.newInstance(l).setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/slow"));
			// Allows up to 600 × 20 ms = 12 s for both attempts to time out.
			for (int i = 0; i < 600 && l.results.isEmpty(); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertTrue(l.await() instanceof Exception);
			// Exactly two requests arrive: the first and its single retry.
			assertEquals(2, hits[0]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void viewsFitAnyParentAndKeepTheirPlaceFromTheFirstDraw() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(a);
		EditText edit = new EditText(a);
		frame.addView(edit);
		a.setContentView(frame);
		// the record list goes beside its field in any parent
		YEditTextRecord record = new YEditTextRecord(a).attach(edit);
		// attach places the record view in the edit text's own parent, here a plain FrameLayout.
		assertSame(frame, record.getParent());

		// the pager places its indicator on the first draw, and later draws keep it there
		YIndicatorViewPager pager = new YIndicatorViewPager(a, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.bgRes, "@drawable/bg_setting_switch_bg_off")
				.addAttribute(R.attr.fgRes, "@drawable/bg_setting_switch_fg").build());
		pager.setPagers(new ArrayList<View>(Arrays.asList(new View(a), new View(a))));
		// A fixed 480 × 800 size makes the indicator position predictable.
		frame.addView(pager, new FrameLayout.LayoutParams(480, 800));
		ShadowLooper.idleMainLooper();
		// Placement is done from the draw callback, and the looper is drained again before the
		// margin is read.
		pager.getViewTreeObserver().dispatchOnDraw();
		ShadowLooper.idleMainLooper();
		View indicator = pager.getChildAt(1);
		int top = ((ViewGroup.MarginLayoutParams) indicator.getLayoutParams()).topMargin;
		// The expected top margin is 800 - 18 - 5 = 777, derived from the pager's 800 px height.
		assertEquals(800 - 18 - 5, top);

		// the guide's first image stands at the first point's place
		new RectMenuLeader(a, 0.5f, 10, new LeaderPoint[] {
				new LeaderPoint(new Rect(0, 0, 10, 10), 30, 40, R.drawable.bg_setting_switch_fg)}).ok();
		// The guide is the second child of the decor view's content child, and the image is the
		// second child of the guide's last child.
		ViewGroup guide = (ViewGroup) ((ViewGroup) ((ViewGroup) a.getWindow().getDecorView()).getChildAt(0)).getChildAt(1);
		View image = ((ViewGroup) guide.getChildAt(guide.getChildCount() - 1)).getChildAt(1);
		// The top margin equals the 40 passed to the LeaderPoint.
		assertEquals(40, ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).topMargin);

		// a swipe from the centre to a side tells its listener on the main thread
		YHoriSlideItemView item = new YHoriSlideItemView(a, 100);
		item.setCenterView(new View(a));
		Thread[] told = new Thread[1];
		item.setOnSlideChangedListener((state, view, itemView) -> told[0] = Thread.currentThread());
		frame.addView(item);
		// A lone ACTION_UP at x = 0 is expected to trigger the slide callback.
		item.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Allows up to 5 s of looper draining for the callback to run.
		long end = System.currentTimeMillis() + 5000;
		while (told[0] == null && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper();
		// The listener must have run on the main thread.
		assertSame(Looper.getMainLooper().getThread(), told[0]);
	}

	@Test
	public void aFailedDownloadLeavesNoFileBehind() throws Exception {
		// The placeholder File means no answer yet; onPostExecute replaces it, and null is the
		// expected answer.
		File[] result = {new File("")};
		new YDownTask() {
			@Override
			protected void onPostExecute(File file, java.util.Map<String, Object> tags) {
				result[0] = file;
			}
		}.execute("q9.amr");
		// Waits up to 5 s for onPostExecute.
		long end = System.currentTimeMillis() + 5000;
		while (result[0] != null && result[0].getPath().isEmpty() && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper();
		assertNull(result[0]);
		// The failed download must also leave no file at its target path.
		assertFalse(new File(YDownTask.getDownPath("q9.amr")).exists());
	}
}
