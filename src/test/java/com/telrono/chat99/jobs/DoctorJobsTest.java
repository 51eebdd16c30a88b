/*
 * Drives the doctor screens under Robolectric against the StubServer. Each test starts an activity
 * with an intent, polls with waitFor until the asynchronous loads land, and then checks the
 * rendered rows alongside the calls and tables the server recorded. The static helpers are used
 * throughout: one builds list rows through the adapter, one clicks as a user would, one starts
 * activities, and one filters recorded calls by type. The @Before step resets the chat store and
 * logs in with one fixed phone number, so every test runs as the same user.
 */
package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.http.YDownTask;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.BigImgActivity;
import com.telrono.chat99.activity.ChatActivity;
import com.telrono.chat99.activity.DoctorActivity;
import com.telrono.chat99.activity.DoctorListActivity;
import com.telrono.chat99.activity.ProblemDescriptionActivity;
import com.telrono.chat99.activity.RecordActivity;
import com.telrono.chat99.activity.WenTiXiangQingActivity;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.Problem;
import com.telrono.chat99.listener.VoicePlayClickListener;
import com.telrono.chat99.utils.ShowBigImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/** The doctor lists and detail, describing a problem, the records, the question thread. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest extends JobTestBase {

	@Before
	public void logIn() throws Exception {
		// The chat store is reset first so that a chat started in these tests has no local
		// messages, as the records test relies on.
		ChatJobsTest.freshChatStore();
		// The follows row checked in followThenUnfollow expects userid 1 from this login.
		login("13800000001");
	}

	/** The texts of a list's item rows, built as the list builds them. */
	static List<String> rows(ListView list, int textId) {
		List<String> l = new ArrayList<>();
		// The bounds skip header views at the front and footer views at the end, so i is always an
		// item position. For example, one header, two items and one footer give getCount 4, and i
		// runs 1 to 2.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row each call, so the text
			// reflects the adapter's current data even when the list has not been laid out.
			View row = list.getAdapter().getView(i, null, list);
			l.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return l;
	}

	/** A click as the user gives it: on a YSelectorRelativeLayout the overlay it puts on top takes it. */
	static void tap(View v) {
		// Only that layout is redirected to its last child; any other view is clicked as given.
		// performClick returns false when no listener is set, so the assertion catches a view that
		// ignores the tap.
		if (v instanceof com.telrono.chat99.view.YSelectorRelativeLayout) v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
		assertTrue(v.performClick());
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the activity's own loads
		// have begun before the test reads anything.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<StubServer.Call> calls(String type) {
		List<StubServer.Call> l = new ArrayList<>();
		// The filter keeps the order of StubServer.calls(), so get(1) in the tests is the second
		// call of that type in that list.
		for (StubServer.Call c : StubServer.calls()) if (c.type.equals(type)) l.add(c);
		return l;
	}

	static DoctorActivity doctorPage(String id) {
		DoctorActivity a = start(DoctorActivity.class, new Intent().putExtra("doctorId", id));
		// A non-empty header name is taken as the sign that the doctor's data has been applied to
		// the page.
		waitFor("the doctor's header", () -> text(a, R.id.tv_doctor_header_name).length() > 0);
		return a;
	}

	@Test
	public void consultedDoctorsArePaged() {
		// The "from" extra picks the list: "zixun" here and "guanzhu" in followedDoctors.
		DoctorListActivity a = start(DoctorListActivity.class, new Intent().putExtra("from", "zixun"));
		ListView list = a.findViewById(R.id.list);
		waitFor("consulted doctors", () -> rows(list, R.id.tv_online_name).size() == 2);
		assertEquals("[刘明, 陈静]", rows(list, R.id.tv_online_name).toString());
		assertEquals("擅长: 高血压、糖尿病", rows(list, R.id.tv_online_changchang).get(0));

		a.onLoadMore();
		waitFor("page 1", () -> "加载成功".equals(ShadowToast.getTextOfLatestToast()));
		// The second myaskdoctor call is the load-more one, and it must ask for pageindex 1. The
		// row count staying at 2 shows that page added no rows.
		assertEquals("1", calls("myaskdoctor").get(1).params.get("pageindex"));
		assertEquals(2, rows(list, R.id.tv_online_name).size());

		// "consult" on the second doctor: no open problem with him, so the problem form for him
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.btn_online).performClick();
		// getNextStartedActivity removes the intent it returns, so the lambda stores it in this
		// one-slot array the moment it is non-null.
		Intent[] next = new Intent[1];
		waitFor("problem form", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(ProblemDescriptionActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("陈静", ((Doctor) next[0].getSerializableExtra("doctor")).getRealname());
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
		DoctorListActivity a = start(DoctorListActivity.class, new Intent().putExtra("from", "zixun"));
		ListView list = a.findViewById(R.id.list);
		waitFor("consulted doctors", () -> rows(list, R.id.tv_online_name).size() == 2);
		// With the server stopped, load-more fails. After the restart, the retry must still carry
		// pageindex 1, so the failed page was not counted as loaded.
		StubServer.stop();
		a.onLoadMore();
		waitFor("the failure", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		startServer();
		a.onLoadMore();
		waitFor("page 1 again", () -> "加载成功".equals(ShadowToast.getTextOfLatestToast()));
		// The check reads get(0): the assertion expects the retry to be the first myaskdoctor call
		// recorded after startServer.
		assertEquals("1", calls("myaskdoctor").get(0).params.get("pageindex"));
	}

	@Test
	public void followedDoctors() {
		DoctorListActivity a = start(DoctorListActivity.class, new Intent().putExtra("from", "guanzhu"));
		ListView list = a.findViewById(R.id.list);
		waitFor("followed doctors", () -> rows(list, R.id.tv_online_name).size() == 2);
		assertEquals("[刘明, 赵强]", rows(list, R.id.tv_online_name).toString());
	}

	@Test
	public void doctorDetailWithItsThreeTabs() {
		// Doctor "1" is one the logged-in user already follows; doctor "2" in followThenUnfollow
		// is not.
		DoctorActivity a = doctorPage("1");
		assertEquals("刘明", text(a, R.id.tv_doctor_header_name));
		assertEquals("北京协和医院-内科", text(a, R.id.tv_doctor_header_keshi));
		assertEquals("已关注", text(a, R.id.tv_doctor_header_guanzhu));
		ListView list = a.findViewById(R.id.list);
		waitFor("consulted by", () -> rows(list, R.id.tv_doctor_list_item_zixun_name).size() == 2);
		assertEquals("[张三, 李四]", rows(list, R.id.tv_doctor_list_item_zixun_name).toString());

		a.btn_guanzhu(null);
		// The wait checks the new tab's request as well as the row count, so it cannot pass on
		// rows left over from the previous tab.
		waitFor("followers", () -> calls("followuser").size() == 1 && rows(list, R.id.tv_doctor_list_item_zixun_name).size() == 2);
		assertEquals("[张三, 李四]", rows(list, R.id.tv_doctor_list_item_zixun_name).toString());

		a.btn_pinglun(null);
		waitFor("comments", () -> calls("commentlist").size() == 1 && rows(list, R.id.tv_doctor_list_item_pinglun_neirong).size() == 1);
		assertEquals("回复很及时", rows(list, R.id.tv_doctor_list_item_pinglun_neirong).get(0));
		// Load-more on the comments tab asks for pageindex 1 and must leave the single comment row
		// as it was.
		a.onLoadMore();
		waitFor("comments page 1", () -> calls("commentlist").size() == 2);
		assertEquals("1", calls("commentlist").get(1).params.get("pageindex"));
		assertEquals(1, rows(list, R.id.tv_doctor_list_item_pinglun_neirong).size());
	}

	@Test
	public void followThenUnfollow() {
		DoctorActivity a = doctorPage("2");
		assertEquals("关注", text(a, R.id.tv_doctor_header_guanzhu));
		// The table size is taken before the click, so the new follow row is found at index
		// before, whatever the table already held.
		int before = StubServer.table("follows").size();

		a.findViewById(R.id.doctor_rl_guanZhu).performClick();
		waitFor("followed", () -> StubServer.table("follows").size() == before + 1);
		assertEquals("已关注", text(a, R.id.tv_doctor_header_guanzhu));
		Map<String, Object> row = StubServer.table("follows").get(before);
		assertEquals("1 2", row.get("userid") + " " + row.get("doctorid"));

		a.findViewById(R.id.doctor_rl_guanZhu).performClick();
		waitFor("unfollowed", () -> StubServer.table("follows").size() == before);
		// The label expected after unfollowing starts with a space, unlike the label read before
		// following.
		assertEquals(" 关注", text(a, R.id.tv_doctor_header_guanzhu));
	}

	@Test
	public void describeAProblemAndLandInTheChat() {
		DoctorActivity d = doctorPage("1");
		// The tap goes through the consult bar's overlay. The recorded intent is then used to
		// build the form, because Robolectric does not start activities on its own.
		tap(d.findViewById(R.id.bottom_rl_ziXunBtn));
		ProblemDescriptionActivity p = start(ProblemDescriptionActivity.class, shadowOf(d).getNextStartedActivity());
		((EditText) p.findViewById(R.id.et_problem_age)).setText("30");
		// With only the age filled in, submitting is refused with a toast, and no addstack request
		// is sent.
		p.btn_submit(null);
		assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
		assertTrue(calls("addstack").isEmpty());

		((EditText) p.findViewById(R.id.et_problem_description)).setText("头疼三天");
		p.btn_submit(null);
		Intent[] chat = new Intent[1];
		waitFor("the chat", () -> (chat[0] = shadowOf(p).getNextStartedActivity()) != null);
		// The last stacks row is the one just added. Its fields are joined so that one assertion
		// covers content, age, sex and doctor; the sex is never set here, so it comes from the
		// form.
		Map<String, Object> stack = StubServer.table("stacks").get(StubServer.table("stacks").size() - 1);
		assertEquals("头疼三天 30 男 1", stack.get("content") + " " + stack.get("age") + " " + stack.get("sex") + " " + stack.get("doctorid"));
		assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
		// The chat receives the id of the new stack as its problem id.
		assertEquals(stack.get("id"), ((Problem) chat[0].getSerializableExtra("problem")).getProblemId());
		assertEquals("刘明", ((Doctor) chat[0].getSerializableExtra("doctor")).getRealname());
		assertTrue(p.isFinishing());
	}

	@Test
	public void recordsShowUnreadCountsAndOpenTheChat() {
		RecordActivity a = start(RecordActivity.class, new Intent());
		ListView list = a.findViewById(R.id.record_list);
		waitFor("records", () -> rows(list, R.id.tv_record_miaoshu).size() == 2);
		assertEquals("[最近血压偏高，头晕, 家人咨询月经不调]", rows(list, R.id.tv_record_miaoshu).toString());
		assertEquals("[待评价, 已评价]", rows(list, R.id.tv_record_pingjia).toString());
		// Position 1 is the first record only if the list has exactly one header view.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("2", ((TextView) first.findViewById(R.id.tv_record_weidu)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_record_weidu).getVisibility());

		// The item is clicked at position 1 with id 1. The chat intent must carry problem 1 and
		// "record" as its "from".
		list.performItemClick(first, 1, 1);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals("record", chat.getStringExtra("from"));
		assertEquals(1, ((Problem) chat.getSerializableExtra("problem")).getProblemId());
		// Opening the record clears its unread count on the server. The badge then becomes
		// INVISIBLE rather than GONE, so it keeps its space in the row.
		waitFor("read on the server", () -> ((Number) StubServer.table("stacks").get(0).get("unread")).intValue() == 0);
		waitFor("badge hidden", () -> list.getAdapter().getView(1, null, list).findViewById(R.id.tv_record_weidu).getVisibility() == View.INVISIBLE);

		// The local store is empty: the chat asks the server for the consultation's messages. The app
		// can read none of them (see the README), and its loading overlay goes once they are in.
		ChatActivity c = start(ChatActivity.class, chat);
		waitFor("history asked", () -> calls("stackinfolist").size() == 1);
		// Because the local store is empty, the history request asks for stack 1 starting from
		// msgid 0.
		assertEquals("1 0", calls("stackinfolist").get(0).params.get("stackid") + " " + calls("stackinfolist").get(0).params.get("msgid"));
		// mPbLayout is private, so it is read by reflection.
		View overlay = ReflectionHelpers.getField(c, "mPbLayout");
		waitFor("the overlay gone", () -> overlay.getVisibility() == View.GONE);
		assertTrue(ChatJobsTest.messages(c).isEmpty());
	}

	@Test
	public void questionThreadWithTextImageAndVoice() {
		WenTiXiangQingActivity a = start(WenTiXiangQingActivity.class, new Intent().putExtra("id", "1"));
		ListView list = a.findViewById(R.id.wentixiangqing_view_list);
		// The four items are question, answer, image and voice, in that order, excluding any
		// header or footer.
		waitFor("the thread", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
		int h = list.getHeaderViewsCount();
		View question = list.getAdapter().getView(h, null, list);
		View answer = list.getAdapter().getView(h + 1, null, list);
		View image = list.getAdapter().getView(h + 2, null, list);
		View voice = list.getAdapter().getView(h + 3, null, list);
		assertEquals("血压一直偏高，需要一直吃药吗", ((TextView) question.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals("多数需要长期服药，请遵医嘱。", ((TextView) answer.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertNotNull(image.findViewById(R.id.iv_sendPicture));
		assertNotNull(voice.findViewById(R.id.iv_voice));

		ImageView picture = image.findViewById(R.id.iv_sendPicture);
		waitFor("the picture", () -> picture.getDrawable() instanceof BitmapDrawable);
		picture.performClick();
		Intent big = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowBigImage.class.getName(), big.getComponent().getClassName());
		// the loaded picture, from its file
		assertTrue(((ImageView) start(ShowBigImage.class, big).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

		// getDownPath gives the local file the voice URL is downloaded to, so a non-empty file
		// means the download has written data.
		String path = YDownTask.getDownPath("http://api.chatapp.example/file/q1.amr");
		waitFor("voice downloaded", () -> new File(path).length() > 0);
		// the audio device: this file plays for two seconds
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		voice.findViewById(R.id.iv_voice).performClick();
		assertTrue(VoicePlayClickListener.isPlaying);
		// isPlaying and currentPlayListener are static, so playback is stopped here rather than
		// left running.
		VoicePlayClickListener.currentPlayListener.stopPlayVoice();
	}

	@Test
	public void certificateOpensBigImage() {
		DoctorActivity a = doctorPage("1");
		ImageView cert = a.findViewById(R.id.iv_doctor_header_renzhengxinxi);
		// A click listener on the certificate is the signal that it has loaded.
		waitFor("certificate loaded", cert::hasOnClickListeners);
		cert.performClick();
		Intent big = shadowOf(a).getNextStartedActivity();
		// the picture goes by a file: its bytes would outgrow an intent
		assertTrue(new File(big.getStringExtra("bitmap")).length() > 0);
		BigImgActivity b = start(BigImgActivity.class, big);
		assertNotNull(((ImageView) b.findViewById(R.id.pv_bigimg)).getDrawable());
	}

	@Test
	public void consultNowBarAsksAFreeDoctor() {
		WenTiXiangQingActivity a = start(WenTiXiangQingActivity.class, new Intent().putExtra("id", "1"));
		tap(a.findViewById(R.id.bottom_rl_ziXunBtn));
		Intent[] next = new Intent[1];
		waitFor("problem form", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(ProblemDescriptionActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("陈静", ((Doctor) next[0].getSerializableExtra("doctor")).getRealname());
		// The free doctor comes from a nothingdoctor call whose class parameter is "0".
		assertEquals("0", calls("nothingdoctor").get(0).params.get("class"));

		// with every doctor away, the server's answer shows and no form opens
		YHttps.clearCache();
		List<Object> online = new ArrayList<>();
		// Map.put returns the previous value, so online collects each doctor's old online field in
		// table order. Every doctor is then set to 10000.
		for (Map<String, Object> d : StubServer.table("doctors")) online.add(d.put("online", 10000));
		tap(a.findViewById(R.id.bottom_rl_ziXunBtn));
		waitFor("the answer", () -> "暂无空闲医生".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing was started, so the queue of started activities is empty.
		assertNull(shadowOf(a).getNextStartedActivity());
		// The saved online values are written back by table index, since the StubServer tables are
		// shared with other tests.
		for (int i = 0; i < online.size(); i++) StubServer.table("doctors").get(i).put("online", online.get(i));
	}
}
