/*
 * Fills a shared title-bar layout found under actionbar_root. init looks up the left icon, right
 * button, left label and centre title, and makes each visible only when its resource id is
 * non-zero or its text is non-null. init never hides a view, so anything the layout already shows
 * stays shown. The helper methods call init with fixed combinations. Two of them add a back icon
 * whose click finishes the activity through Activities.finish.
 */
package com.telrono.chat99.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrono.chat99.R;

public class Actionbars {
	/**
	 * 统一设置标题栏,传什么资源,是否可见,就显示什么
	 */
	public static void init(Activity activity, View actionbar_root,
			int ic_left_res, int ic_right_res, View.OnClickListener left_onclick,
			View.OnClickListener right_onclick, String tv_left_str,
			String tv_center_str) {
		// 左边设置 iv
		View ic_left = actionbar_root.findViewById(R.id.iv_actionbar_left);
		View rl_left = actionbar_root.findViewById(R.id.rl_actionbar_left);
		// A resource id of 0 means "no icon"; the icon and its rl_actionbar_left container keep
		// the visibility the layout gives them.
		if (ic_left_res != 0) {
			ic_left.setBackgroundResource(ic_left_res);
			ic_left.setVisibility(View.VISIBLE);
			rl_left.setVisibility(View.VISIBLE);
		}
		;
		// 右边设置 iv
		Button ic_right = (Button) actionbar_root
				.findViewById(R.id.iv_actionbar_right);
		View rl_right = actionbar_root.findViewById(R.id.rl_actionbar_right);
		if (ic_right_res != 0) {
			ic_right.setBackgroundResource(ic_right_res);
			ic_right.setVisibility(View.VISIBLE);
			rl_right.setVisibility(View.VISIBLE);
		}
		;
		// 左边设置 tv
		TextView tv_left = (TextView) actionbar_root
				.findViewById(R.id.tv_actionbar_left);
		// A null string leaves the label untouched; an empty string still makes it visible, with
		// no text.
		if (tv_left_str != null) {
			tv_left.setText(tv_left_str);
			tv_left.setVisibility(View.VISIBLE);
		}
		;
		// 中间设置 tv
		TextView tv_title = (TextView) actionbar_root
				.findViewById(R.id.tv_actionbar_title);
		if (tv_center_str != null) {
			tv_title.setText(tv_center_str);
			tv_title.setVisibility(View.VISIBLE);
		}
		;
		// 设置监听
		if (left_onclick != null) {
			ic_left.setOnClickListener(left_onclick);
		}
		if (right_onclick != null) {
			ic_right.setOnClickListener(right_onclick);
		}
	}

	/**
	 * 带back按钮的ActionBar
	 */
	public static void initWithBack(final Activity activity,
			View actionbar_root, String tv_center_str) {
		// Back icon on the left with a finish-on-click listener. The right icon id is 0 and there
		// is no left text, so only the title is added.
		init(activity, actionbar_root, R.drawable.ic_back_actionbar_selector, 0,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Activities.finish(activity);
					}
				}, null, null, tv_center_str);
	}

	/**
	 * 初始化只有Title的ActionBar
	 */
	public static void initWithTitle(Activity activity, View actionbar_root,
			String tv_title_str) {
		// Both icon ids are 0 and every listener is null, so only the title is shown.
		init(activity, actionbar_root, 0, 0, null, null, null, tv_title_str);
	}

	/**
	 * 带有右边图片的ActionBar
	 */
	public static void initWithRight(Activity activity, int ic_right_res,
			View.OnClickListener right_onclick, View actionbar_root,
			String title_str) {
		init(activity, actionbar_root, 0, ic_right_res, null, right_onclick,
				null, title_str);
	}

	/**
	 * 带back按钮和右边文字按钮的ActionBar
	 */
	public static void initWithRight(final Activity activity,
			View actionbar_root, String title_str, String rightBtnStr,
			View.OnClickListener right_onclick) {
		// The right icon id is 0, so init only attaches right_onclick to the button. The lines
		// below set its text and make the button visible, but its rl_actionbar_right container
		// keeps its layout visibility.
		init(activity, actionbar_root, R.drawable.ic_back_actionbar_selector, 0,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Activities.finish(activity);
					}
				}, right_onclick, null, title_str);
		Button rightBtn = (Button) actionbar_root
				.findViewById(R.id.iv_actionbar_right);
		rightBtn.setText(rightBtnStr);
		rightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 带有左侧图标的ActionBar
	 */
	public static void initWithLeft(Activity activity, int ic_left_res,
			View.OnClickListener left_onclick, View actionbar_root, String title_str) {
		init(activity, actionbar_root, ic_left_res, 0, left_onclick, null,
				null, title_str);
	}
}
