package com.telrono.chat99.jobs;

import static com.telrono.chat99.jobs.DoctorJobsTest.start;
import static com.telrono.chat99.jobs.DoctorJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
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
import com.telrono.chat99.R;
import com.telrono.chat99.activity.ChatActivity;
import com.telrono.chat99.activity.DoctorActivity;
import com.telrono.chat99.activity.ProblemDescriptionActivity;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.UCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Issue 10: the chat with a doctor (text, emoji, voice, image, replies, history, status, rating). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobTestBase {
	private User user;

	@Before
	public void logIn() {
		user = login("13800000001");
	}

	/** Doctor 1's page, its consult bar, the problem described: the chat the app opens then. */
	static ChatActivity openChat(String problem) {
		DoctorActivity d = start(DoctorActivity.class, new Intent().putExtra("doctorId", "1"));
		waitFor("doctor", () -> ((TextView) d.findViewById(R.id.tv_doctor_header_name)).getText().length() > 0);
		tap(d.findViewById(R.id.bottom_rl_ziXunBtn));
		ProblemDescriptionActivity p = start(ProblemDescriptionActivity.class, shadowOf(d).getNextStartedActivity());
		((EditText) p.findViewById(R.id.et_problem_description)).setText(problem);
		((EditText) p.findViewById(R.id.et_problem_age)).setText("30");
		p.btn_submit(null);
		Intent[] chat = new Intent[1];
		waitFor("the chat", () -> (chat[0] = shadowOf(p).getNextStartedActivity()) != null);
		return start(ChatActivity.class, chat[0]);
	}

	/** The messages of the chat list as the adapter holds them. */
	static List<EMMessage> messages(ChatActivity c) {
		ListView list = c.findViewById(R.id.listview_chat);
		List<EMMessage> l = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			l.add((EMMessage) list.getAdapter().getItem(i));
		return l;
	}

	static String text(EMMessage m) {
		return ((TextMessageBody) m.getBody()).getMessage();
	}

	@Test
	public void sendTextWithEmoji() {
		ChatActivity c = openChat("头疼三天");
		waitFor("first message sent", () -> messages(c).size() == 1 && messages(c).get(0).status == EMMessage.Status.SUCCESS);
		System.out.println("FIRST " + text(messages(c).get(0)));
		System.out.println("STATUS " + ((TextView) c.findViewById(R.id.tv_chat_zhuangtai)).getText());
		EditText input = c.findViewById(R.id.et_chat_input);
		input.setText("你好");
		c.btn_chat_face(null);
		GridView faces = (GridView) ((android.support.v4.view.ViewPager) c.findViewById(R.id.vp_chat)).getChildAt(0);
		System.out.println("FACES " + faces);
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		System.out.println("INPUT " + input.getText());
		c.btn_chat_send(null);
		waitFor("second message", () -> messages(c).size() == 2 && messages(c).get(1).status == EMMessage.Status.SUCCESS);
		System.out.println("SECOND " + text(messages(c).get(1)));
		for (Map<String, Object> m : StubServer.table("messages")) System.out.println("MSG " + m);
	}

	@Test
	public void voiceAndImage() throws Exception {
		ChatActivity c = openChat("咳嗽");
		waitFor("first message sent", () -> messages(c).size() == 1);
		c.btn_chat_voice(null);
		View say = c.findViewById(R.id.btn_chat_say);
		say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		java.lang.reflect.Field f = ChatActivity.class.getDeclaredField("voiceRecorder");
		f.setAccessible(true);
		String path = ((com.telrono.chat99.utils.VoiceRecorder) f.get(c)).getVoiceFilePath();
		System.out.println("VOICE " + path);
		try (FileOutputStream o = new FileOutputStream(path)) {
			o.write("#!AMR\n".getBytes());
			o.write(new byte[320]);
		}
		Thread.sleep(1100);
		say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor("voice message", () -> messages(c).size() == 2 && messages(c).get(1).status == EMMessage.Status.SUCCESS);
		c.btn_chat_more(null);
		GridView more = c.findViewById(R.id.gv_chat_more);
		more.getAdapter().getView(0, null, more).performClick();
		Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
		System.out.println("CAMERA " + camera);
		android.net.Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor("image message", () -> messages(c).size() == 3 && messages(c).get(2).status == EMMessage.Status.SUCCESS);
		for (StubServer.Call call : StubServer.calls()) System.out.println("CALL " + call.type + " " + call.params.get("stackid"));
	}

	@Test
	public void replyAndRating() {
		ChatActivity c = openChat("发烧");
		waitFor("first message sent", () -> messages(c).size() == 1);
		EMChatManager em = EMChatManager.getInstance();
		EMCallBack none = new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}
		};
		em.login(UCenter.MD5("13900000001"), "x", none);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		EMMessage reply = EMMessage.createSendMessage(EMMessage.Type.TXT);
		reply.addBody(new TextMessageBody("多喝水"));
		reply.setReceipt(user.getMd5Phone());
		reply.setAttribute("problemid", messagesProblem(c));
		reply.setAttribute("type", "nor");
		em.sendMessage(reply, none);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		em.login(user.getMd5Phone(), user.getMd5Pwd(), none);
		waitFor("the reply", () -> messages(c).size() == 2);
		System.out.println("REPLY " + text(messages(c).get(1)) + " " + messages(c).get(1).direct);
		c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		System.out.println("POPUP " + ChatActivity.isDialogShow);
	}

	static String messagesProblem(ChatActivity c) {
		try {
			return messages(c).get(0).getStringAttribute("problemid");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
