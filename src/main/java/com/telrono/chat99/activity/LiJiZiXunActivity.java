/*
 * Wires the consultation button into whatever layout a subclass sets. It calls Utils.tiWen with
 * getKeShiId only after Utils.isLogined passes.
 */
package com.telrono.chat99.activity;

import android.view.View;

import com.telrono.chat99.R;
import com.telrono.chat99.utils.Utils;

/**
 * 带底部“立即咨询”栏的页面：点击时登录后向 getKeShiId() 科室的医生提问
 */
public class LiJiZiXunActivity extends YPBActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		View ziXunBtn = findViewById(R.id.bottom_rl_ziXunBtn);
		// Layouts without bottom_rl_ziXunBtn are allowed: the lookup gives null and no listener is
		// attached.
		if (ziXunBtn != null) {
			ziXunBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.isLogined(LiJiZiXunActivity.this)) {
						Utils.tiWen(LiJiZiXunActivity.this, getKeShiId());
					}
				}
			});
		}
	}

	/**
	 * @return 咨询的科室 id，"0" 为不限
	 */
	protected String getKeShiId() {
		return "0";
	}
}
