package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.WeiYiYuanActivity;
import com.telrono.chat99.activity.ZongHeYiYuanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HospitalJobsTest extends JobTestBase {

	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Class<T> expected) throws Exception {
		Intent[] i = new Intent[1];
		waitFor("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), i[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, i[0]).setup().get();
	}

	static List<String> rows(ListView list, int textId) {
		List<String> l = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return l;
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static MainActivity selfCheckTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("TABS " + ((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getTabCount());
		return main;
	}

	@Test
	public void explore() throws Exception {
		MainActivity main = selfCheckTab();
		System.out.println("LOC " + MainActivity.location);
		click(main.findViewById(R.id.ziwochaxun_view_list), 1);
		WeiYiYuanActivity wei = next(WeiYiYuanActivity.class);
		System.out.println("DW " + ((TextView) wei.findViewById(R.id.weiyiyuan_tv_dingWei)).getText());
		wei.findViewById(R.id.weiyiyuan_rl_yiBaoDingDian).performClick();
		ZongHeYiYuanActivity zh = next(ZongHeYiYuanActivity.class);
		ListView list = zh.findViewById(R.id.zongheyiyuan_view_list);
		waitFor("hospitals", () -> rows(list, R.id.zongheyiyuan_tv_name).size() > 0);
		System.out.println(rows(list, R.id.zongheyiyuan_tv_name));
		System.out.println(StubServer.calls());
	}
}
