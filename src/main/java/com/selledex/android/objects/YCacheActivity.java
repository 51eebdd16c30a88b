package com.selledex.android.objects;

import com.selledex.android.utils.YCacheManager;
import com.selledex.android.utils.Yr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入缓存的Activity
 */
public class YCacheActivity extends YNetStateActivity {
	/**
	 * Two days in seconds: 60*60*24*2 = 172800.
	 */
	private final long DEFAULTCA_CHETIME = 60 * 60 * 24 * 2;

	private boolean deliveringCached = false;

	protected void getJSONObject(String requestTag, String url, String cacher) {
		String json = YCacheManager.getInstance().getString(cacher);
		Yr.log("requestTag-->" + requestTag + "  URL:" + url, 2);
		if (json == null) {
			getJsonObjectByVolley(requestTag, url, cacher);
		} else {
			try {
				// A cache hit also goes through onGetJsonObjectSuccess with cacher as the key, but
				// it is not written back, so its cacheTime is kept. Cached text that is not valid
				// JSON is only logged, and nothing is delivered.
				JSONObject cached = new JSONObject(json);
				deliveringCached = true;
				onGetJsonObjectSuccess(requestTag, cacher, url, cached);
			} catch (JSONException e) {
				Yr.log(e);
			} finally {
				deliveringCached = false;
			}
		}
	}

	/**
	 * 获取缓存的有效时长（秒）
	 * 
	 * @param requestTag
	 * @return
	 */
	protected long getCacheTime(String requestTag) {
		return DEFAULTCA_CHETIME;
	}

	@Override
	protected void onGetJsonObjectSuccess(String requestTag, String noEnCodeUrl, String url, JSONObject t) {
		if (noEnCodeUrl != null && !deliveringCached) {
			YCacheManager.getInstance().cacheString(noEnCodeUrl, t.toString(), getCacheTime(requestTag));
		}
	}

}
