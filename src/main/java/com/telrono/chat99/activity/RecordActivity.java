/*
 * Shows the consultation record screen. It inflates activity_record, sets up an action bar with a
 * back button and the record title, and places a RecordFragment in record_fl_content.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;

import com.telrono.chat99.R;
import com.telrono.chat99.fragment.RecordFragment;
import com.telrono.chat99.utils.Actionbars;

/**
 * 咨询记录
 */
public class RecordActivity extends YPBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), getString(R.string.title_activity_record));
		// Adds only on a fresh start; after recreation the fragment manager restores the existing
		// fragment, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.record_fl_content, new RecordFragment()).commit();
		}
	}
}
