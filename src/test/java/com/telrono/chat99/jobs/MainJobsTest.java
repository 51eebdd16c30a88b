package com.telrono.chat99.jobs;

import static com.telrono.chat99.jobs.AppStartTest.launchToMain;
import static com.telrono.chat99.jobs.AppStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.ChatActivity;
import com.telrono.chat99.activity.LoginActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.ProblemDescriptionActivity;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.User;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The jobs of MainActivity and its home tab, from the app's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends JobTestBase {

	private static boolean sameImage(ImageView v, String served) {
		if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
		Bitmap shown = ((BitmapDrawable) v.getDrawable()).getBitmap();
		Bitmap file = BitmapFactory.decodeFile("stubs/server/data/img/" + served);
		return shown.getWidth() == file.getWidth() && shown.getPixel(0, 0) == file.getPixel(0, 0);
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	private static Map<String, Object> settings() {
		return StubServer.table("settings").get(0);
	}

	@Test
	public void mainShowsTheServersAdAndItsCloseButtonHidesIt() throws Exception {
		MainActivity main = launchToMain();
		View overlay = main.findViewById(R.id.rl_main_ad_parent);
		ImageView ad = main.findViewById(R.id.iv_main_ad);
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
		Intent browser = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(settings().get("adurl"), browser.getDataString());
	}

	@Test
	public void homeTabShowsTheServersBanner() throws Exception {
		MainActivity main = launchToMain();
		ImageView banner = main.findViewById(R.id.home_iv_banner);
		waitFor("the banner", () -> sameImage(banner, "banner.png"));
		assertTrue(banner.isShown());
	}

	@Test
	public void askButtonReachesAFreeDoctorsChat() throws Exception {
		User user = login("13800000001");
		MainActivity main = launchToMain();
		main.findViewById(R.id.home_btn_question).performClick();
		Activity form = next();
		assertTrue(form instanceof ProblemDescriptionActivity);
		Doctor doctor = (Doctor) form.getIntent().getSerializableExtra("doctor");
		assertTrue(doctor.getId() > 0);
		((EditText) form.findViewById(R.id.et_problem_description)).setText("头疼三天，夜里咳嗽");
		((EditText) form.findViewById(R.id.et_problem_age)).setText("30");
		withText(form.getWindow().getDecorView(), "提交").performClick();
		Activity chat = next();
		assertTrue(chat instanceof ChatActivity);
		assertEquals(doctor.getId(), ((Doctor) chat.getIntent().getSerializableExtra("doctor")).getId());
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
		user.setPwd("wrong1");
		ChatApp.setUser(user);
		MainActivity main = launchToMain();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(ChatApp.getUser_2());
		assertEquals(4, ((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getTabCount());
	}

	@Test
	public void selectFragmentInANewIntentSwitchesTheTab() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.newIntent(new Intent(c.get(), MainActivity.class).putExtra("selectFragment", 2));
		TabHost tabs = c.get().findViewById(R.id.tabhost_main);
		assertEquals(2, tabs.getCurrentTab());
		assertTrue(c.get().findViewById(R.id.home_iv_banner).getVisibility() != View.VISIBLE
				|| !c.get().findViewById(R.id.home_iv_banner).isShown());
	}
}
