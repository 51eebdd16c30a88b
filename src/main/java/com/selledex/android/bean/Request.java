/*
 * Carries the settings of one HTTP request: a request code, page number, URL, cache key, cache
 * lifetime in seconds and a result listener. Every setter returns the same object, so calls can be
 * chained after newInstance.
 */
package com.selledex.android.bean;

import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.http.YUrl;

public class Request{
	/**
	 * REQUEST_INIT, REQUEST_REFRESH and REQUEST_LOADMORE are distinct values meant for
	 * requestCode.
	 */
	public static final int REQUEST_INIT = 0x9527;
	public static final int REQUEST_LOADMORE = 0x9529;
	int requestCode;
	public static final int REQUEST_REFRESH = 0x9528;
	int page;
	String url;
	String cacheKey;
	long aliveSecond;//缓存存活时间
	public YHttps.HttpListener<Integer> listener;

	public static Request newInstance(YHttps.HttpListener<Integer> listener){
		Request r = new Request();
		r.listener = listener;
		return r;
	}
	
	public int getRequestCode() {
		return requestCode;
	}
	public Request setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}
	public int getPage() {
		return page;
	}
	public Request setPage(int page) {
		this.page = page;
		return this;
	}
	/**
	 * Fills both url and cacheKey from one YUrl; a later setUrl changes only url, so the two can
	 * then differ.
	 */
	public Request yUrl(YUrl url){
		this.url = url.getUrl();
		this.cacheKey =  url.getNoAuthUrl();
		return this;
	}
	
	public String getUrl() {
		return url;
	}
	public Request setUrl(String url) {
		this.url = url;
		return this;
	}
	public String getCacheKey() {
		return cacheKey;
	}
	public Request setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
		return this;
	}
	
	public long getAliveSecond() {
		return aliveSecond;
	}
	public Request setAliveSecond(long aliveSecond) {
		this.aliveSecond = aliveSecond;
		return this;
	}
	@Override
	public String toString() {
		return "Request [requestCode=" + requestCode + ", page=" + page
				+ ", url=" + url + ", cacheKey=" + cacheKey
				+ ", aliveSecond=" + aliveSecond + ", listener=" + listener
				+ "]";
	}


}
