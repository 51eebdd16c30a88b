/*
 * Hosts an AddressFragment tagged "AddressPickActivity" for region picking, and routes the back
 * key to the fragment first.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telrono.chat99.R;
import com.telrono.chat99.fragment.AddressFragment;
import com.telrono.chat99.utils.Actionbars;
import com.selledex.android.utils.YFragments;

/**
 * 
 * @ClassName: AddressPickActivity
 * @Description: 地区选择
 * 
 */
public class AddressPickActivity extends YPBActivity {
	private AddressFragment addressFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_pick);
		showPb();
		start(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// start runs again here, so each new intent adds another AddressFragment to the container
		// and replaces the reference that onKeyDown checks.
		start(intent);
	}

	private void start(Intent intent) {
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "地区选择");
		initView();
	}

	private void initView() {
		addressFragment = new AddressFragment();
		addressFragment.setFrom("AddressPickActivity");
		YFragments.add(this, R.id.addresspick_fl_container, addressFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While isShowShi is true, back calls dismissShi and is consumed; only after that does
		// default back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && addressFragment.isShowShi()) {
			addressFragment.dismissShi();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
