/*
 * Builds request addresses for the server: a Url holds a numeric type and a map of query
 * parameters. Callers get one from getUrl and chain putParam. They then call toString for the
 * encoded request address, or getNoAuthUrl for the plain query.
 */
package com.telrono.chat99.utils;

import com.selledex.android.utils.Yr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class Urls {
	public static final int TYPE_APPUSER = 0;
	public static final int TYPE_APPBANNER = 1;
	public static final int TYPE_APPSTACK = 2;
	public static final int TYPE_APPCOMMENT = 3;
	public static final int TYPE_APPASK = 4;
	public static final int TYPE_APPSTACKV = 1102;
	public static final int TYPE_APPHOSPITAL = 1254;
	public static Url getUrl(int type){
		return new Url(type);
	}
	public static class Url{
		/**
		 * Keyed by parameter name, so repeating a key keeps only the last value, and HashMap
		 * iteration appends parameters in no fixed order.
		 */
		private HashMap<String, String> map = new HashMap<>();
		int type;
		public Url(int type) {
			super();
			this.type = type;
		}
		public Url putParam(String key,String value){
			map.put(key, value);
			return this;
		}
		@Override
		public String toString() {
			String act = "";
			// A type outside the listed constants leaves act empty, so the encoded query follows
			// the base address directly.
			switch(type){
			case TYPE_APPUSER:
				act = "appuser";
				break;
			case TYPE_APPBANNER:
				act = "appbanner";
				break;
			case TYPE_APPSTACK:
				act = "appstack";
				break;
			case TYPE_APPCOMMENT:
				act = "appcomment";
				break;
			case TYPE_APPASK:
				act = "appask";
				break;
			case TYPE_APPHOSPITAL:
				act = "apphospital";
				break;
			case TYPE_APPSTACKV:
				act = "appstackv";
				break;
			}
			StringBuilder sb = new StringBuilder();
			sb.append("99");
			for(String key:map.keySet()){
				String value = map.get(key).trim();
				 sb.append("&").append(key).append("=").append(value);
			}
			String des = null;
			try {
				Yr.log(sb);
				// If either encoding step throws, des stays null and toString returns null instead
				// of an address.
				des = UCenter.AuthCode(sb.toString(),UCenter.AuthCodeMethod.Encode, "", 0);
				des = URLEncoder.encode(des,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				Yr.log(e);
			} catch (NoSuchAlgorithmException e) {
				Yr.log(e);
			}
			return des == null ? null : "http://api.chatapp.example/" + act + des;
		}
		/**
		 * Gives the same "99&key=value" query as toString, but with untrimmed values and no
		 * encoding; tiWen uses it as the request cache key.
		 */
		public String getNoAuthUrl() {
			StringBuilder sb = new StringBuilder();
			sb.append("99");
			for(String key:map.keySet()){
				String value = map.get(key);
				 sb.append("&").append(key).append("=").append(value);
			}
			return sb.toString(); 
		}
	}
}
