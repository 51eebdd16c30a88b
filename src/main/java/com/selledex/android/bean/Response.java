package com.selledex.android.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求结果；也是 YHttpCacher 缓存表的一行（表列取自 setter，故 jsonObject/jsonArray 没有 setter）。
 */
public class Response {
	private String cacheKey;
	private long time;// 毫秒
	private long aliveSecond;
	private String result;
	public JSONObject jsonObject;
	public JSONArray jsonArray;

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getAliveSecond() {
		return aliveSecond;
	}

	public void setAliveSecond(long aliveSecond) {
		this.aliveSecond = aliveSecond;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "Response [cacheKey=" + cacheKey + ", time=" + time
				+ ", aliveSecond=" + aliveSecond + ", result=" + result + "]";
	}
}
