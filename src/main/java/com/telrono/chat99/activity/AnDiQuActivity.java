/*
 * Region browsing screen that shows the current location's address text above an AddressFragment
 * tagged "AnDiQuActivity". The search field cannot be typed into, and onClick_search opens
 * SearchActivity with from set to AnDiQuActivity.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.fragment.AddressFragment;
import com.telrono.chat99.utils.Actionbars;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YFragments;

/**
 * 
 * @ClassName: AnDiQuActivity
 * @Description: 按地区
 * 
 */
public class AnDiQuActivity extends YPBActivity {
	@FindView(id = R.id.fragment_search_et_sousuo)
	EditText edSousuo;
	@FindView(id = R.id.andiqu_tv_dingWei)
	TextView dingWeiTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_an_di_qu);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "按地区");
		edSousuo.setHint("输入城市名");
		showPb();
		initView();
	}

	private void initView() {
		// Disabled so no text is entered on this screen.
		findViewById(R.id.fragment_search_et_sousuo).setEnabled(false);
		// Reads the static MainActivity.location, which must already be non-null when this screen
		// opens or this line throws NullPointerException.
		dingWeiTv.setText("当前位置: " + MainActivity.location.getAddrStr());
		AddressFragment addressFragment = new AddressFragment();
		addressFragment.setFrom("AnDiQuActivity");
		YFragments.add(this, R.id.andiqu_fl_container, addressFragment);
	}

	public void onClick_search(View v) {
		startActivity(new Intent(this, SearchActivity.class).putExtra("from",
				"AnDiQuActivity"));
	}
}
