/*
 * Fetches two kinds of server data, a paged advisory list and one user's info, and hands the
 * parsed beans to a caller-supplied listener. Each method builds a query URL with Urls, sends it
 * through YVolleys, checks the JSON for an error status, and only then parses and calls back.
 * Parse errors and network errors are logged and never reach the listener. OnGetDataListener has
 * empty default bodies, so callers override only the callbacks they need.
 */
package com.telrono.chat99.helper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMMessage;
import com.telrono.chat99.bean.Advisory;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.Parser;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInfo {

	public static void getMessages(int peerId) {

	}

	/**
	 * 获得问题列表
	 * 
	 * @param page
	 *            页码
	 * @param onGetDataListener
	 *            获得数据的监听器
	 */
	public static void getAdvisoryItems(String userId, String page,
			final OnGetDataListener onGetDataListener) {
		// The page number and user id are sent as the "pageindex" and "userid" query parameters.
		String url = Urls.getUrl(Urls.TYPE_APPSTACK)
				.putParam("type", "stacklist").putParam("pageindex", page)
				.putParam("userid", userId).toString();
		YVolleys.getJSONObject(url,
				new YVolleys.GetJSONObjectListener<JSONObject>() {

					@Override
					public void onSuccess(JSONObject t) {
						// A missing "data" object makes the chained optJSONArray call throw
						// NullPointerException, and a missing "status" makes getInt throw; both
						// are caught and logged, so the listener is not called.
						try {
							if (!Utils.isError(t)) {
								JSONArray jsonArr = t.optJSONObject("data")
										.optJSONArray("list");
								List<Advisory> advisoryItems = YJsons1
										.JSONArrayToBeanListF(jsonArr,
												Advisory.class);
								// The listener receives the response's integer "status" along with
								// the list.
								onGetDataListener.onGetAdvisorys(advisoryItems,
										t.getInt("status"));
							}
						} catch (Exception e) {
							Yr.log(e);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Yr.log(error);
						// On a network failure the user sees a toast, but the listener gets no
						// callback.
						Yr.toast("网络异常");
					}
				});
	}

	/**
	 * 根据ID获得User
	 */
	public static void getUser(int id, final OnGetUserListener onGetUserListener) {
		String url = Urls.getUrl(Urls.TYPE_APPUSER)
				.putParam("type", "userinfo").putParam("id", id + "")
				.toString();
		Yr.log(url);
		YVolleys.getJSONObject(url,
				new YVolleys.GetJSONObjectListener<JSONObject>() {

					@Override
					public void onSuccess(JSONObject t) {
						// Error.isError is true only for status -1 or 0, after it toasts the
						// decoded "msg". A response with no "status" counts as success.
						if (!com.telrono.chat99.utils.Error.isError(t)) {
							JSONObject optJSONObject = t.optJSONObject("data");
							User user = Parser
									.parseJSonOjectToUser(optJSONObject);
							if (onGetUserListener != null) {
								onGetUserListener.onGetUser(user);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The error is only logged; no toast and no callback.
						Yr.log(error);
					}
				});
	}

	public static class OnGetDataListener {
		public void onGetMessages(List<EMMessage> emMessages) {
		};

		public void onGetAdvisorys(List<Advisory> advisoryItems, int status) {
		};
	}

	public static interface OnGetUserListener {
		public void onGetUser(User user);
	}
}
