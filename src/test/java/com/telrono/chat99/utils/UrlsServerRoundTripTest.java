/*
 * Builds request URLs with Urls and checks that StubServer decodes them to the same action, type
 * and parameters, both through a real HTTP GET and by calling StubServer.decode on the path
 * directly. One test alters a single character of a built URL to see decode reject it and the
 * server answer with the error envelope.
 */
package com.telrono.chat99.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.telrono.chat99.jobs.JobTestBase;

import stubs.server.StubServer;

/** The app's request encoding (Urls over UCenter.AuthCode) read back by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UrlsServerRoundTripTest extends JobTestBase {

	/**
	 * Reads the whole reply body as UTF-8 and disconnects in the finally block, so the connection
	 * is released even when reading throws.
	 */
	private static String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			c.disconnect();
		}
	}

	/**
	 * The most recent call the stub server recorded; throws if none was recorded.
	 */
	private static StubServer.Call last() {
		List<StubServer.Call> calls = StubServer.calls();
		return calls.get(calls.size() - 1);
	}

	@Test
	public void chineseTextBlankKeyAndAmpersandArriveAsSent() throws IOException {
		// The values mix leading and trailing spaces, "&", "=", a decimal point, Chinese text and
		// an empty key, each of which a naive query encoding would break.
		String url = Urls.getUrl(Urls.TYPE_APPSTACKV).putParam("type", "addstack").putParam("userid", "1")
				.putParam("doctorid", "1").putParam("content", " 头痛三天 & 发烧 38.5度=高烧 ").putParam("sex", "男")
				.putParam("age", "30").putParam("", "7").toString();
		assertTrue(url, url.startsWith("http://api.chatapp.example/appstackv"));

		String reply = get(url);

		StubServer.Call call = last();
		assertEquals("appstackv", call.act);
		assertEquals("addstack", call.type);
		// The spaces around the content are gone on arrival, while "&", "=" and the Chinese text
		// survive unchanged.
		assertEquals("头痛三天 & 发烧 38.5度=高烧", call.params.get("content"));
		assertEquals("男", call.params.get("sex"));
		assertEquals("7", call.params.get(""));
		assertTrue(reply, reply.startsWith("{\"status\":4,"));
		// The new stack is stored as the fourth row of the stacks table (index 3).
		assertEquals("头痛三天 & 发烧 38.5度=高烧", StubServer.table("stacks").get(3).get("content"));
	}

	@Test
	public void appstackIsNotTakenForAppstackv() {
		// decode must name the act "appstack", not the longer "appstackv" that shares its prefix;
		// the same build is repeated 40 times.
		for (int i = 0; i < 40; i++) {
			String url = Urls.getUrl(Urls.TYPE_APPSTACK).putParam("type", "stacklist").putParam("userid", "1").toString();
			StubServer.Call call = StubServer.decode(url.substring("http://api.chatapp.example".length()));
			assertEquals("appstack", call.act);
			assertEquals("1", call.params.get("userid"));
		}
	}

	@Test
	public void alteredRequestGetsTheErrorEnvelope() throws IOException {
		String url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "login").putParam("username", "13800000001")
				.putParam("", "123456").toString();
		// Changes the third character from the end: an 'A' becomes 'B', anything else becomes 'A',
		// so the URL always differs in exactly one place.
		int at = url.length() - 3;
		String altered = url.substring(0, at) + (url.charAt(at) == 'A' ? 'B' : 'A') + url.substring(at + 1);

		assertNull(StubServer.decode(altered.substring("http://api.chatapp.example".length())));
		assertTrue(get(altered).startsWith("{\"status\":0,"));
		// The unaltered URL still gets status 1, so the error envelope comes only from the change.
		assertTrue(get(url).startsWith("{\"status\":1,"));
	}
}
