package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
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

import com.telrono.chat99.R;
import com.telrono.chat99.activity.JiBingChaXunActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.SearchActivity;
import com.telrono.chat99.activity.SearchResultActivity;
import com.telrono.chat99.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Issue 11: the self-check tab, diseases by department and body part, search, disease and department screens. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckJobsTest extends JobTestBase {

	private static Intent started() {
		Intent[] i = new Intent[1];
		waitFor("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Starts the next activity the app asks for, with the Intent it gave. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Class<T> expected) throws Exception {
		Intent i = started();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	private static List<String> rows(ListView list, int textId) {
		List<String> l = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return l;
	}

	private static void click(android.widget.AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void type(Activity a, String text) {
		((EditText) a.findViewById(R.id.fragment_search_et_sousuo)).setText(text);
	}

	private static <T extends View> List<T> all(View v, Class<T> c, List<T> into) {
		if (c.isInstance(v)) into.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, into);
		return into;
	}

	@Test
	public void selfCheckTabOpensEachRowAndTheSearch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = main.findViewById(R.id.tabhost_main);
		shadowOf(shadowOf(tabs).getSpecByTag("1")).getIndicatorAsView().performClick();
		ListView list = main.findViewById(R.id.ziwochaxun_view_list);
		assertEquals("[疾病查询, 微医院, 药品库, 附近医院, 附近药店]", rows(list, R.id.ziwochaxun_list_item_tv_title).toString());
		String[] screens = {"JiBingChaXunActivity", "WeiYiYuanActivity", "YaoPinKuActivity", "FuJinActivity", "FuJinActivity"};
		String[] from = {null, null, null, "yiYuan", "yaoDian"};
		for (int i = 0; i < 5; i++) {
			click(list, i);
			Intent in = started();
			assertEquals("com.telrono.chat99.activity." + screens[i], in.getComponent().getClassName());
			assertEquals(from[i], in.getStringExtra("from"));
		}
		main.findViewById(R.id.fragment_zi_wo_cha_xun_rl_search).performClick();
		SearchActivity search = next(SearchActivity.class);
		type(search, "北京");
		ListView results = search.findViewById(R.id.activity_search_view_list);
		waitFor("results", () -> results.getCount() > 2);
		System.out.println(rows(results, R.id.search_list_item_tv_name));
		System.out.println(StubServer.calls());
	}

	@Test
	public void departmentThenBodyPartListsDiseasesByInitial() throws Exception {
		JiBingChaXunActivity cha = Robolectric.buildActivity(JiBingChaXunActivity.class).setup().get();
		List<GridView> grids = all(cha.findViewById(R.id.fragment_search_pager_view), GridView.class, new ArrayList<>());
		System.out.println("grids " + grids.size());
		GridView dept = grids.get(0).getCount() == 10 ? grids.get(0) : grids.get(1);
		click(dept, 0);
		SearchResultActivity res = next(SearchResultActivity.class);
		ListView list = res.findViewById(R.id.search_result_view_list);
		waitFor("diseases", () -> list.getCount() > 2);
		System.out.println(rows(list, R.id.search_result_list_item_tv_title) + " " + rows(list, R.id.search_result_list_item_tv_catalog));
		SideBar bar = res.findViewById(R.id.search_result_sideBar);
		float y = bar.getHeight() * (18 + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		System.out.println("sel " + list.getSelectedItemPosition() + " h " + bar.getHeight());
		cha.findViewById(R.id.search_tv_anBuWei).performClick();
		GridView part = grids.get(0).getCount() == 12 ? grids.get(0) : grids.get(1);
		click(part, 0);
		res = next(SearchResultActivity.class);
		ListView list2 = res.findViewById(R.id.search_result_view_list);
		waitFor("diseases", () -> list2.getCount() > 2);
		System.out.println(rows(list2, R.id.search_result_list_item_tv_title) + " " + rows(list2, R.id.search_result_list_item_tv_catalog));
		System.out.println(StubServer.calls());
	}
}
