/*
 * Shows FuJinFragment in the root container and hands it the intent's "from" extra to use as its
 * action bar title.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;

import com.telrono.chat99.R;
import com.telrono.chat99.fragment.FuJinFragment;
import com.selledex.android.utils.YFragments;

/****
 * 附近
 ***/
public class FuJinActivity extends YPBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fu_jin);
		initView();
	}

	private void initView() {
		FuJinFragment fragment = new FuJinFragment();
		fragment.actionBarTitle = getIntent().getStringExtra("from");
		YFragments.add(this,R.id.fujin_fl_root, fragment);
	}
}
