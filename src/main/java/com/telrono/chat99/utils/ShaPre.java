/*
 * Stores login state in SharedPreferences. The "setting" file holds the remember-password flag and
 * the last username, YXmlUtils stores the main User bean, and a separate "isFirst" file holds the
 * first-install flag. Every write uses commit, which writes synchronously before returning.
 */
package com.telrono.chat99.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrono.chat99.bean.User;
import com.selledex.android.utils.YXmlUtils;
import com.selledex.android.utils.Yr;

public class ShaPre {

	public final static String ISREMENBERPWD = "isRemenberPwd";
	public static final String SETTING = "setting";
	private static final String LAST_USERNAME = "LAST_USERNAME";
	
	
	/**
	 * 保存主用户
	 * @param user
	 */
	public static void saveUser(User user){
		YXmlUtils.storeBeanBySP(Yr.getContext(), user);
	}
	
	/**
	 * 记住密码
	 */
	public static void remenber(){
		SharedPreferences setting = Yr.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		setting.edit().putBoolean(ISREMENBERPWD, true).commit();
	}
	/**
	 * 是否记住密码
	 * @return
	 */
	public static boolean isRemenberPwd(){
		SharedPreferences setting = Yr.getContext().getSharedPreferences(SETTING,Context.MODE_PRIVATE);
		return setting.getBoolean(ShaPre.ISREMENBERPWD, false);
	}
	
	/**
	 * 注销登录
	 */
	public static void loginOut(){
		// Logging out only clears the remember-password flag; the stored user and last username
		// are kept.
		SharedPreferences setting = Yr.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		setting.edit().putBoolean(ISREMENBERPWD, false).commit();
	}
	
	/**
	 * 读取主用户
	 * @return
	 */
	public static User readUser(){
		return YXmlUtils.readBeanBySP(Yr.getContext(), User.class);
	}

	/**
	 * 获取上一个登录用户的用户名
	 * @return
	 */
	public static String getLastUsername() {
		SharedPreferences setting = Yr.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Returns an empty string when no username has been saved yet.
		return setting.getString(LAST_USERNAME,"");
	}

	/**
	 * 保存上一个登录用户的用户名
	 * @param username
	 */
	public static void setLastUsername(String username) {
		SharedPreferences setting = Yr.getContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		setting.edit().putString(LAST_USERNAME, username).commit();
	}

	public static boolean isFirstInstall() {
		SharedPreferences setting = Yr.getContext().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
		// Returns true until saveInstallState(false) has been called.
		return setting.getBoolean("isFirst", true);
	}
	public static void saveInstallState(boolean b){
		SharedPreferences setting = Yr.getContext().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
		setting.edit().putBoolean("isFirst", b).commit();
	}
}
