/*
 * Exercises MainActivity and its home tab after a full app start. launchToMain and next come from
 * AppStartTest, the stub server acts as the backend, and JobTestBase supplies login and bounded
 * waits. Tests check the server's ad and banner by comparing them with the served image files,
 * follow the screens the home buttons open, and use the chat SDK to deliver a doctor's message so
 * the notification and the badge can be checked. Several read StubServer's call log or tables to
 * see what the app sent. Others set the saved user, the network state or location properties
 * before launch to reach particular start-up paths.
 */
package com.telrono.chat99.jobs;

import static com.telrono.chat99.jobs.AppStartTest.launchToMain;
import static com.telrono.chat99.jobs.AppStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.ChatActivity;
import com.telrono.chat99.activity.KeShiActivity;
import com.telrono.chat99.activity.LoginActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.ProblemDescriptionActivity;
import com.telrono.chat99.activity.RecordActivity;
import com.telrono.chat99.activity.ZuiJinLianXiActivity;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.ShaPre;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The jobs of MainActivity and its home tab, from the app's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends JobTestBase {

	/**
	 * Two images count as the same when their widths match and their top-left pixels agree;
	 * anything other than a BitmapDrawable never matches. The file path is resolved against the
	 * tests' working directory.
	 */
	private static boolean sameImage(ImageView v, String served) {
		if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
		Bitmap shown = ((BitmapDrawable) v.getDrawable()).getBitmap();
		Bitmap file = BitmapFactory.decodeFile("stubs/server/data/img/" + served);
		return shown.getWidth() == file.getWidth() && shown.getPixel(0, 0) == file.getPixel(0, 0);
	}

	/**
	 * Depth-first search for the first TextView whose whole text equals the label; used to reach
	 * buttons by their caption.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/**
	 * The stub server's first settings row, which holds values the app was served, such as adurl.
	 */
	private static Map<String, Object> settings() {
		return StubServer.table("settings").get(0);
	}

	@Test
	public void mainShowsTheServersAdAndItsCloseButtonHidesIt() throws Exception {
		MainActivity main = launchToMain();
		View overlay = main.findViewById(R.id.rl_main_ad_parent);
		ImageView ad = main.findViewById(R.id.iv_main_ad);
		// Both conditions must hold together: the overlay is visible, and the decoded image in it
		// is the served ad.
		waitFor("the ad", () -> overlay.getVisibility() == View.VISIBLE && sameImage(ad, "ad.png"));
		withText(overlay, "关闭").performClick();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void aTapOnTheAdOpensItsUrlAndHidesIt() throws Exception {
		MainActivity main = launchToMain();
		View overlay = main.findViewById(R.id.rl_main_ad_parent);
		waitFor("the ad", () -> overlay.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.iv_main_ad).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		// The browser launch is taken from the activity's shadow. Its URL must equal adurl from
		// the server's settings.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(settings().get("adurl"), browser.getDataString());
	}

	@Test
	public void askButtonReachesAFreeDoctorsChat() throws Exception {
		// login signs in to chat, reads userinfo and saves the user, so MainActivity starts logged
		// in.
		User user = login("13800000001");
		MainActivity main = launchToMain();
		main.findViewById(R.id.home_btn_question).performClick();
		Activity form = next();
		assertTrue(form instanceof ProblemDescriptionActivity);
		// The form receives the doctor to be asked; a positive id shows that one was picked from
		// the server.
		Doctor doctor = (Doctor) form.getIntent().getSerializableExtra("doctor");
		assertTrue(doctor.getId() > 0);
		((EditText) form.findViewById(R.id.et_problem_description)).setText("头疼三天，夜里咳嗽");
		((EditText) form.findViewById(R.id.et_problem_age)).setText("30");
		withText(form.getWindow().getDecorView(), "提交").performClick();
		Activity chat = next();
		assertTrue(chat instanceof ChatActivity);
		assertEquals(doctor.getId(), ((Doctor) chat.getIntent().getSerializableExtra("doctor")).getId());
		// The stub server appends to the stacks table, so its last row is the question just
		// submitted. userid is compared as a string because the row may hold a number.
		List<Map<String, Object>> stacks = StubServer.table("stacks");
		Map<String, Object> stack = stacks.get(stacks.size() - 1);
		assertEquals("头疼三天，夜里咳嗽", stack.get("content"));
		assertEquals(String.valueOf(user.getIid()), String.valueOf(stack.get("userid")));
	}

	@Test
	public void askButtonWithoutALoginOpensTheLogin() throws Exception {
		MainActivity main = launchToMain();
		main.findViewById(R.id.home_btn_question).performClick();
		assertTrue(next() instanceof LoginActivity);
	}

	@Test
	public void aRefusedAutoLoginToastsTheServersMessageAndOpensMainLoggedOut() throws Exception {
		User user = login("13800000001");
		// The saved user gets a wrong password, so the automatic login at start is refused.
		user.setPwd("wrong1");
		ChatApp.setUser(user);
		MainActivity main = launchToMain();
		assertTrue(ShadowToast.showedToast("用户名或密码错误"));
		// After the refusal no user is left, yet MainActivity still opens with all four tabs.
		assertNull(ChatApp.getUser_2());
		assertEquals(4, ((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getTabCount());
	}

	@Test
	public void selectFragmentInANewIntentSwitchesTheTab() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// selectFragment arrives through onNewIntent on a MainActivity that is already running.
		c.newIntent(new Intent(c.get(), MainActivity.class).putExtra("selectFragment", 2));
		TabHost tabs = c.get().findViewById(R.id.tabhost_main);
		// The home banner stops being shown once another tab is current; waiting for that lets a
		// posted tab switch run.
		waitFor("the switch", () -> !c.get().findViewById(R.id.home_iv_banner).isShown());
		assertEquals(2, tabs.getCurrentTab());
	}
	@Test
	public void aSavedThirdPartyUserLogsInByItsThirdid() throws Exception {
		User saved = new User();
		saved.setThirdid("qq0001");
		saved.setPwd("qq0001");
		saved.setIsexist("0");
		ChatApp.setUser(saved);
		// Marks the guide as seen, as login does, so the start goes on to MainActivity.
		ShaPre.saveInstallState(false);
		launchToMain();
		StubServer.Call last = null;
		// The last appuser call is the start-up login. It must be thirdlogin with the thirdid as
		// username, and the server's third-party user then supplies the nickname.
		for (StubServer.Call c : StubServer.calls()) if (c.act.equals("appuser")) last = c;
		assertEquals("thirdlogin", last.type);
		assertEquals("qq0001", last.params.get("username"));
		assertEquals("王五", ChatApp.getUser_2().getNickname());
		assertEquals("qq0001", ChatApp.getUser_2().getPwd());
	}

	/** Doctor 刘明 writes to the user about a problem; the message reaches the user at the user's next chat login. */
	private static void doctorWrites(User user, String problemId, String text) {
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
		// Switching the single chat session to the doctor and back to the user is what lets one
		// test process play both sides.
		em.login("doctor1", "pwd1", none);
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setReceipt(user.getMd5Phone());
		// The JSON body is built by plain concatenation, so the text must contain no quotes or
		// backslashes.
		m.addBody(new TextMessageBody("{\"text\":\"" + text + "\"}"));
		m.setAttribute("telrono_from_nick", "刘明");
		// problemid names the consultation the message belongs to; the badge test uses
		// consultation 1.
		m.setAttribute("problemid", problemId);
		em.sendMessage(m, none);
		em.login(user.getMd5Phone(), user.getMd5Pwd(), none);
	}

	@Test
	public void aDoctorsMessageArrivingInTheBackgroundShowsANotification() throws Exception {
		User user = login("13800000001");
		launchToMain();
		doctorWrites(user, "1", "请按时服药");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the notification", () -> shadowOf(nm).size() == 1);
		assertEquals("刘明 : 请按时服药", String.valueOf(shadowOf(nm).getAllNotifications().get(0).tickerText));
	}

	@Test
	public void aDoctorsMessageOnAListedConsultationCountsOnTheMeTabsBadge() throws Exception {
		User user = login("13800000001");
		MainActivity main = launchToMain();
		// The unread badge sits in tab view 3, the fourth tab.
		TextView badge = ((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getChildTabViewAt(3)
				.findViewById(R.id.tv_home_tab_unread);
		// The badge starts at the server's count of 2. Opening RecordActivity fills
		// Const.advisories, and a doctor's message on consultation 1 then raises the badge to 3.
		waitFor("the server's count", () -> "2".equals(badge.getText().toString()));
		AppStartTest.start(new Intent(main, RecordActivity.class));
		waitFor("the consultations", () -> !Const.advisories.isEmpty());
		doctorWrites(user, "1", "请按时服药");
		waitFor("the badge at 3", () -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));
	}

	@Test
	public void mainStartsTheLocationAndKeepsTheDevicesFix() throws Exception {
		// Cleared so the wait below sees this start's fix. The properties supply the fix's city
		// and latitude, and finally clears them even when the wait fails.
		MainActivity.isLocation = false;
		System.setProperty("chat99.city", "上海市");
		System.setProperty("chat99.lat", "31.23");
		try {
			launchToMain();
			waitFor("the location", () -> MainActivity.isLocation);
		} finally {
			System.clearProperty("chat99.city");
			System.clearProperty("chat99.lat");
		}
		assertEquals("上海市", MainActivity.location.getCity());
		assertEquals(31.23, MainActivity.location.getLatitude(), 1e-9);
	}

	@Test
	public void homeTabShowsTheServersBannerAndKeepsItForTheNextStart() throws Exception {
		// A baseline of the call log, so only this test's banner requests are counted. The second
		// start must show the banner without asking the server again.
		int before = StubServer.calls().size();
		MainActivity first = launchToMain();
		waitFor("the banner", () -> sameImage(first.findViewById(R.id.home_iv_banner), "banner.png"));
		MainActivity again = (MainActivity) AppStartTest.start(new Intent(first, MainActivity.class));
		waitFor("the kept banner", () -> sameImage(again.findViewById(R.id.home_iv_banner), "banner.png"));
		int banners = 0;
		for (StubServer.Call c : StubServer.calls().subList(before, StubServer.calls().size()))
			if (c.type.equals("banner")) banners++;
		assertEquals(1, banners);
	}

	@Test
	public void offlineTheSavedUserGoesStraightToMain() throws Exception {
		User user = login("13800000001");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the saved user must be taken as logged in and no login call may
		// be sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = StubServer.calls().size();
		launchToMain();
		for (StubServer.Call c : StubServer.calls().subList(before, StubServer.calls().size()))
			assertFalse(c.type.equals("login"));
		assertEquals(user.getIid(), ChatApp.getUser_2().getIid());
	}

	@Test
	public void homeTilesOpenTheirDepartment() throws Exception {
		MainActivity main = launchToMain();
		// The 皮肤科 tile opens KeShiActivity with department id 5 and the department name as extras.
		main.findViewById(R.id.home_rl_piFuKe).performClick();
		Activity keShi = next();
		assertTrue(keShi instanceof KeShiActivity);
		assertEquals("5", keShi.getIntent().getStringExtra("id"));
		assertEquals("皮肤科", keShi.getIntent().getStringExtra("keShi"));
	}

	@Test
	public void theRecentContactsScreenOpensWithItsList() {
		// Built from an empty Intent; the test only checks that the list has an adapter after
		// setup.
		ZuiJinLianXiActivity a = Robolectric.buildActivity(ZuiJinLianXiActivity.class, new Intent()).setup().get();
		assertNotNull(((ListView) a.findViewById(R.id.list)).getAdapter());
	}
}
