/*
 * Sends GET requests through one shared Volley queue and delivers the body as a string decoded
 * with Yr's charset, optionally parsed into a JSONObject. requestByVolley builds a MyStringRequest
 * with a short retry policy and enqueues it. The two getJSONObject variants wrap the caller's
 * listener and parse the response; they differ in what they pass back and in how they report parse
 * failures.
 */
package com.selledex.android.utils;

import com.android.volley.help_y.MyVolley;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class YVolleys {

	
    /**
     * Receives both the unencoded and the requested URL along with the result, so one listener can
     * tell its requests apart.
     */
    public interface VolleyListener<T>{
        void onSuccess(String noEncodeUrl, String url, T t);
    }

    public interface GetJSONObjectListener<T>{
        void onSuccess(T t);
    }

	/**
	 * 默认的连接超时
	 */
	public static final int SOCKET_TIMEOUT = 5000;
	/**默认重复调用访问次数*/
	public static final int DEFAULT_MAX_RETRIES = 3;

	/**
	 * Fetched once when the class is initialized and shared by every request made here.
	 */
	public static RequestQueue queue= MyVolley.getRequestQueue();
	
	public static class MyStringRequest extends StringRequest{

		public MyStringRequest(int method, String url,
				Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
		}
		
		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String string = null;
			try {
				// Decodes with Yr.getCharset rather than the response's Content-Type charset; if
				// that charset is unsupported, the string stays null and is still delivered as a
				// success.
				string = new String(response.data,Yr.getCharset());
			} catch (UnsupportedEncodingException e) {
				Yr.log(e);
			}
			// Cache headers are parsed so the cached copy follows the server's caching rules.
			return Response.success(string, HttpHeaderParser.parseCacheHeaders(response));
		}
		
		/**
		 * First timeout 5000 ms, one retry, multiplier 1.0. Volley grows the timeout by current
		 * times multiplier, so the retry waits 10000 ms before the error listener is called.
		 */
		private final RetryPolicy retryPolicy = new DefaultRetryPolicy(
				SOCKET_TIMEOUT,
				1,
				1.0f);

		@Override
		public RetryPolicy getRetryPolicy() {
			return retryPolicy;
		}
		
	}

    public static void getJSONObject(String noEncodeUrl, String url, final VolleyListener<JSONObject> object, final Response.ErrorListener errorListener){
        requestByVolley(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json = null;
                try {
                    // Only url is requested, and noEncodeUrl is just passed back. A parse error or
                    // an exception from onSuccess is only logged; errorListener is not called.
                    json = new JSONObject(response);
                    object.onSuccess(noEncodeUrl, url, json);
                } catch (final Exception e) {
                    Yr.logError(e);
                }
            }
        }, errorListener);
    }

    public static void getJSONObject(String url, final GetJSONObjectListener<JSONObject> object, final Response.ErrorListener errorListener){
        Yr.log(url,2);
        requestByVolley(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    object.onSuccess(json);
                } catch (final Exception e) {
                    // Here a parse error, or an exception thrown by onSuccess, is turned into a
                    // VolleyError for errorListener and also logged.
                    errorListener.onErrorResponse(new VolleyError("请求有误~"));
                    Yr.logError(e);
                }
            }
        }, errorListener);
    }
	
	/**
	 * 启动Volley请求
     */
	public static void requestByVolley(String url,Response.Listener<String> listener,Response.ErrorListener errorListener){
		// 0 为 GET 请求
		MyStringRequest myReq = new MyStringRequest(0,url,listener, errorListener);
		// Caching is on, so repeated GETs of the same URL may be answered from Volley's cache.
		myReq.setShouldCache(true);
		queue.add(myReq);
	}
	
	
}
