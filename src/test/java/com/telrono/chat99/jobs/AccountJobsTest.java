package com.telrono.chat99.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.*;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTestBase {
	static void log(Object o) { System.out.println("XX " + o); }
	static Intent nextIntent() {
		Intent[] i = new Intent[1];
		waitFor("started", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}
	static void idle() { for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); try { Thread.sleep(30);} catch (Exception e) {} } }

	@Test
	public void register() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		a.btn_register(null);
		Intent i = nextIntent(); log(i + " " + i.getExtras());
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		((EditText) r.findViewById(R.id.et_phone)).setText("13900000009");
		idle();
		r.findViewById(R.id.btn_get_pwd).performClick();
		Intent f = nextIntent(); log(f + " " + f.getExtras() + " code " + StubServer.code("13900000009"));
		FirstLoginActivity fl = Robolectric.buildActivity(FirstLoginActivity.class, f).setup().get();
		((EditText) fl.findViewById(R.id.et_phone)).setText("111111");
		fl.findViewById(R.id.btn_get_pwd).performClick(); idle();
		log("wrong toast " + ShadowToast.getTextOfLatestToast() + " en " + fl.findViewById(R.id.btn_get_pwd).isEnabled());
		((EditText) fl.findViewById(R.id.et_phone)).setText(f.getStringExtra("pwd"));
		fl.findViewById(R.id.btn_get_pwd).performClick();
		waitFor("fin", () -> fl.isFinishing());
		log("user " + ChatApp.getUser_2() + " calls " + StubServer.calls());
	}

	@Test
	public void third() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		a.login_iv_qq(null);
		idle(); idle();
		log("user " + ChatApp.getUser_2() + " calls " + StubServer.calls() + " next " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forget() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		((EditText) a.findViewById(R.id.et_username)).setText("13800000002");
		a.findViewById(R.id.tv_unremenber).performClick();
		a.btn_wangjimima(null);
		Intent i = nextIntent(); log(i + " " + i.getExtras());
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();
		log("enabled " + r.findViewById(R.id.btn_get_pwd).isEnabled());
		r.findViewById(R.id.btn_get_pwd).performClick();
		waitFor("fin", () -> r.isFinishing());
		log("res " + shadowOf(r).getResultCode() + " " + shadowOf(r).getResultIntent() + " toast " + ShadowToast.getTextOfLatestToast() + StubServer.calls());
	}

	@Test
	public void wo() throws Exception {
		com.telrono.chat99.bean.User u = login("13800000001");
		u.setImgurl("http://api.chatapp.example/img/avatar/1.png"); ChatApp.setUser(u);
		MainActivity m = AppStartTest.launchToMain();
		((android.widget.TabHost) m.findViewById(R.id.tabhost_main)).setCurrentTab(3);
		idle();
		android.view.View wo = m.findViewById(R.id.rl_wo_gerenzhongxin);
		log("nick " + ((android.widget.TextView) m.findViewById(R.id.tv_wo_nicheng)).getText() + " shown " + wo.isShown() + " unread " + ((android.widget.TextView) m.findViewById(R.id.wo_tv_unread)).getText()+ " vis " + m.findViewById(R.id.wo_tv_unread).getVisibility());
		m.findViewById(R.id.wo_rl_mimaxiugai).performClick();
		Intent i = nextIntent(); log(i);
		ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class, i).setup().get();
		((EditText) c.findViewById(R.id.editText1)).setText("abc");
		((EditText) c.findViewById(R.id.editText2)).setText("abc");
		c.btn_ok(null); log("short " + ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.editText1)).setText("abcdef");
		((EditText) c.findViewById(R.id.editText2)).setText("abcdef");
		c.btn_ok(null); waitFor("fin", () -> c.isFinishing());
		log("changed " + ShadowToast.getTextOfLatestToast() + " " + ChatApp.getUser_2().getPwd());
		m.findViewById(R.id.rl_wo_gerenzhongxin).performClick();
		i = nextIntent(); log(i);
		UserActivity ua = Robolectric.buildActivity(UserActivity.class, i).setup().get();
		ua.findViewById(R.id.iv_actionbar_right).performClick();
		((EditText) ua.findViewById(R.id.et_user_nick)).setText("小张");
		((EditText) ua.findViewById(R.id.et_user_email)).setText("x@y.example");
		ua.findViewById(R.id.rl_user_diqu).performClick();
		Intent ap = nextIntent(); log(ap);
		AddressPickActivity pick = Robolectric.buildActivity(AddressPickActivity.class, ap).setup().get();
		idle();
		android.widget.ListView lv = pick.findViewById(R.id.listView1);
		log("provinces " + lv.getAdapter().getCount());
		lv.getAdapter().getView(1, null, lv).performClick();
		android.widget.ListView lv2 = pick.findViewById(R.id.listView2);
		log("cities " + lv2.getAdapter().getCount());
		lv2.getAdapter().getView(0, null, lv2).performClick();
		log("pick res " + shadowOf(pick).getResultCode() + " " + shadowOf(pick).getResultIntent().getExtras() + pick.isFinishing());
		shadowOf(ua).receiveResult(ap, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		log("addr " + ((EditText) ua.findViewById(R.id.et_user_address)).getText());
		ua.findViewById(R.id.iv_user_touxiang).performClick();
		android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.ll_user_paizhao).performClick();
		Intent cam = nextIntent(); log(cam);
		ua.findViewById(R.id.iv_actionbar_right).performClick();
		waitFor("saved", () -> "修改".equals(((android.widget.Button) ua.findViewById(R.id.iv_actionbar_right)).getText().toString()));
		log("saved " + StubServer.table("users").get(0) + " toast " + ShadowToast.getTextOfLatestToast());
		idle();
		log("nick " + ((android.widget.TextView) m.findViewById(R.id.tv_wo_nicheng)).getText());
	}
}
