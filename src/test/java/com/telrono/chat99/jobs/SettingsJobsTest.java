/*
 * Robolectric tests that drive the app's "me" tab and the screens reached from it or from its
 * settings screen against the stub server, checking started intents, toasts, stored preferences,
 * popup contents and the calls the server records. Each test builds the next screen from the
 * intent the previous one started, so the screen gets the same extras the app passed. Text that
 * comes from the server is checked through waitFor rather than by a single read. The static
 * helpers meTab, popup, tap and settingsFrom are shared by the tests so each one reaches its
 * screen the same way.
 */
package com.telrono.chat99.jobs;

import static com.telrono.chat99.jobs.AccountJobsTest.calls;
import static com.telrono.chat99.jobs.AccountJobsTest.open;
import static com.telrono.chat99.jobs.AccountJobsTest.started;
import static com.telrono.chat99.jobs.AccountJobsTest.text;
import static com.telrono.chat99.jobs.AccountJobsTest.toast;
import static com.telrono.chat99.jobs.AccountJobsTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.selledex.android.views.YSwitch;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.AboutActivity;
import com.telrono.chat99.activity.ChangePwdActivity;
import com.telrono.chat99.activity.DoctorListActivity;
import com.telrono.chat99.activity.FanKuiActivity;
import com.telrono.chat99.activity.JingPinActivity;
import com.telrono.chat99.activity.LoginActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.PingJiaActivity;
import com.telrono.chat99.activity.RecordActivity;
import com.telrono.chat99.activity.RegisterActivity;
import com.telrono.chat99.activity.SettingActivity;
import com.telrono.chat99.activity.UserActivity;
import com.telrono.chat99.activity.WoDeShouCangActivity;
import com.telrono.chat99.utils.Prompt;
import com.telrono.chat99.utils.ShaPre;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import me.maxwin.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/** The "me" tab, settings, about, feedback and the featured apps, each from its starter, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends JobTestBase {

	@Before
	public void freshServer() throws Exception {
		// Runs before every test, so each test starts from whatever state AccountJobsTest.fresh
		// sets up rather than from an earlier test's logins or table edits.
		AccountJobsTest.fresh();
	}

	/**
	 * Launches to MainActivity and switches its TabHost to index 3, the fourth tab, which is the
	 * tab these tests call "me".
	 */
	static MainActivity meTab() throws Exception {
		MainActivity main = AppStartTest.launchToMain();
		((TabHost) main.findViewById(R.id.tabhost_main)).setCurrentTab(3);
		return main;
	}

	/**
	 * Returns the popup the Robolectric shadow application saw shown last, so after a dismissal it
	 * still returns that same window, which lets a test check isShowing on it.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Sends a raw ACTION_DOWN then ACTION_UP at (1,1) through dispatchTouchEvent, so the view's
	 * own touch handling runs; performClick would only fire its click listener.
	 */
	static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Scopes the action-bar lookup to the parent of yDampScrollView1, so the right icon of that
	 * page is clicked and not the first view with the same ids in the whole activity, then builds
	 * SettingActivity from the intent the click started.
	 */
	static SettingActivity settingsFrom(MainActivity main) {
		View wo = (View) main.findViewById(R.id.yDampScrollView1).getParent();
		wo.findViewById(R.id.actionbar).findViewById(R.id.iv_actionbar_right).performClick();
		Intent i = started(SettingActivity.class);
		return Robolectric.buildActivity(SettingActivity.class, i).setup().get();
	}

	@Test
	public void meTabRowsOpenTheirScreensWhenLoggedInAndToastOtherwise() throws Exception {
		MainActivity main = meTab();
		// Logged out, the tab shows the login prompt instead of a nickname.
		assertEquals("未登入,请先登录", text(main, R.id.tv_wo_nicheng));
		int[] rows = {R.id.wo_rl_ziXunJiLu, R.id.wo_rl_zixunguodeyisheng, R.id.wo_rl_guanzhudeyisheng, R.id.wo_rl_wodepinglun,
				R.id.wo_rl_wodeshoucang, R.id.wo_rl_mimaxiugai};
		// Toasts shown before this point are taken as a baseline, so each row click must add
		// exactly one toast, e.g. the third row must bring the count to baseline + 3.
		int toasts = ShadowToast.shownToastCount();
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(toasts + i + 1, ShadowToast.shownToastCount());
			assertEquals("您还未登陆 请先登陆", ShadowToast.getTextOfLatestToast());
		}
		// While logged out none of the six rows started a screen, only toasts.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The profile row is the one row that acts while logged out: it opens login with Target
		// "userInfo", and that target sends a successful login on to UserActivity.
		main.findViewById(R.id.rl_wo_gerenzhongxin).performClick();
		Intent toLogin = started(LoginActivity.class);
		assertEquals("userInfo", toLogin.getStringExtra("Target"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, R.id.et_username, "13800000001");
		type(login, R.id.et_pwd, "123456");
		// The button handler is called directly with a null view.
		login.btn_login(null);
		started(UserActivity.class);
		assertTrue(login.isFinishing());

		// The nickname arrives from the server after login, so the tab is polled until it shows.
		waitFor("the user on the tab", () -> "张三".equals(text(main, R.id.tv_wo_nicheng)));
		assertEquals("13800000001", text(main, R.id.tv_wo_zhanghao));
		// Parallel to rows: row i must open screens[i]; the two rows that both open
		// DoctorListActivity are told apart by the "from" extra, "zixun" for row 1 and "guanzhu"
		// for row 2.
		Class<?>[] screens = {RecordActivity.class, DoctorListActivity.class, DoctorListActivity.class, PingJiaActivity.class,
				WoDeShouCangActivity.class, ChangePwdActivity.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent started = started(screens[i].asSubclass(Activity.class));
			if (i == 1) assertEquals("zixun", started.getStringExtra("from"));
			if (i == 2) assertEquals("guanzhu", started.getStringExtra("from"));
		}
		main.findViewById(R.id.rl_wo_gerenzhongxin).performClick();
		started(UserActivity.class);
	}

	@Test
	public void meTabShowsTheUnreadCountFromTheServer() {
		// Parser reads the avatar from the blank key (the user id), which is no URL
		login("13800000001");
		// Built straight from an empty intent once login(...) has run, without going through the
		// app start.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		waitFor("the badge", () -> main.findViewById(R.id.wo_tv_unread).getVisibility() == View.VISIBLE);
		assertEquals("2", text(main, R.id.wo_tv_unread));
		// The unread count was asked for user id "1", the id the server holds for this number.
		assertEquals("1", StubServer.calls().get(StubServer.calls().size() - 1).params.get("userid"));

		// Zeroing the unread field of the first stack row and broadcasting ACTION_WO_REFRESH makes
		// the tab ask again; a count of 0 hides the badge (GONE) instead of showing "0".
		StubServer.table("stacks").get(0).put("unread", 0);
		main.sendBroadcast(new Intent("ACTION_WO_REFRESH"));
		waitFor("no badge", () -> main.findViewById(R.id.wo_tv_unread).getVisibility() == View.GONE);
	}

	@Test
	public void logoutFromTheMeTabReturnsToLoginAndClearsTheUserAndCloseEndsTheApp() throws Exception {
		login("13800000001");
		MainActivity main = meTab();
		// The exit row opens a popup whose logout entry is visible only while a user is logged in.
		main.findViewById(R.id.wo_rl_tuichu).performClick();
		View logout = popup().getContentView().findViewById(R.id.ll_wo_tuichudenglu);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		assertFalse(popup().isShowing());
		assertEquals("userInfo", started(LoginActivity.class).getStringExtra("Target"));
		// Logout clears the user from ChatApp and from ShaPre, and turns the remember-password
		// flag off.
		assertNull(ChatApp.getUser_2());
		assertNull(ShaPre.readUser());
		assertFalse(ShaPre.isRemenberPwd());
		// The tab text is checked only after ACTION_WO_REFRESH is broadcast.
		main.sendBroadcast(new Intent("ACTION_WO_REFRESH"));
		waitFor("logged out", () -> "未登入,请先登录".equals(text(main, R.id.tv_wo_nicheng)));

		main.findViewById(R.id.wo_rl_tuichu).performClick();
		// With no user the same popup hides its logout entry and offers only closing the app,
		// which finishes MainActivity.
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_wo_tuichudenglu).getVisibility());
		popup().getContentView().findViewById(R.id.ll_wo_guanbiyingyong).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void switchesAreKeptAcrossARestartAndRuleThePrompt() throws Exception {
		login("13800000001");
		SettingActivity settings = settingsFrom(meTab());
		YSwitch master = settings.findViewById(R.id.switch_setting_xiaoxitixing);
		YSwitch sound = settings.findViewById(R.id.switch_setting_shengyin);
		YSwitch vibrate = settings.findViewById(R.id.switch_setting_zhendong);
		// All three switches start on. Turning sound off leaves the master on because vibrate is
		// still on; turning vibrate off as well turns the master off, since no reminder is left.
		assertTrue(master.isOn() && sound.isOn() && vibrate.isOn());
		tap(sound);
		assertFalse(sound.isOn());
		assertTrue(master.isOn());
		tap(vibrate);
		assertFalse(master.isOn());

		((ChatApp) RuntimeEnvironment.getApplication()).onCreate();
		// Running onCreate again on the application reloads the options as after a restart; both
		// reminders come back false, so the switch taps were stored.
		assertFalse(ChatApp.getOpt().getRemindBySound());
		assertFalse(ChatApp.getOpt().getRemindByVibrate());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// Prompt keeps its SoundPool in a private static field, read here by reflection to get its
		// shadow; clearPlayed drops plays from earlier in the run so only this prompt counts.
		ShadowSoundPool ring = shadowOf(ReflectionHelpers.<SoundPool>getStaticField(Prompt.class, "soundPool"));
		ring.clearPlayed();
		ChatApp.prompt();
		assertFalse(ring.wasResourcePlayed(R.raw.ring));
		assertFalse(shadowOf(vibrator).isVibrating());

		// A fresh settings screen reads the stored state, so the master starts off.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		YSwitch master2 = again.findViewById(R.id.switch_setting_xiaoxitixing);
		assertFalse(master2.isOn());
		// Tapping the master back on turns sound on but leaves vibrate off, and after a reload the
		// prompt plays the ring without vibrating.
		tap(master2);
		assertTrue(((YSwitch) again.findViewById(R.id.switch_setting_shengyin)).isOn());
		assertFalse(((YSwitch) again.findViewById(R.id.switch_setting_zhendong)).isOn());
		((ChatApp) RuntimeEnvironment.getApplication()).onCreate();
		ChatApp.prompt();
		assertTrue(ring.wasResourcePlayed(R.raw.ring));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aboutDisclaimerAndAgreementShowTheServersTextAndClearCacheAsksAgain() throws Exception {
		login("13800000001");
		SettingActivity settings = settingsFrom(meTab());
		// Handlers are called directly with a null view.
		settings.onClick_guanyuwomen(null);
		AboutActivity about = open(AboutActivity.class);
		waitFor("about", () -> text(about, R.id.tv_about).length() > 0);
		assertEquals("关于我们", text(about, R.id.tv_actionbar_title));
		assertEquals("九九健康：在线咨询医生，查询疾病、药品和医院。", text(about, R.id.tv_about).trim());

		// Baseline count of "setting" calls, so later checks can tell whether a screen asked the
		// server again.
		int asked = calls("setting");
		settings.onClick_mianzeshengming(null);
		AboutActivity raw = open(AboutActivity.class);
		waitFor("disclaimer", () -> text(raw, R.id.tv_about).length() > 0);
		assertEquals("免责声明：医生解答仅供参考。", text(raw, R.id.tv_about).trim());
		// Opening the disclaimer adds no "setting" call; the text comes from what the about screen
		// already fetched.
		assertEquals("the day's cache answers", asked, calls("setting"));

		// After the cache is cleared, the register screen (from "regisUsername") must ask again:
		// the count rises by exactly one and the QQ line shows "10000".
		settings.onClick_qingchuhuancun(null);
		toast("已清除缓存");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("from", "regisUsername")).setup().get();
		waitFor("QQ", () -> text(register, R.id.register_tv_tiShiQQ).trim().equals("10000"));
		assertEquals(asked + 1, calls("setting"));
		// The register screen's agreement link reuses AboutActivity with the title 用户协议.
		register.register_ll_gotosee(null);
		AboutActivity agreement = open(AboutActivity.class);
		waitFor("agreement", () -> text(agreement, R.id.tv_about).length() > 0);
		assertEquals("用户协议", text(agreement, R.id.tv_actionbar_title));
		assertEquals("用户协议：请文明使用本服务。", text(agreement, R.id.tv_about).trim());
	}

	@Test
	public void updateCheckSaysNoUpdateAndCloseAppEndsMain() throws Exception {
		login("13800000001");
		MainActivity main = meTab();
		SettingActivity settings = settingsFrom(main);
		settings.onClick_jiancegengxin(null);
		toast("已经是最新版本");
		settings.onClick_setting_rl_tuichu(null);
		// Opened from settings while logged in, the exit popup shows the logout entry.
		assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.ll_wo_tuichudenglu).getVisibility());
		popup().getContentView().findViewById(R.id.ll_wo_guanbiyingyong).performClick();
		assertTrue(settings.isFinishing());
		// The result is handed to main by hand with receiveResult, passing settings' result code
		// and intent to main's onActivityResult; main finishing shows that closing from settings
		// ends the app.
		shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedbackIsSentAndAnsweredThenTheScreenCloses() throws Exception {
		login("13800000001");
		SettingActivity settings = settingsFrom(meTab());
		settings.onClick_yonghufankui(null);
		FanKuiActivity feedback = open(FanKuiActivity.class);
		// An empty submission only toasts and leaves the screen open.
		feedback.btn_fankui_tijiao(null);
		toast("请先填写反馈");
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.et_fankui_neirong, "希望能加上夜间模式");
		feedback.btn_fankui_tijiao(null);
		// With text, the screen closes once the submission is done.
		waitFor("sent", feedback::isFinishing);
		toast("感谢您的反馈");
		// The contact stored in the FeedbackAgent's user info is "无".
		assertEquals("无", new com.umeng.fb.FeedbackAgent(feedback).getUserInfo().getContact().get("contact"));
	}

	@Test
	public void featuredAppsListLoadMoreAndADownloadMarksTheRowDone() throws Exception {
		login("13800000001");
		SettingActivity settings = settingsFrom(meTab());
		settings.onClick_jingpinyingyong(null);
		JingPinActivity apps = open(JingPinActivity.class);
		XListView list = apps.findViewById(R.id.lv_jingpin);
		// the list's adapter counts its header and footer too
		waitFor("the first page", () -> list.getAdapter().getCount() == 12);
		// 12 is ten app rows plus the header and footer; load more adds two rows, giving 14.
		apps.onLoadMore();
		waitFor("the second page", () -> list.getAdapter().getCount() == 14);
		// The load-more request asked for page index "1", the page after the first.
		assertEquals("1", StubServer.calls().get(StubServer.calls().size() - 1).params.get("pageindex"));

		// More than two children means rows are laid out beyond the header and footer.
		waitFor("rows", () -> list.getChildCount() > 2);
		// Picks the laid-out row titled 用药提醒; if none is found row stays null and the button
		// lookup fails the test.
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.tv_jingpin_biaoti) != null
					&& "用药提醒".equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_jingpin_biaoti)).getText().toString()))
				row = list.getChildAt(i);
		Button download = row.findViewById(R.id.btn_jingpin);
		assertEquals("下载", download.getText().toString());
		download.performClick();
		// After the download the button reads 安装 and stays enabled, so a second click installs.
		waitFor("downloaded", () -> "安装".equals(download.getText().toString()));
		assertTrue(download.isEnabled());
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/chat99/chat99-tools.apk");
		// The saved apk under external storage must match the stub server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/file/chat99-tools.apk")), Files.readAllBytes(apk.toPath()));
		download.performClick();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The second click starts an install intent with the Android package MIME type pointing at
		// the saved apk.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("chat99-tools.apk"));
	}
}
