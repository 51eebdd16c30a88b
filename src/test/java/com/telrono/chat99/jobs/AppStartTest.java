/*
 * Drives the app's start the way the launcher does, from the manifest's launch intent through each
 * activity the app starts in turn until MainActivity. launch resolves the launch intent and hands
 * it to start, which builds the named activity. next takes the following intent from the
 * application's started-activity queue and starts it, so repeated calls walk the chain in order.
 * The tests check the first start through the guide, a later start that logs the saved user in
 * against the stub server, and a picture file shown full size. show prints each screen's visible
 * texts and saves the window as a PNG.
 */
package com.telrono.chat99.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.LeadActivity;
import com.telrono.chat99.activity.MainActivity;
import com.telrono.chat99.activity.WelcomeActivity;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.ShowBigImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/**
 * The app's start as the host does it: the stub server up, the manifest's launcher activity
 * started, each activity it starts followed to MainActivity; the screen's visible texts printed
 * and the screen saved as target/app-start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends JobTestBase {

	/** Starts the activity the launcher intent names, as the host does on a tap of the app's icon. */
	static Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(launcher);
	}

	static Activity start(Intent intent) throws Exception {
		// The activity class is loaded from the intent's component name; asSubclass throws
		// ClassCastException if that class is not an Activity.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the activity through create, start, resume and visible, so its views are
		// inflated and its start-up work has run before it is returned.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Waits for the next activity the app starts and starts it. */
	static Activity next() throws Exception {
		// One-element array, because the lambda cannot assign a local variable but can store into
		// an array slot.
		Intent[] i = new Intent[1];
		// getNextStartedActivity removes the intent from the queue, so each call yields a later
		// one, or null while nothing new has started.
		waitFor("a started activity", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(i[0]);
	}

	/** Launches the app and follows it to MainActivity, passing the guide (its button) if it shows. */
	static MainActivity launchToMain() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof WelcomeActivity);
		a = next();
		// The guide is optional here; its jump button skips the remaining pages and starts the
		// next activity.
		if (a instanceof LeadActivity) {
			a.findViewById(R.id.lead_btn_jump).performClick();
			a = next();
		}
		return (MainActivity) a;
	}

	@Test
	public void firstStartShowsTheGuideThenMainWithFourTabs() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ChatApp);
		// The static flag is cleared first, so the check after the guide starts proves this launch
		// set it.
		MainActivity.isNaviInit = false;
		Activity welcome = launch();
		assertTrue(welcome instanceof WelcomeActivity);
		Activity lead = next();
		assertTrue(lead instanceof LeadActivity);
		assertTrue(welcome.isFinishing());
		assertTrue(MainActivity.isNaviInit);
		ViewPager pager = lead.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// Index 4 is the last of the 5 pages, the only one the test expects to show the start
		// button.
		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, lead.findViewById(R.id.start).getVisibility());
		lead.findViewById(R.id.start).performClick();
		Activity main = next();
		assertTrue(lead.isFinishing());
		assertEquals(4, ((TabHost) main.findViewById(R.id.tabhost_main)).getTabWidget().getTabCount());
		show(main, "first");
	}

	@Test
	public void laterStartLogsTheSavedUserInAndShowsMainWithTheHomeTabFromTheServer() throws Exception {
		login("13800000001");
		// The stub server's call count is taken before the launch, so only calls made by this
		// start are searched.
		int before = StubServer.calls().size();
		MainActivity main = launchToMain();
		boolean loggedIn = false;
		// The |= keeps scanning every call; the flag ends true if any one is a login with this
		// phone number.
		for (StubServer.Call c : StubServer.calls().subList(before, StubServer.calls().size()))
			loggedIn |= c.type.equals("login") && "13800000001".equals(c.params.get("username"));
		assertTrue(loggedIn);
		User u = ChatApp.getUser_2();
		assertEquals("张三", u.getNickname());
		assertEquals(1, u.getIid());
		assertTrue(ChatApp.isLogined());
		ImageView banner = main.findViewById(R.id.home_iv_banner);
		// The banner holds a BitmapDrawable only once the server's image has loaded, so the
		// screenshot includes it.
		waitFor("the server's banner", () -> banner.getDrawable() instanceof BitmapDrawable);
		List<String> texts = show(main, "main");
		assertTrue(texts.toString(), texts.contains("热心医生"));
	}

	/** The host's graphics read a picture file (surefire opens java.io to them): the big picture shows it. */
	@Test
	public void aPictureFileShowsInTheBigPictureScreen() throws Exception {
		// A 40 by 30 PNG is written to the cache directory, then passed as a file Uri in the "uri"
		// extra.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShowBigImage big = Robolectric.buildActivity(ShowBigImage.class, new Intent().putExtra("uri", Uri.fromFile(file))).setup().get();
		assertTrue(((ImageView) big.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
	}

	/** Prints the visible texts of the activity's window and saves it as a PNG under target/. */
	static List<String> show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		System.out.println(a.getClass().getSimpleName() + " shows: " + texts);
		// Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
		// height when the window has not been laid out.
		Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// Two directories above the test resource: with it in target/test-classes, the PNGs land
		// in target.
		File dir = new File(AppStartTest.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
		File png = new File(dir, "app-start-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// isShown is false if this view or any ancestor is not visible, so a hidden subtree is
		// skipped as a whole.
		if (!v.isShown()) return;
		// Empty texts are left out, so the list holds only what a user could read.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
