/*
 * Drives the account flows through real activities under Robolectric against StubServer:
 * registering with a sent code, password login, forgotten and changed passwords, third-party
 * sign-in with phone binding, and profile editing with region and avatar. Each step clicks a view,
 * then waits on a toast, a started intent or a finishing activity. Robolectric does not launch a
 * started screen by itself, so the tests build each one from its intent and pass its result back
 * with receiveResult. The helpers read the server's users table and call log to check what each
 * job sent and stored.
 */
package com.telrono.chat99.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.android.annotation.object.YActivity;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.AddressPickActivity;
import com.telrono.chat99.activity.ChangePwdActivity;
import com.telrono.chat99.activity.FirstLoginActivity;
import com.telrono.chat99.activity.LoginActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.RegisterActivity;
import com.telrono.chat99.activity.UserActivity;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.ShaPre;
import com.telrono.chat99.utils.UCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Register, log in, passwords, third-party sign-in and the profile, each from its starter, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {

	/** Each job starts from the seed data (jobs change the users others read) and the app's statics as at a start. */
	@Before
	public void freshServer() throws Exception {
		fresh();
	}

	static void fresh() throws Exception {
		startServer();
		// isTouXiangChange is static, so an avatar change left by one test would otherwise still
		// be set in the next.
		UserActivity.isTouXiangChange = false;
	}

	/** The next activity the app starts, checked for its class. */
	static Intent started(Class<? extends Activity> c) {
		// A one-element array lets the lambda keep the intent. getNextStartedActivity removes what
		// it returns, so each call sees the next start, and the class check fails on a wrong
		// screen.
		Intent[] i = new Intent[1];
		waitFor(c.getSimpleName() + " started", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(c.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	static <T extends Activity> T open(Class<T> c) {
		// Builds the activity from the very intent the app started, so its extras reach onCreate.
		return Robolectric.buildActivity(c, started(c)).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Map<String, Object> userRow(String key, String value) {
		// Values are compared as strings, so an id kept as a number still matches "2"; the first
		// matching row is returned, or null if none matches.
		for (Map<String, Object> r : StubServer.table("users"))
			if (value.equals(String.valueOf(r.get(key)))) return r;
		return null;
	}

	/**
	 * Counts requests of one type in the server's call log; the tests use it to prove that a
	 * refused input sent nothing.
	 */
	static int calls(String type) {
		int n = 0;
		for (StubServer.Call c : StubServer.calls()) if (c.type.equals(type)) n++;
		return n;
	}

	static void toast(String expected) {
		// Waits until the latest toast has exactly this text; an earlier toast with other text
		// does not match.
		waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The login screen as Utils.isLogined starts it (no extras); types the phone and password and logs in. */
	static LoginActivity logIn(String phone, String pwd) {
		// Returns at once; callers wait for isFinishing or a toast to see the outcome.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(login, R.id.et_username, phone);
		type(login, R.id.et_pwd, pwd);
		login.btn_login(null);
		return login;
	}

	static boolean chatLoggedIn(String phone) {
		// The chat store keeps a database per user, named by the MD5 of the phone, so the file's
		// existence shows that the chat login ran for that phone.
		return RuntimeEnvironment.getApplication().getDatabasePath(UCenter.MD5(phone) + "_emmsg.db").exists();
	}

	@Test
	public void registerANewPhoneWithTheSentCodeThenLogInWithIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		login.btn_register(null);
		RegisterActivity register = open(RegisterActivity.class);
		assertEquals(View.VISIBLE, register.findViewById(R.id.register_rl_agree).getVisibility());
		// The get-code button stays disabled until a full phone number is typed.
		assertFalse(register.findViewById(R.id.btn_get_pwd).isEnabled());
		type(register, R.id.et_phone, "13900000009");
		assertTrue(register.findViewById(R.id.btn_get_pwd).isEnabled());
		register.findViewById(R.id.btn_get_pwd).performClick();
		Intent codeIntent = started(FirstLoginActivity.class);
		// The code the server made is handed to the code screen in the pwd extra.
		assertEquals(String.valueOf(StubServer.code("13900000009")), codeIntent.getStringExtra("pwd"));
		FirstLoginActivity code = Robolectric.buildActivity(FirstLoginActivity.class, codeIntent).setup().get();

		String sent = codeIntent.getStringExtra("pwd");
		// Types a six-digit code that is sure to differ from the sent one: 222222 when the code is
		// 111111, and 111111 otherwise. The refusal must come without any register request.
		type(code, R.id.et_phone, sent.equals("111111") ? "222222" : "111111");
		code.findViewById(R.id.btn_get_pwd).performClick();
		toast("请输入正确的密码");
		assertEquals(0, calls("register"));

		type(code, R.id.et_phone, sent);
		code.findViewById(R.id.btn_get_pwd).performClick();
		waitFor("registered", code::isFinishing);
		// mTime is the countdown; zeroing it ends the timer so its ticks stop once the screen has
		// finished.
		code.mTime = 0;
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		// The sent code becomes the account's password on the server, and the app is logged in to
		// both the server and chat.
		assertEquals(sent, userRow("username", "13900000009").get("pwd"));
		assertEquals("13900000009", ChatApp.getUser_2().getUsername());
		assertTrue(ChatApp.isLogined());
		assertTrue(chatLoggedIn("13900000009"));
		// Each finished screen's result is passed back by hand: an OK result closes
		// RegisterActivity and then LoginActivity.
		shadowOf(register).receiveResult(codeIntent, Activity.RESULT_OK, null);
		assertTrue(register.isFinishing());
		shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());

		ChatApp.logout();
		LoginActivity again = logIn("13900000009", sent);
		waitFor("logged in", again::isFinishing);
		assertTrue(ChatApp.isLogined());
		assertEquals("13900000009", ChatApp.getUser_2().getUsername());
	}

	@Test
	public void anExistingPhoneGetsNoCodeAndAWrongNumberKeepsTheButtonOff() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("from", "regisUsername").putExtra("regisUsername", "13800000002")).setup().get();
		register.findViewById(R.id.btn_get_pwd).performClick();
		toast("该手机号已注册");
		// No code screen is started for a registered number.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Ten digits keep the button disabled.
		type(register, R.id.et_phone, "1380000000");
		assertFalse(register.findViewById(R.id.btn_get_pwd).isEnabled());
		((android.widget.CheckBox) register.findViewById(R.id.checkBox1)).setChecked(false);
		type(register, R.id.et_phone, "13800000003");
		register.btn_get_pwd(null);
		toast("请先阅读并同意热心医生用户协议");
	}

	@Test
	public void theCodeScreenTimesOutAndAResendGivesANewCode() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("from", "regisUsername").putExtra("regisUsername", "13900000055")).setup().get();
		register.findViewById(R.id.btn_get_pwd).performClick();
		FirstLoginActivity code = open(FirstLoginActivity.class);
		String first = String.valueOf(StubServer.code("13900000055"));
		// While counting down, the button shows the login label followed by the remaining time in
		// brackets.
		assertTrue(text(code, R.id.btn_get_pwd).startsWith(code.getString(R.string.login) + "("));
		// Zeroing the countdown makes the screen switch to the resend text.
		code.mTime = 0;
		waitFor("the time-out", () -> "没收到短信?点击重新获取".equals(text(code, R.id.btn_get_pwd)));
		code.findViewById(R.id.btn_get_pwd).performClick();
		// The resend counts as done once a second sendcode request is logged, the countdown has
		// restarted and the code field is cleared.
		waitFor("a new code", () -> calls("sendcode") == 2 && code.mTime > 0 && text(code, R.id.et_phone).isEmpty());
		String second = String.valueOf(StubServer.code("13900000055"));
		// The first code is refused after the resend; if the two codes happen to match, 000000 is
		// typed instead.
		type(code, R.id.et_phone, first.equals(second) ? "000000" : first);
		code.findViewById(R.id.btn_get_pwd).performClick();
		toast("请输入正确的密码");
		type(code, R.id.et_phone, second);
		code.findViewById(R.id.btn_get_pwd).performClick();
		waitFor("registered", code::isFinishing);
		code.mTime = 0;
		// Only the latest code registers the phone and becomes its password.
		assertEquals(second, userRow("username", "13900000055").get("pwd"));
	}

	@Test
	public void logInWithPhoneAndPasswordSavesTheUserAndLogsIntoChat() {
		// A wrong password shows a toast, leaves the screen open and logs nobody in.
		LoginActivity wrong = logIn("13800000001", "000000");
		toast("用户名或密码错误");
		assertFalse(wrong.isFinishing());
		assertFalse(ChatApp.isLogined());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		// The new login screen is prefilled with the phone from the failed attempt, so the last
		// username is saved even when login fails.
		assertEquals("13800000001", text(login, R.id.et_username));
		type(login, R.id.et_pwd, "123456");
		// Tapping remember turns password remembering on, which isRemenberPwd confirms below.
		login.findViewById(R.id.tv_remenber).performClick();
		login.btn_login(null);
		waitFor("logged in", login::isFinishing);
		User saved = ShaPre.readUser();
		assertEquals(1, saved.getIid());
		assertEquals("张三", saved.getNickname());
		// The saved user holds the MD5 of the password and the profile data of the server's row
		// for id 1.
		assertEquals(UCenter.MD5("123456"), saved.getMd5Pwd());
		assertTrue(ChatApp.isLogined());
		assertTrue(ShaPre.isRemenberPwd());
		assertTrue(chatLoggedIn("13800000001"));
		assertEquals("13800000001", ShaPre.getLastUsername());
	}

	@Test
	public void forgotPasswordSendsItAndFillsThePhoneIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(login, R.id.et_username, "13800000002");
		login.btn_wangjimima(null);
		Intent i = started(RegisterActivity.class);
		// The forgot-password path reuses RegisterActivity, flagged by isForget, with the
		// agreement row hidden.
		assertTrue(i.getBooleanExtra("isForget", false));
		RegisterActivity forget = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		assertEquals(View.GONE, forget.findViewById(R.id.register_rl_agree).getVisibility());
		forget.findViewById(R.id.btn_get_pwd).performClick();
		waitFor("sent", forget::isFinishing);
		toast("密码已发至您的手机");
		assertEquals("13800000002", StubServer.calls().get(StubServer.calls().size() - 1).params.get("username"));
		// The forget screen closes with result code 66. Handing its result intent back refills the
		// login phone and keeps the login screen open.
		assertEquals(66, shadowOf(forget).getResultCode());
		shadowOf(login).receiveResult(i, 66, shadowOf(forget).getResultIntent());
		assertEquals("13800000002", text(login, R.id.et_username));
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgotPasswordForAnUnregisteredNumberSaysSoAndStays() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(login, R.id.et_username, "13900000099");
		login.btn_wangjimima(null);
		RegisterActivity forget = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
		forget.findViewById(R.id.btn_get_pwd).performClick();
		toast("该手机号未注册");
		// The request still goes out with the typed phone; the server's refusal keeps the screen
		// open.
		assertEquals("13900000099", StubServer.calls().get(StubServer.calls().size() - 1).params.get("username"));
		assertFalse(forget.isFinishing());
	}

	@Test
	public void changePasswordRefusesShortOnesAndTheNewOneWorksAtTheNextLogin() throws Exception {
		login("13800000002");
		MainActivity main = AppStartTest.launchToMain();
		main.findViewById(R.id.wo_rl_mimaxiugai).performClick();
		ChangePwdActivity change = open(ChangePwdActivity.class);
		// Both fields match but are too short, so the length toast shows.
		type(change, R.id.editText1, "abc");
		type(change, R.id.editText2, "abc");
		change.btn_ok(null);
		toast("密码必须大于6位");
		// With "abc" and "abd" the mismatch toast appears, not the length one, so the two fields
		// are compared before the length is checked.
		type(change, R.id.editText2, "abd");
		change.btn_ok(null);
		toast("两次输入的密码不一致");
		// Neither refusal sent an updatepwd request.
		assertEquals(0, calls("updatepwd"));

		type(change, R.id.editText1, "newpass1");
		type(change, R.id.editText2, "newpass1");
		change.btn_ok(null);
		waitFor("changed", change::isFinishing);
		toast("密码修改成功");
		assertEquals("newpass1", userRow("id", "2").get("pwd"));
		// The server keeps the new plain password, and the local user keeps its MD5.
		assertEquals(UCenter.MD5("newpass1"), ShaPre.readUser().getMd5Pwd());

		ChatApp.logout();
		// An old password is refused; only the new one logs in, as user 2.
		logIn("13800000002", "654321");
		toast("用户名或密码错误");
		LoginActivity login = logIn("13800000002", "newpass1");
		waitFor("logged in", login::isFinishing);
		assertEquals(2, ChatApp.getUser_2().getIid());
	}

	@Test
	public void thirdPartySignInOpensTheProfileAndBindsAPhone() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		login.login_iv_weiXin(null);
		UserActivity profile = open(UserActivity.class);
		// The sign-in created a server row for the third-party id, marked isfrom 4 and isexist 0
		// until a phone is bound. The same map is read again after binding and is expected to show
		// the new values.
		Map<String, Object> row = userRow("thirdid", "local_weixin");
		assertEquals("4", row.get("isfrom"));
		assertEquals("0", ChatApp.getUser_2().getIsexist());
		assertTrue(ChatApp.isLogined());
		assertEquals("未绑定", text(profile, R.id.et_user_username));

		// Tapping the unbound phone field starts RegisterActivity in bangDing mode.
		profile.findViewById(R.id.et_user_username).performClick();
		Intent bindIntent = started(RegisterActivity.class);
		assertEquals("bangDing", bindIntent.getStringExtra("from"));
		RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class, bindIntent).setup().get();
		type(bind, R.id.et_phone, "13900000077");
		bind.findViewById(R.id.btn_get_pwd).performClick();
		Intent codeIntent = started(FirstLoginActivity.class);
		// The code screen carries the third-party id along with the phone being bound.
		assertEquals("local_weixin", codeIntent.getStringExtra("thirdid"));
		FirstLoginActivity code = Robolectric.buildActivity(FirstLoginActivity.class, codeIntent).setup().get();
		// a resend after the time-out only sends a new code: no chat login with it yet
		code.mTime = 0;
		waitFor("the time-out", () -> "没收到短信?点击重新获取".equals(text(code, R.id.btn_get_pwd)));
		code.findViewById(R.id.btn_get_pwd).performClick();
		// While binding, the resend is logged as sendphone, not sendcode.
		waitFor("a new code", () -> calls("sendphone") == 2 && code.mTime > 0);
		assertFalse(code.isFinishing());
		assertFalse(chatLoggedIn("13900000077"));
		type(code, R.id.et_phone, String.valueOf(StubServer.code("13900000077")));
		code.findViewById(R.id.btn_get_pwd).performClick();
		waitFor("bound", code::isFinishing);
		code.mTime = 0;

		// Binding fills the row's username and sets isexist to 1, and chat login now runs for the
		// bound phone.
		assertEquals("13900000077", row.get("username"));
		assertEquals("1", row.get("isexist"));
		assertEquals("13900000077", ChatApp.getUser_2().getUsername());
		assertTrue(chatLoggedIn("13900000077"));
		// Results pass back from the code screen to the bind screen and then to the profile, which
		// then shows the bound phone.
		shadowOf(bind).receiveResult(codeIntent, shadowOf(code).getResultCode(), null);
		shadowOf(profile).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
		assertEquals("13900000077", text(profile, R.id.et_user_username));

		// signing in again with the bound account: the reply's blank key is both the user id and the
		// encoded password, so the chat login runs and the user is saved without a password
		ChatApp.logout();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		again.login_iv_weiXin(null);
		waitFor("signed in", again::isFinishing);
		assertEquals("13900000077", ShaPre.readUser().getUsername());
		assertEquals("local_weixin", ChatApp.getUser_2().getThirdid());
		assertEquals("", ChatApp.getUser_2().getPwd());
		assertFalse(ChatApp.isLogined());
	}

	@Test
	public void editTheProfileWithRegionAndAvatarIsStoredAndShownOnTheMeTab() throws Exception {
		login("13800000001");
		MainActivity main = AppStartTest.launchToMain();
		main.findViewById(R.id.rl_wo_gerenzhongxin).performClick();
		UserActivity profile = open(UserActivity.class);
		// The profile opens read-only: the nickname field is disabled and a tap on the region row
		// starts nothing.
		assertEquals("张三", text(profile, R.id.et_user_nick));
		assertFalse(profile.findViewById(R.id.et_user_nick).isEnabled());
		profile.findViewById(R.id.rl_user_diqu).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The right action-bar button switches to edit mode, and its label turns to the save text.
		profile.findViewById(R.id.iv_actionbar_right).performClick();
		assertEquals("保存", text(profile, R.id.iv_actionbar_right));
		type(profile, R.id.et_user_nick, "小张");
		type(profile, R.id.et_user_sex, "男");
		type(profile, R.id.et_user_age, "31");
		type(profile, R.id.et_user_email, "not-a-mail");
		// Saving with a malformed email is refused with a toast.
		profile.findViewById(R.id.iv_actionbar_right).performClick();
		toast("邮箱格式不正确");
		type(profile, R.id.et_user_email, "xiaozhang@mail.example");

		profile.findViewById(R.id.rl_user_diqu).performClick();
		Intent pickIntent = started(AddressPickActivity.class);
		AddressPickActivity pick = Robolectric.buildActivity(AddressPickActivity.class, pickIntent).setup().get();
		ListView provinces = pick.findViewById(R.id.listView1);
		// The seeded province list has three rows.
		waitFor("provinces", () -> provinces.getChildCount() == 3);
		View sideBar = pick.findViewById(R.id.sideBar1);
		// 6.5/27 of the side bar's height is the middle of slot 6 out of 27, the letter G, and the
		// hint shows it.
		float g = sideBar.getHeight() * 6.5f / 27;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, g, 0));
		assertEquals("G", text(pick, R.id.tv_address_hint));
		// The first row carries its section header BEIJING; row 1 is the second province.
		assertEquals("BEIJING", ((TextView) provinces.getChildAt(0).findViewById(R.id.catalog)).getText().toString());
		assertEquals("广东", ((TextView) provinces.getChildAt(1).findViewById(R.id.title)).getText().toString());
		provinces.getChildAt(1).performClick();
		ListView cities = pick.findViewById(R.id.listView2);
		waitFor("cities", () -> cities.getChildCount() == 2);
		// Picking the second city closes the picker, and its result fills the address as province
		// and city joined by a space.
		cities.getChildAt(1).performClick();
		assertTrue(pick.isFinishing());
		shadowOf(profile).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("广东 深圳市", text(profile, R.id.et_user_address));

		// A 60 by 80 PNG is written to DIR_TEMP/image.jpg, the file used by the gallery and camera
		// steps below.
		File photo = new File(YActivity.DIR_TEMP, "image.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		profile.findViewById(R.id.iv_user_touxiang).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_user_xiangce).performClick();
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A gallery pick leads straight to a crop request for the picked picture.
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		assertEquals(android.net.Uri.fromFile(photo), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

		profile.findViewById(R.id.iv_user_touxiang).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_user_paizhao).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns no data, and the app then starts the crop action, asking for a
		// 140-pixel output.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(140, crop.getIntExtra("outputX", 0));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888)));
		// The cropped bitmap from the data extra ends up in touxiang.png in the cache.
		File avatar = new File(profile.getCacheDir(), "touxiang.png");
		assertTrue(avatar.length() > 0);

		profile.findViewById(R.id.iv_actionbar_right).performClick();
		// Once the save goes through, the label switches back to the edit text.
		waitFor("saved", () -> "修改".equals(text(profile, R.id.iv_actionbar_right)));
		toast("保存成功");
		Map<String, Object> row = userRow("id", "1");
		assertEquals("小张", row.get("nickname"));
		assertEquals("男", row.get("sex"));
		// Age is stored as the number 31, and the uploaded avatar equals the cached file byte for
		// byte.
		assertEquals(31, row.get("age"));
		assertEquals("xiaozhang@mail.example", row.get("email"));
		assertEquals("广东", row.get("province"));
		assertEquals("深圳市", row.get("city"));
		assertArrayEquals(Files.readAllBytes(avatar.toPath()), StubServer.avatar(1));
		assertFalse(profile.findViewById(R.id.et_user_nick).isEnabled());
		// The me tab in MainActivity picks up the new nickname, and the stored user picks up the
		// new city.
		waitFor("the me tab", () -> "小张".equals(text(main, R.id.tv_wo_nicheng)));
		assertNotNull(ShaPre.readUser());
		assertEquals("深圳市", ShaPre.readUser().getCity());
	}

	@Test
	public void anAvatarTakenWhileTheProfileIsRecreatedIsCroppedAndKept() throws Exception {
		login("13800000001");
		MainActivity main = AppStartTest.launchToMain();
		main.findViewById(R.id.rl_wo_gerenzhongxin).performClick();
		ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class, started(UserActivity.class)).setup();
		File photo = new File(YActivity.DIR_TEMP, "image.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Enters edit mode before tapping the avatar, as the previous test did.
		controller.get().findViewById(R.id.iv_actionbar_right).performClick();
		controller.get().findViewById(R.id.iv_user_touxiang).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_user_paizhao).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The system ends the profile while the camera app is in front, and makes it again for the result.
		shadowOf(controller.recreate().get()).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop still points at the temp photo after recreation, so the path does not depend on
		// state lost with the old instance.
		assertEquals(Uri.fromFile(photo), crop.getData());
		File avatar = new File(controller.get().getCacheDir(), "touxiang.png");
		// Deleting the avatar first shows that the file checked below was written after the second
		// recreation.
		avatar.delete();
		// and again while the crop app is in front
		shadowOf(controller.recreate().get()).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888)));
		assertTrue(avatar.length() > 0);
	}
}
