package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.activity.ChatActivity;
import com.telrono.chat99.activity.DoctorActivity;
import com.telrono.chat99.activity.DoctorListActivity;
import com.telrono.chat99.activity.ProblemDescriptionActivity;
import com.telrono.chat99.activity.PingJiaActivity;
import com.telrono.chat99.activity.RecordActivity;
import com.telrono.chat99.activity.WenTiXiangQingActivity;
import stubs.server.StubServer;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 10: the doctor lists and detail, describing a problem, the records, the question thread. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest extends JobTestBase {

	@Before
	public void logIn() {
		login("13800000001");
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

	/** A click as the user gives it: on a YSelectorRelativeLayout the overlay it puts on top takes it. */
	static void tap(View v) {
		if (v instanceof com.telrono.chat99.view.YSelectorRelativeLayout) v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
		assertTrue(v.performClick());
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	@Test
	public void consultedDoctors() {
		DoctorListActivity a = start(DoctorListActivity.class, new Intent().putExtra("from", "zixun"));
		ListView list = a.findViewById(R.id.list);
		waitFor("consulted doctors", () -> rows(list, R.id.tv_online_name).size() == 2);
		assertEquals("[刘明, 陈静]", rows(list, R.id.tv_online_name).toString());
	}

	@Test
	public void followedDoctors() {
		DoctorListActivity a = start(DoctorListActivity.class, new Intent().putExtra("from", "guanzhu"));
		ListView list = a.findViewById(R.id.list);
		waitFor("followed doctors", () -> rows(list, R.id.tv_online_name).size() >= 1);
		System.out.println("FOLLOWED " + rows(list, R.id.tv_online_name));
	}

	@Test
	public void doctorDetail() {
		DoctorActivity a = start(DoctorActivity.class, new Intent().putExtra("doctorId", "1"));
		waitFor("doctor name", () -> "刘明".equals(((TextView) a.findViewById(R.id.tv_doctor_header_name)).getText().toString()));
		ListView list = a.findViewById(R.id.list);
		waitFor("consulted by", () -> list.getCount() > 3);
		System.out.println("CONSULTED " + rows(list, R.id.tv_doctor_list_item_zixun_name));
		a.btn_guanzhu(null);
		waitFor("followers", () -> StubServer.calls().stream().anyMatch(c -> c.type.equals("followuser")));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		System.out.println("FOLLOWERS " + rows(list, R.id.tv_doctor_list_item_zixun_name));
		a.btn_pinglun(null);
		waitFor("comments", () -> StubServer.calls().stream().anyMatch(c -> c.type.equals("commentlist")));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		System.out.println("COMMENTS " + rows(list, R.id.tv_doctor_list_item_pinglun_neirong));
		a.findViewById(R.id.doctor_rl_guanZhu).performClick();
		waitFor("unfollow", () -> StubServer.table("follows").size() == 1);
		a.findViewById(R.id.doctor_rl_guanZhu).performClick();
		waitFor("follow", () -> StubServer.table("follows").size() == 2);
		tap(a.findViewById(R.id.bottom_rl_ziXunBtn));
		Intent next = shadowOf(a).getNextStartedActivity();
		ProblemDescriptionActivity p = start(ProblemDescriptionActivity.class, next);
		((android.widget.EditText) p.findViewById(R.id.et_problem_description)).setText("头疼三天");
		((android.widget.EditText) p.findViewById(R.id.et_problem_age)).setText("30");
		p.btn_submit(null);
		waitFor("chat started", () -> shadowOf(p).getNextStartedActivity() != null || false);
	}

	@Test
	public void chatFromProblem() {
		DoctorActivity a = start(DoctorActivity.class, new Intent().putExtra("doctorId", "1"));
		waitFor("doctor name", () -> "刘明".equals(((TextView) a.findViewById(R.id.tv_doctor_header_name)).getText().toString()));
		tap(a.findViewById(R.id.bottom_rl_ziXunBtn));
		ProblemDescriptionActivity p = start(ProblemDescriptionActivity.class, shadowOf(a).getNextStartedActivity());
		((android.widget.EditText) p.findViewById(R.id.et_problem_description)).setText("头疼三天");
		((android.widget.EditText) p.findViewById(R.id.et_problem_age)).setText("30");
		p.btn_submit(null);
		Intent[] chat = new Intent[1];
		waitFor("chat started", () -> (chat[0] = shadowOf(p).getNextStartedActivity()) != null);
		ChatActivity c = start(ChatActivity.class, chat[0]);
		ListView list = c.findViewById(R.id.listview_chat);
		waitFor("status", () -> ((TextView) c.findViewById(R.id.tv_chat_zhuangtai)).getText().length() > 0);
		System.out.println("STATUS " + ((TextView) c.findViewById(R.id.tv_chat_zhuangtai)).getText());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		System.out.println("CHAT " + list.getCount() + " " + c.findViewById(R.id.tv_chat_pingjia).getVisibility());
		System.out.println("CONV " + com.easemob.chat.EMChatManager.getInstance().getConversation(com.telrono.chat99.utils.UCenter.MD5("13900000001")).getMessage("x"));
		for (StubServer.Call call : StubServer.calls()) System.out.println("CALL " + call);
		System.out.println("MSGS " + StubServer.table("messages").size());
	}

	@Test
	public void records() {
		RecordActivity a = start(RecordActivity.class, new Intent());
		ListView list = a.findViewById(R.id.record_list);
		waitFor("records", () -> rows(list, R.id.tv_record_miaoshu).size() >= 2);
		System.out.println("RECORDS " + rows(list, R.id.tv_record_miaoshu) + rows(list, R.id.tv_record_weidu));
	}

	@Test
	public void myComments() {
		PingJiaActivity a = start(PingJiaActivity.class, new Intent());
		ListView list = a.findViewById(R.id.listView1);
		waitFor("comments", () -> rows(list, R.id.tv_record_miaoshu).size() >= 1);
		System.out.println("MYCOMMENTS " + rows(list, R.id.tv_record_miaoshu));
	}

	@Test
	public void questionThread() {
		WenTiXiangQingActivity a = start(WenTiXiangQingActivity.class, new Intent().putExtra("id", "1"));
		ListView list = a.findViewById(R.id.wentixiangqing_view_list);
		waitFor("thread", () -> list.getCount() > 3);
		System.out.println("THREAD " + list.getCount());
	}
}
