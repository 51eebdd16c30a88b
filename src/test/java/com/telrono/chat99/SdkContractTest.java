/*
 * Checks the app's own code that sits on the chat and map SDKs. Db is tested for reading each
 * side's stored conversation, a message's stored JSON and the removal of command messages after
 * sends through the chat manager. YMapHelper is tested for its location fix, reverse geocoding,
 * nearby cloud search and transit routes, through a subclass that records its callbacks. Each SDK
 * call is followed by idle(), which runs pending main-looper tasks, before its effects are
 * asserted.
 */
package com.telrono.chat99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.example.lib_test.YMapHelper;
import com.telrono.chat99.dao.Db;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first commit's own code where it rests on the SDK stand-ins: dao/Db over the chat store,
 * YMapHelper over location, geocoding, cloud search and routes.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkContractTest {

	/**
	 * The location fix in these tests is set through the chat99.* system properties; clearing them
	 * after each test keeps one test's position from reaching the next.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("chat99.lat");
		System.clearProperty("chat99.lng");
		System.clearProperty("chat99.city");
		System.clearProperty("chat99.addr");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Results are ignored; the tests check what the chat store kept instead.
	 */
	private static final EMCallBack NO_CALLBACK = new EMCallBack() {
		public void onSuccess() {
		}

		public void onError(int code, String message) {
		}

		public void onProgress(int progress, String status) {
		}
	};

	/**
	 * Every message carries problemid 7 and a type. "cmd" marks a command message, which
	 * clearCmdMsg removes, and "nor" a normal one, which it keeps.
	 */
	private static EMMessage send(String to, EMMessage message, String type) {
		message.setReceipt(to);
		message.setAttribute("problemid", "7");
		message.setAttribute("type", type);
		EMChatManager.getInstance().sendMessage(message, NO_CALLBACK);
		idle();
		return message;
	}

	private static EMMessage text(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		return message;
	}

	/**
	 * Logging in decides whose store the following sends go to; Db.getInstance takes the same user
	 * name.
	 */
	private static void login(String user) {
		EMChatManager.getInstance().login(user, "pwd", NO_CALLBACK);
		idle();
	}

	@Test
	public void dbReadsTheConversationTheChatStoreKeptForEachSide() throws Exception {
		login("patient");
		EMMessage sent = send("doctor", text("{\"text\":\"hello\"}"), "nor");

		List<EMMessage> mine = Db.getInstance("patient").findMessages("doctor");
		assertEquals(1, mine.size());
		EMMessage read = mine.get(0);
		assertEquals(sent.getMsgId(), read.getMsgId());
		// The text body prints as txt: followed by the quoted text, with the raw JSON kept exactly
		// as typed.
		assertEquals(EMMessage.Direct.SEND, read.direct);
		assertEquals(EMMessage.Status.SUCCESS, read.status);
		assertEquals("7", read.getStringAttribute("problemid"));
		assertEquals("txt:\"{\"text\":\"hello\"}\"", read.getBody().toString());

		// Logging in as the receiver shows the same message from the other side, as a received one
		// from patient.
		login("doctor");
		List<EMMessage> theirs = Db.getInstance("doctor").findMessages("patient");
		assertEquals(1, theirs.size());
		assertEquals(EMMessage.Direct.RECEIVE, theirs.get(0).direct);
		assertEquals("patient", theirs.get(0).getFrom());
	}

	@Test
	public void dbFindsTheStoredJsonOfAnImageByMsgIdWithItsLocalFile() throws Exception {
		login("patient2");
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg");
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(picture));
		send("doctor2", message, "nor");

		// getJsonStrByMsgId returns the message's stored JSON, where an image body keeps its local
		// file path under bodies[0].localurl; an unknown id gives null.
		String json = Db.getInstance("patient2").getJsonStrByMsgId(message.getMsgId());
		assertEquals(picture.getAbsolutePath(),
				new JSONObject(json).getJSONArray("bodies").getJSONObject(0).getString("localurl"));
		assertNull(Db.getInstance("patient2").getJsonStrByMsgId("no-such-id"));
	}

	@Test
	public void clearCmdMsgDeletesOnlyCommandMessages() {
		login("patient3");
		// Both messages go to the same partner; only the one sent with type cmd is deleted.
		send("doctor3", text("{\"genre\":\"closeChat\"}"), "cmd");
		EMMessage normal = send("doctor3", text("hi"), "nor");

		Db.getInstance("patient3").clearCmdMsg();

		List<EMMessage> left = Db.getInstance("patient3").findMessages("doctor3");
		assertEquals(1, left.size());
		assertEquals(normal.getMsgId(), left.get(0).getMsgId());
	}

	/** A YMapHelper as MainActivity extends it: keeps what its hooks receive. */
	static class Helper extends YMapHelper {
		/**
		 * Fields start empty and total at -1, so a test can tell whether a hook ever ran.
		 */
		ReverseGeoCodeResult reverse;
		NearbySearchInfo peek;
		List<CloudPoiInfo> pois = new ArrayList<CloudPoiInfo>();
		int total = -1;
		TransitRouteResult transit;

		Helper() {
			super(RuntimeEnvironment.getApplication(), "key");
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			reverse = result;
		}

		@Override
		protected void onGetSearchResult(NearbySearchInfo peek, List<CloudPoiInfo> poiList, int total, int size, int status) {
			this.peek = peek;
			// Each callback's POIs are appended to one list, which the nearby test compares with
			// total.
			pois.addAll(poiList);
			this.total = total;
		}

		@Override
		public void onGetTransitRouteResult(BaiduMap baiduMap, TransitRouteResult result) {
			transit = result;
		}
	}

	@Test
	public void locationFixFromTheDeviceIsStoredAndReverseGeocoded() {
		System.setProperty("chat99.lat", "31.2304");
		System.setProperty("chat99.lng", "121.4737");
		System.setProperty("chat99.city", "上海市");
		System.setProperty("chat99.addr", "上海市黄浦区人民大道");
		Helper helper = new Helper();
		// The map view and location are set up before start(); after idling, getLocation returns
		// the fix given by the properties above.
		helper.initMapView(new FrameLayout(RuntimeEnvironment.getApplication()));
		helper.initLocation().start();
		idle();

		BDLocation location = helper.getLocation();
		assertNotNull(location);
		assertEquals(31.2304, location.getLatitude(), 1e-9);
		assertEquals(121.4737, location.getLongitude(), 1e-9);

		// The geocoder must be set up before reverseGeoCode. Its result reaches
		// onGetReverseGeoCodeResult with the address and city from the properties.
		helper.initGeoCoder();
		helper.reverseGeoCode(location);
		idle();
		assertEquals("上海市黄浦区人民大道", helper.reverse.getAddress());
		assertEquals("上海市", helper.reverse.getAddressDetail().city);
		helper.onDestroy();
	}

	@Test
	public void nearbySearchNeedsAFixThenAsksAroundItNearestFirstWithPagesOfAtMost50() {
		Helper helper = new Helper();
		helper.initCloudManager();
		helper.initLocation();
		// Without a fix yet, the search delivers nothing, and total keeps its start value of -1.
		helper.searchNear(92054, 5000, 0, 80, "distance:1");
		idle();
		assertEquals(-1, helper.total);

		// location() obtains a fix, and the same search is then sent around it.
		helper.location();
		idle();
		helper.searchNear(92054, 5000, 0, 80, "distance:1");
		idle();

		BDLocation here = helper.getLocation();
		// The search centre is written longitude first, then latitude, and the page size of 80
		// asked for is cut to 50.
		assertEquals(here.getLongitude() + "," + here.getLatitude(), helper.peek.location);
		assertEquals(50, helper.peek.pageSize);
		assertEquals(helper.pois.size(), helper.total);
		assertTrue(helper.pois.size() > 1);
		// Every hit lies within the 5000 radius, and the list runs in non-decreasing distance, as
		// the distance:1 sort asks.
		for (int i = 0; i < helper.pois.size(); i++) {
			CloudPoiInfo poi = helper.pois.get(i);
			assertTrue(poi.distance <= 5000);
			if (i > 0)
				assertTrue(helper.pois.get(i - 1).distance <= poi.distance);
		}
		helper.onDestroy();
	}

	@Test
	public void transitRouteGivesABusLineThatGetRouteLineInfoNames() {
		Helper helper = new Helper();
		helper.initRoutePlanSearch();
		helper.transitSearch("北京市", new LatLng(39.9151, 116.4039), new LatLng(39.9362, 116.3546));
		idle();

		// The sample trip yields one route line with a positive distance, and getRouteLineInfo
		// gives a description for it.
		assertEquals(1, helper.transit.getRouteLines().size());
		assertTrue(helper.transit.getRouteLines().get(0).getDistance() > 0);
		assertNotNull(YMapHelper.getRouteLineInfo(helper.transit.getRouteLines().get(0)));
	}
}
