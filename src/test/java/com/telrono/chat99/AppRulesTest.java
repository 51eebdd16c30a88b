/*
 * Runs the app's rules under Robolectric: the AuthCode cipher round-trip and the inputs it
 * refuses, MD5 digests, the user and options kept through ChatApp and ShaPre, the new-message
 * prompt, the HTML filters, province pinyin, smiley spans, the side-bar letter index and error
 * toasts raised from a background thread. The persistence checks call restart(), which re-runs the
 * application's onCreate. After that, only state written to storage is expected to come back.
 */
package com.telrono.chat99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selledex.android.utils.YXmlUtils;
import com.telrono.chat99.bean.Options;
import com.telrono.chat99.bean.Sheng;
import com.telrono.chat99.bean.Shi;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.MyEMCallBack;
import com.telrono.chat99.utils.Prompt;
import com.telrono.chat99.utils.ShaPre;
import com.telrono.chat99.utils.SmileUtils;
import com.telrono.chat99.utils.StringUtils;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.utils.UCenter.AuthCodeMethod;
import com.telrono.chat99.view.SideBar;

/** Rules the app's jobs rest on: the request encoding, the login state, the options. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

	/**
	 * Encodes with an empty key and passes the expiry through; the expiry test below shows that 1
	 * lets the text decode at once but not after 2.1 seconds.
	 */
	private static String encode(String s, int expiry) throws Exception {
		return UCenter.AuthCode(s, AuthCodeMethod.Encode, "", expiry);
	}

	/**
	 * Decodes with the same empty key and no expiry; every failure case in these tests comes back
	 * as an empty string, not an exception.
	 */
	private static String decode(String s) throws Exception {
		return UCenter.AuthCode(s, AuthCodeMethod.Decode, "", 0);
	}

	/**
	 * Re-runs ChatApp.onCreate on the existing application, as a process start would, so anything
	 * still correct afterwards was reloaded from storage.
	 */
	private static void restart() {
		((ChatApp) RuntimeEnvironment.getApplication()).onCreate();
	}

	@Test
	public void authCodeRoundTripsAsciiAndChinese() throws Exception {
		String ascii = "act=appuser&type=login&username=13800000000&pwd=a b+c";
		String chinese = "type=addstack&content=头痛三天，发烧&sex=男";
		String once = encode(ascii, 0);
		String twice = encode(ascii, 0);
		// a random 4-character key starts each cipher text, so equal texts encode differently
		assertNotEquals(once, twice);
		assertEquals(ascii, decode(once));
		assertEquals(ascii, decode(twice));
		assertEquals(chinese, decode(encode(chinese, 0)));
		// The encoded output must hold no '=' character, checked here on the non-ASCII input.
		assertFalse(encode(chinese, 0).contains("="));
	}

	@Test
	public void authCodeRefusesTamperedExpiredAndForeignKey() throws Exception {
		String cipher = encode("id=42&pwd=secret", 0);
		int i = cipher.length() / 2;
		// Swaps the middle character for A, or for B when it already is A, so the text always
		// differs from the original in exactly one place; decoding it must give an empty string.
		String tampered = cipher.substring(0, i) + (cipher.charAt(i) == 'A' ? 'B' : 'A') + cipher.substring(i + 1);
		assertEquals("", decode(tampered));
		// The untouched cipher text under a different key, and a two-character string shorter than
		// the key prefix, both decode to empty.
		assertEquals("", UCenter.AuthCode(cipher, AuthCodeMethod.Decode, "other", 0));
		assertEquals("", decode("ab"));

		String shortLived = encode("id=42", 1);
		assertEquals("id=42", decode(shortLived));
		// Waiting 2.1 seconds leaves more than a second of margin past the one-second expiry.
		Thread.sleep(2100);
		assertEquals("", decode(shortLived));
	}

	@Test
	public void md5IsLowerHexAsTheChatLoginUses() {
		// These are the standard MD5 digests of the empty string and "abc" in lower-case hex; any
		// input gives 32 characters.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", UCenter.MD5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", UCenter.MD5("abc"));
		assertEquals(32, UCenter.MD5("13800000000").length());
	}

	@Test
	public void userIsKeptAcrossRestartUntilLogout() {
		assertFalse(ChatApp.isLogined());
		User user = new User();
		user.setIid(7);
		user.setUsername("13800000000");
		user.setPwd("123456");
		user.setMd5Phone(UCenter.MD5("13800000000"));
		ChatApp.setUser(user);
		assertTrue(ChatApp.isLogined());

		// After the restart the user comes back with its id 7 from ShaPre, so setUser must have
		// written it through to storage.
		restart();
		assertTrue(ChatApp.isLogined());
		assertEquals(7, ChatApp.getUser_2().getIid());
		assertEquals("13800000000", ShaPre.readUser().getUsername());

		// logout clears both the in-memory login and the stored user, so the restart below finds
		// nobody.
		ChatApp.logout();
		assertFalse(ChatApp.isLogined());
		assertNull(ShaPre.readUser());
		restart();
		assertNull(ChatApp.getUser_2());
	}

	@Test
	public void userWithoutPasswordIsNotLoggedIn() {
		User third = new User();
		third.setUsername("u");
		ChatApp.setUser(third);
		// A user whose password is null or empty does not count as logged in, even when set.
		assertFalse(ChatApp.isLogined());
		third.setPwd("");
		assertFalse(ChatApp.isLogined());
		// setUser(null) must also clear storage, or the restart would bring the password-less user
		// back.
		ChatApp.setUser(null);
		restart();
		assertNull(ChatApp.getUser_2());
	}

	@Test
	public void optionsAreSharedAndReadBackAfterRestart() {
		Options opt = ChatApp.getOpt();
		// getOpt hands out one shared instance, with sound and vibration both on by default.
		assertSame(opt, ChatApp.getOpt());
		assertTrue(opt.getRemindBySound());
		assertTrue(opt.getRemindByVibrate());

		opt.setRemindBySound(false);
		// Only the stored bean survives the restart: sound comes back off while vibration keeps
		// its stored true.
		YXmlUtils.storeBeanBySP(RuntimeEnvironment.getApplication(), opt);
		restart();
		assertFalse(ChatApp.getOpt().getRemindBySound());
		assertTrue(ChatApp.getOpt().getRemindByVibrate());
	}

	@Test
	public void newMessagePromptRingsAndVibratesAsTheOptionsSay() throws Exception {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The prompt's SoundPool is a private static of Prompt, reached by reflection; clearPlayed
		// drops any plays recorded before this test.
		ShadowSoundPool sound = shadowOf(ReflectionHelpers.<SoundPool>getStaticField(Prompt.class, "soundPool"));
		sound.clearPlayed();

		ChatApp.getOpt().setRemindBySound(false);
		ChatApp.prompt();
		assertFalse(sound.wasResourcePlayed(R.raw.ring));
		assertTrue(shadowOf(vibrator).isVibrating());
		// an empty waveform makes a device refuse the vibration
		assertTrue(shadowOf(vibrator).getPattern().length > 0);

		// Cancelling first makes the next isVibrating check depend only on the second prompt.
		vibrator.cancel();
		ChatApp.getOpt().setRemindBySound(true);
		ChatApp.getOpt().setRemindByVibrate(false);
		ChatApp.prompt();
		assertTrue(sound.wasResourcePlayed(R.raw.ring));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void htmlFilters() {
		assertEquals("主治 头痛", StringUtils.guoHtml(" <p>主治&nbsp;<b>头痛</b></p> "));
		// guoHtmlSp strips only the leading non-breaking and ideographic spaces and keeps the
		// tags. guoHtml, by contrast, trims, drops the tags and turns &nbsp; into a space.
		assertEquals("<p>医院<b>简介</b></p>", StringUtils.guoHtmlSp("<p>&nbsp;&nbsp;\u3000医院<b>简介</b></p>"));
	}

	@Test
	public void provinceSortsByPinyinOfItsDecodedName() {
		assertEquals("beijing", new Sheng(1, "北京", new ArrayList<Shi>()).getFirstName());
		// A percent-encoded name is decoded before use, and the pinyin sort key is built from the
		// decoded text.
		Sheng guangdong = new Sheng(2, "%E5%B9%BF%E4%B8%9C", new ArrayList<Shi>());
		assertEquals("广东", guangdong.getName());
		assertEquals("guangdong", guangdong.getFirstName());
	}

	@Test
	public void smileyCodesBecomeImageSpans() {
		Spannable span = SmileUtils.getSmiledText(RuntimeEnvironment.getApplication(), "a" + SmileUtils.ee_1 + "b" + SmileUtils.ee_34 + SmileUtils.ee_1);
		ImageSpan[] spans = span.getSpans(0, span.length(), ImageSpan.class);
		assertEquals(3, spans.length);
		// The codes stay in the text and the spans overlay them: the first span starts at 1, right
		// after "a", and an unknown code such as [x] gets no span.
		assertEquals("a[):]b[(W)][):]", span.toString());
		assertEquals(1, span.getSpanStart(spans[0]));
		assertEquals(0, SmileUtils.getSmiledText(RuntimeEnvironment.getApplication(), "[x]").getSpans(0, 3, ImageSpan.class).length);
	}

	@Test
	public void sideBarReportsTheTouchedLetterAndHintsIt() {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication(), null);
		TextView hint = new TextView(RuntimeEnvironment.getApplication());
		final StringBuilder touched = new StringBuilder();
		bar.setTextView(hint);
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				touched.append(s);
			}
		});
		// With a height of 270, y 5 lands on the first letter A and y 265 on the last entry #. The
		// move to y 8 stays on A and is not reported again, so the listener records "A#".
		bar.layout(0, 0, 30, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 8, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 265, 0));
		assertEquals("A#", touched.toString());
		assertEquals("#", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		// Lifting the finger hides the hint again.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 265, 0));
		assertEquals(View.INVISIBLE, hint.getVisibility());
	}

	@Test
	public void aChatErrorFromTheSdksThreadIsToasted() throws Exception {
		// onError runs off the main thread, and the test idles the main looper before reading the
		// toast, so the error text must be shown from there.
		Thread sdk = new Thread(() -> new MyEMCallBack() {
			@Override
			public void onSuccess() {
			}
		}.onError(1, "发送失败"));
		sdk.start();
		sdk.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
	}
}
