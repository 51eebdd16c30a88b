/*
 * Fills the root container with a SearchFragment; all of the search screen's behaviour lives in
 * that fragment.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;

import com.telrono.chat99.R;
import com.telrono.chat99.fragment.SearchFragment;
import com.selledex.android.utils.YFragments;

/****
 * 疾病查询
 ***/
public class JiBingChaXunActivity extends YPBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_bing_cha_xun);
		initView();
	}

	private void initView() {
		YFragments.add(this,R.id.jibingchaxun_fl_root, new SearchFragment());
	}
}
