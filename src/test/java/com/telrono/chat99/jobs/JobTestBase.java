package com.telrono.chat99.jobs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import com.android.volley.RequestQueue;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YVolleys;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.Const;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.bean.Advisory;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.fragment.RecordFragment;
import com.telrono.chat99.helper.GetInfo;
import com.telrono.chat99.utils.ShaPre;
import com.telrono.chat99.utils.UCenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/** Shared by the job tests: the stub server up for the class, a logged-in user, a bounded wait. */
@Config(shadows = {JobTestBase.RealTabHost.class, JobTestBase.RealTabSpec.class})
public abstract class JobTestBase {

	/** Robolectric's TabHost shadow puts the tab indicators on the TabHost itself; this empty one runs the real TabHost. */
	@Implements(TabHost.class)
	public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// -Dchat99.test.port=N runs the server on another port (parallel builds on one machine)
		int port = Integer.getInteger("chat99.test.port", StubServer.PORT);
		System.setProperty("http.proxyPort", String.valueOf(port));
		StubServer.start(port);
	}

	/**
	 * As in a new process: no reply of an earlier test is still to come, the app's HTTP cache is empty, and the
	 * statics that only a process start sets are as new (MainActivity's badges, the consultations and their unread
	 * positions, the rated-from-chat flag).
	 */
	@Before
	public void asInANewProcess() throws Exception {
		waitFor("the earlier test's requests to end", JobTestBase::volleyIdle);
		shadowOf(Looper.getMainLooper()).idle(); // their replies land now, in the cache cleared below
		YHttps.clearCache();
		ReflectionHelpers.<List<?>>getStaticField(MainActivity.class, "unreadTexts").clear();
		Const.advisories = new ArrayList<Advisory>();
		Const.unreadPositions = new ArrayList<Integer>();
		RecordFragment.isPingJiaGuoFromChat = false;
	}

	/** Volley's queues are empty and each of its threads waits in take() for the next request. */
	private static boolean volleyIdle() {
		RequestQueue queue = YVolleys.queue;
		if (!ReflectionHelpers.<Collection<?>>getField(queue, "mNetworkQueue").isEmpty()
				|| !ReflectionHelpers.<Collection<?>>getField(queue, "mCacheQueue").isEmpty()) return false;
		List<Thread> threads = new ArrayList<Thread>(Arrays.asList(ReflectionHelpers.<Thread[]>getField(queue, "mDispatchers")));
		threads.add(ReflectionHelpers.<Thread>getField(queue, "mCacheDispatcher"));
		for (Thread thread : threads) {
			boolean taking = false;
			for (StackTraceElement e : thread.getStackTrace())
				taking |= e.getClassName().equals(PriorityBlockingQueue.class.getName()) && e.getMethodName().equals("take");
			if (!taking) return false;
		}
		return true;
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	/**
	 * Idles the main looper (advancing its clock by small steps) until the condition holds, up to 5 s;
	 * fails the test otherwise. Network replies arrive from Volley's threads in between.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 5000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) return;
				if (System.currentTimeMillis() > end) break;
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Logs a seeded user (users.json) in and saves it as LoginActivity does after a login: the chat
	 * login, the user read back by userinfo, its MD5 name and passwords set, "remember" on,
	 * ChatApp.setUser. Also marks the guide as seen.
	 */
	public static User login(String username) {
		Map<String, Object> row = null;
		for (Map<String, Object> r : StubServer.table("users"))
			if (username.equals(String.valueOf(r.get("username")))) row = r;
		final String pwd = String.valueOf(row.get("pwd"));
		final User[] done = new User[1];
		EMChatManager.getInstance().login(UCenter.MD5(username), UCenter.MD5(pwd), new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}
		});
		GetInfo.getUser(((Number) row.get("id")).intValue(), new GetInfo.OnGetUserListener() {
			public void onGetUser(User user) {
				user.setMd5Phone(UCenter.MD5(user.getUsername()));
				user.setPwd(pwd);
				user.setMd5Pwd(UCenter.MD5(pwd));
				done[0] = user;
			}
		});
		waitFor("userinfo of " + username, () -> done[0] != null);
		ShaPre.setLastUsername(username);
		ShaPre.remenber();
		ChatApp.setUser(done[0]);
		ShaPre.saveInstallState(false);
		return done[0];
	}
}
