/*
 * Tests the chat with a doctor against the stub server and the local chat service. Before each
 * test the message store's static handle is cleared and a user logs in; openChat then goes from
 * the doctor's page through the problem form into ChatActivity and waits until the problem itself
 * is sent. The helpers read messages straight from the chat list's adapter and compare them with
 * the server's stored rows for the same consultation id. doctorAnswers switches the chat session
 * to the doctor to send a reply and then back to the user. The tests cover sending text, emoji,
 * voice and photos, incoming replies and voices, paging older messages, rating the doctor, and
 * reopening past consultations.
 */
package com.telrono.chat99.jobs;

import static com.telrono.chat99.jobs.DoctorJobsTest.calls;
import static com.telrono.chat99.jobs.DoctorJobsTest.rows;
import static com.telrono.chat99.jobs.DoctorJobsTest.start;
import static com.telrono.chat99.jobs.DoctorJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.ChatActivity;
import com.telrono.chat99.activity.DoctorActivity;
import com.telrono.chat99.activity.PingJiaActivity;
import com.telrono.chat99.activity.ProblemDescriptionActivity;
import com.telrono.chat99.activity.RecordActivity;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.dao.Db;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.utils.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/** The chat with a doctor (text, emoji, voice, image, a reply, history, status, rating). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobTestBase {
	/**
	 * The logged-in user; doctorAnswers addresses replies to this user's hashed phone and logs
	 * back in with its hashed credentials.
	 */
	private User user;

	/** Each test is a new app start: the message store of the last one's user is not kept open. */
	static void freshChatStore() throws Exception {
		// Clearing the static field makes the message store open anew for the user logged in by
		// this test.
		ReflectionHelpers.setStaticField(Db.class, "currentDb", null);
	}

	@Before
	public void logIn() throws Exception {
		freshChatStore();
		user = login("13800000001");
		// External storage is reported as mounted, so paths under it are available to the chat.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Doctor 1's page, its consult bar, the problem described: the chat the app opens then. */
	static ChatActivity openChat(String problem) {
		DoctorActivity d = DoctorJobsTest.doctorPage("1");
		tap(d.findViewById(R.id.bottom_rl_ziXunBtn));
		// The consult bar's tap queues the problem form's intent, which is started here by hand.
		ProblemDescriptionActivity p = start(ProblemDescriptionActivity.class, shadowOf(d).getNextStartedActivity());
		((EditText) p.findViewById(R.id.et_problem_description)).setText(problem);
		((EditText) p.findViewById(R.id.et_problem_age)).setText("30");
		// The submit handler is called directly with a null view instead of through a click.
		p.btn_submit(null);
		Intent[] chat = new Intent[1];
		waitFor("the chat", () -> (chat[0] = shadowOf(p).getNextStartedActivity()) != null);
		ChatActivity c = start(ChatActivity.class, chat[0]);
		// The chat's first message is the problem itself; the wait ends when it is the only
		// message and the send has reported SUCCESS.
		waitFor("the problem sent", () -> messages(c).size() == 1 && messages(c).get(0).status == EMMessage.Status.SUCCESS);
		return c;
	}

	/** The messages of the chat list as its adapter holds them. */
	static List<EMMessage> messages(ChatActivity c) {
		ListView list = c.findViewById(R.id.listview_chat);
		List<EMMessage> l = new ArrayList<>();
		// Adapter positions count header rows, so the loop starts after them and stops before the
		// footers, leaving only message rows.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			l.add((EMMessage) list.getAdapter().getItem(i));
		return l;
	}

	static EMMessage last(ChatActivity c) {
		List<EMMessage> l = messages(c);
		// Callers use this only after a message exists; an empty list would make the index -1.
		return l.get(l.size() - 1);
	}

	static String text(EMMessage m) {
		return ((TextMessageBody) m.getBody()).getMessage();
	}

	static String attr(EMMessage m, String key) {
		try {
			// getStringAttribute throws a checked exception for a missing key; rethrowing it as
			// AssertionError fails the test at that point.
			return m.getStringAttribute(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The server's stored messages of a consultation. */
	static List<Map<String, Object>> stored(String stackId) {
		List<Map<String, Object>> l = new ArrayList<>();
		// String.valueOf lets a numeric or a string stackid compare equal to the id text.
		for (Map<String, Object> m : StubServer.table("messages")) if (String.valueOf(m.get("stackid")).equals(stackId)) l.add(m);
		return l;
	}

	@Test
	public void sendTextWithAnEmojiAndSeeTheDoctorsStatus() {
		ChatActivity c = openChat("头疼三天");
		// The first message carries the form's age and sex ahead of the problem text.
		assertEquals("[年龄 :30 性别 :男]   头疼三天", text(messages(c).get(0)));
		// The problemid attribute of the first message is the consultation id used to find the
		// server's rows.
		String stackId = attr(messages(c).get(0), "problemid");
		// the doctor's open consultations: up to 3 "n consulting", beyond that "n-3 queued"
		int open = 0;
		// Counts the doctor 1 consultations still open (commentstate 0) in the stub server's
		// stacks table.
		for (Map<String, Object> st : StubServer.table("stacks"))
			if (st.get("doctorid").equals(1) && st.get("commentstate").equals(0)) open++;
		// For example, 2 open gives the consulting form with 2, and 5 open gives the queued form
		// with 5 - 3 = 2.
		String status = open <= 3 ? "（" + open + "人正在咨询）" : "（" + (open - 3) + "人排队）";
		waitFor("the doctor's status " + status, () -> status.equals(text(c, R.id.tv_chat_zhuangtai)));

		// Sending with an empty input adds nothing, so the count stays at the single problem
		// message.
		c.btn_chat_send(null);
		assertEquals(1, messages(c).size());

		EditText input = c.findViewById(R.id.et_chat_input);
		input.setText("你好");
		c.btn_chat_face(null);
		GridView faces = (GridView) ((ViewPager) c.findViewById(R.id.vp_chat)).getChildAt(0);
		// Clicks the first face of the first emoji page, which appends its code to the input text.
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		c.btn_chat_send(null);
		waitFor("sent", () -> messages(c).size() == 2 && last(c).status == EMMessage.Status.SUCCESS);
		// The emoji's code follows the typed text, and the input is cleared after the send.
		assertEquals("你好[):]", text(last(c)));
		assertEquals("", input.getText().toString());
		// Two rows on the server: the problem and this message.
		waitFor("stored on the server", () -> stored(stackId).size() == 2);
		assertTrue(String.valueOf(stored(stackId).get(1).get("msgbody")).contains("你好[):]"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "h900dp") // a screen tall enough to show the four messages
	public void sendAVoiceMessageAndAPhoto() throws Exception {
		ChatActivity c = openChat("咳嗽");
		String stackId = attr(messages(c).get(0), "problemid");
		// Voice mode shows the hold-to-talk button in place of the text input.
		c.btn_chat_voice(null);
		View say = c.findViewById(R.id.btn_chat_say);
		assertEquals(View.VISIBLE, say.getVisibility());
		// Pressing the button starts recording and shows the recording overlay.
		say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, c.findViewById(R.id.recording_container).getVisibility());
		// the microphone: what the recorder writes to its file
		try (FileOutputStream o = new FileOutputStream(ReflectionHelpers.<VoiceRecorder>getField(c, "voiceRecorder").getVoiceFilePath())) {
			o.write("#!AMR\n".getBytes());
			o.write(new byte[320]);
		}
		// Holds the button for a little over a second before releasing it.
		Thread.sleep(1100);
		say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// the volume meter's updates, queued by the thousand (SystemClock.sleep does not wait here)
		android.os.Handler meter = ReflectionHelpers.getField(c, "micImageHandler");
		// Levels 0 through 13 are removed as message codes from the meter's handler, so the queued
		// updates are dropped before the wait for the send.
		for (int level = 0; level <= 13; level++) meter.removeMessages(level);
		waitFor("voice sent", () -> messages(c).size() == 2 && last(c).status == EMMessage.Status.SUCCESS);
		assertEquals(EMMessage.Type.VOICE, last(c).getType());

		c.btn_chat_more(null);
		GridView more = c.findViewById(R.id.gv_chat_more);
		more.getAdapter().getView(0, null, more).performClick();
		// The first item of the more grid asks the camera for a photo; the test plays the camera's
		// part.
		Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera: the photo written where the app asked
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// The camera's result carries no data; the photo is the file at the EXTRA_OUTPUT Uri
		// written above.
		shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor("photo sent", () -> messages(c).size() == 3 && last(c).status == EMMessage.Status.SUCCESS);
		assertEquals(EMMessage.Type.IMAGE, last(c).getType());

		// The second item opens a gallery pick; the same photo's Uri is returned as the picked
		// picture.
		more.getAdapter().getView(1, null, more).performClick();
		Intent gallery = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(c).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(out));
		waitFor("picture sent", () -> messages(c).size() == 4 && last(c).status == EMMessage.Status.SUCCESS);
		assertEquals(EMMessage.Type.IMAGE, last(c).getType());
		// Four rows stored: the problem, the voice and the two pictures.
		waitFor("all stored on the server", () -> stored(stackId).size() == 4);
	}

	@Test
	public void aReplyFromTheDoctorShowsInTheOpenChat() {
		ChatActivity c = openChat("发烧");
		// Built as a send message because the doctor's session sends it; in the user's chat it
		// arrives as received.
		EMMessage reply = EMMessage.createSendMessage(EMMessage.Type.TXT);
		reply.addBody(new TextMessageBody("多喝水"));
		doctorAnswers(c, reply);

		waitFor("the reply", () -> text(last(c)).equals("多喝水"));
		assertEquals(EMMessage.Direct.RECEIVE, last(c).direct);
	}

	@Test
	public void aVoiceFromTheDoctorStaysUnheardUntilPlayed() throws Exception {
		ChatActivity c = openChat("嗓子疼");
		File voice = new File(c.getExternalFilesDir(null), "doctor-voice.amr");
		try (FileOutputStream o = new FileOutputStream(voice)) {
			o.write("#!AMR\n".getBytes());
		}
		EMMessage reply = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		reply.addBody(new VoiceMessageBody(voice, 3));
		doctorAnswers(c, reply);
		waitFor("the voice", () -> last(c).getType() == EMMessage.Type.VOICE);

		ListView list = c.findViewById(R.id.listview_chat);
		// The last message row, just before any footers.
		int row = list.getCount() - list.getFooterViewsCount() - 1;
		// The row is bound once, so the second getView is the same message shown again.
		list.getAdapter().getView(row, null, list);
		// shown again (a scroll, a new message): not yet played, so still marked unheard
		View shown = list.getAdapter().getView(row, null, list);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_unread_voice).getVisibility());
		shown.findViewById(R.id.iv_voice).performClick();
		// Playing the voice marks the message acked, and the next binding hides the unheard mark.
		assertTrue(last(c).isAcked);
		assertEquals(View.GONE, list.getAdapter().getView(row, null, list).findViewById(R.id.iv_unread_voice).getVisibility());
	}

	/** The doctor, on the same local chat service, answers the chat's problem with this message. */
	private void doctorAnswers(ChatActivity c, EMMessage reply) {
		EMChatManager em = EMChatManager.getInstance();
		EMCallBack fine = new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
				// Any login or send error fails the test.
				throw new AssertionError(message);
			}
		};
		// The doctor logs in with MD5 hashes of phone and password; idling the main looper lets
		// the login finish before the send.
		em.login(UCenter.MD5("13900000001"), UCenter.MD5("doctor"), fine);
		shadowOf(Looper.getMainLooper()).idle();
		reply.setReceipt(user.getMd5Phone());
		// The reply carries the chat's problemid, tying it to this consultation.
		reply.setAttribute("problemid", attr(messages(c).get(0), "problemid"));
		reply.setAttribute("type", "nor");
		em.sendMessage(reply, fine);
		shadowOf(Looper.getMainLooper()).idle();
		// Switching back to the user's session lets the open chat receive the reply.
		em.login(user.getMd5Phone(), user.getMd5Pwd(), fine);
	}

	@Test
	public void pullForOlderMessagesAsksTheServer() {
		ChatActivity c = openChat("腹泻");
		// onRefresh is the pull-to-load-older handler; with nothing older the app shows a toast.
		c.onRefresh();
		waitFor("no older message", () -> "到顶了".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.Call call = calls("stackinfolist").get(0);
		// The request names the oldest shown message and the consultation it belongs to.
		assertEquals(messages(c).get(0).getMsgId(), call.params.get("msgid"));
		assertEquals(attr(messages(c).get(0), "problemid"), call.params.get("stackid"));
	}

	@Test
	public void rateTheDoctorThenSeeItInMyComments() {
		ChatActivity c = openChat("失眠");
		String stackId = attr(messages(c).get(0), "problemid");
		// The back key in an unrated chat opens the rating popup instead of leaving.
		c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ChatActivity.isDialogShow);
		View pop = shadowOf(c.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.radioButton2).performClick();
		pop.findViewById(R.id.queding).performClick();
		// Confirming with an empty description shows a toast and sends no comment.
		assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(calls("addcomment").isEmpty());

		((EditText) pop.findViewById(R.id.editText1)).setText("很耐心");
		pop.findViewById(R.id.queding).performClick();
		assertTrue(c.isFinishing());
		waitFor("comment stored", () -> calls("addcomment").size() == 1);
		Map<String, String> p = calls("addcomment").get(0).params;
		// The expected values in order: consultation id, Status 1, the text, Aspeed 5.00, user id
		// 1 and doctor id 1.
		assertEquals(stackId + " 1 很耐心 5.00 1 1", p.get("stackid") + " " + p.get("Status") + " " + p.get("Content") + " "
				+ p.get("Aspeed") + " " + p.get("userid") + " " + p.get("doctorid"));

		PingJiaActivity mine = start(PingJiaActivity.class, new Intent());
		ListView list = mine.findViewById(R.id.listView1);
		waitFor("my comments", () -> rows(list, R.id.tv_record_miaoshu).contains("失眠"));
		// The row's adapter position adds the header count to its index among the text rows.
		int row = list.getHeaderViewsCount() + rows(list, R.id.tv_record_miaoshu).indexOf("失眠");
		assertEquals("中评", rows(list, R.id.tv_record_pingjia).get(row - list.getHeaderViewsCount()));
		int shown = rows(list, R.id.tv_record_miaoshu).size();
		// Loading more asks for page index 1; the shown count stays the same because the server
		// returns no new rows.
		mine.onLoadMore();
		waitFor("page 1", () -> calls("mycomment").size() == 2);
		assertEquals("1", calls("mycomment").get(1).params.get("pageindex"));
		assertEquals(shown, rows(list, R.id.tv_record_miaoshu).size());

		// Opening a rated consultation gives a read-only chat: rating shown, input bar hidden.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		ChatActivity readOnly = start(ChatActivity.class, shadowOf(mine).getNextStartedActivity());
		assertEquals(View.VISIBLE, readOnly.findViewById(R.id.tv_chat_pingjia).getVisibility());
		assertEquals(View.GONE, readOnly.findViewById(R.id.layout_chat_input_bar).getVisibility());
		waitFor("its messages", () -> messages(readOnly).size() == 1);
		assertEquals("[年龄 :30 性别 :男]   失眠", text(messages(readOnly).get(0)));
	}

	@Test
	public void aRecordOpensItsMessages() {
		ChatActivity c = openChat("胃痛");
		// The chat is closed before the records list is opened.
		c.finish();
		RecordActivity a = start(RecordActivity.class, new Intent());
		ListView list = a.findViewById(R.id.record_list);
		waitFor("records", () -> rows(list, R.id.tv_record_miaoshu).contains("胃痛"));
		int row = list.getHeaderViewsCount() + rows(list, R.id.tv_record_miaoshu).indexOf("胃痛");
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		ChatActivity again = start(ChatActivity.class, shadowOf(a).getNextStartedActivity());
		waitFor("its messages", () -> messages(again).size() == 1);
		assertEquals("[年龄 :30 性别 :男]   胃痛", text(messages(again).get(0)));
		// An unrated consultation reopens with its input bar, so the chat can go on.
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_chat_input_bar).getVisibility());
	}
}
