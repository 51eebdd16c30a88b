package com.selledex.android.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment 事务，每个方法各自提交
 */
public class YFragments {

	public static void add(FragmentActivity activity, int containerId, Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
	}

	public static void hide(FragmentActivity activity, Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
	}

	public static void show(FragmentActivity activity, Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
	}
}
