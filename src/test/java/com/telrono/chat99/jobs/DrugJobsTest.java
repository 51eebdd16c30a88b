package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.activity.DrugListActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.YaoPinKuActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Issue 12: the drug library, a class's drugs, a drug's details and nearby pharmacies, my favourites. */
@RunWith(RobolectricTestRunner.class)
public class DrugJobsTest extends JobTestBase {

	/** The texts of a list's item rows, built as the list builds them. */
	static List<String> rows(ListView list, int textId) {
		List<String> l = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			l.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return l;
	}

	/** Waits for the next activity the app starts and starts it as the host would. */
	static Activity next() throws Exception {
		Intent[] i = new Intent[1];
		waitFor("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Class<? extends Activity> c = Class.forName(i[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, i[0]).setup().get();
	}

	/** Taps the item row at the position (headers not counted), as a list listener or the row's own listener takes it. */
	static void click(ListView list, int position) {
		int i = list.getHeaderViewsCount() + position;
		View row = list.getAdapter().getView(i, null, list);
		if (!list.performItemClick(row, i, i)) row.performClick();
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void browseClassesOpenAClassPageThroughItsDrugsAndFilterByAChildClass() throws Exception {
		long t0 = System.currentTimeMillis();
		MainActivity main = main();
		System.out.println("MAIN " + (System.currentTimeMillis() - t0));
		click(main.findViewById(R.id.ziwochaxun_view_list), 2);
		YaoPinKuActivity ku = (YaoPinKuActivity) next();
		ListView classes = ku.findViewById(R.id.yaopinku_view_list);
		waitFor("drug classes", () -> classes.getCount() == 2);
		assertEquals("[心脑血管, 感冒发热]", rows(classes, R.id.item_drug_tv).toString());
		click(classes, 0);
		DrugListActivity list = (DrugListActivity) next();
		ListView drugs = list.findViewById(R.id.druglist);
		waitFor("drugs", () -> rows(drugs, R.id.drugitem_tvname).size() == 3);
		System.out.println(rows(drugs, R.id.drugitem_tvname));
		System.out.println(StubServer.calls());
	}
}
