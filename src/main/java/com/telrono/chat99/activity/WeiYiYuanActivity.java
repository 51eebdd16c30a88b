/*
 * Hospital-finder entry screen that shows the current location from MainActivity.location and
 * opens ZongHeYiYuanActivity with a "classid" filter chosen by the tapped row. It registers on
 * MainActivity.YEvents in onCreate and unregisters in onDestroy. Between those calls, onEvent
 * reacts to "onReceiveLocation" events by refreshing the location text and stopping the refresh
 * animation. Several row handlers only log.
 */
package com.telrono.chat99.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.Event;
import com.telrono.chat99.utils.Actionbars;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.Yr;

public class WeiYiYuanActivity extends YPBActivity {

	@FindView(id = R.id.weiyiyuan_tv_dingWei)
	TextView dingWeiTv;
	@FindView(id = R.id.weiyuyuan_ll_anLeiBie)
	View anLeiBieLl;
	@FindView(id = R.id.weiyiyuan_rl_anDiQu)
	View anDiQuRl;
	@FindView(id = R.id.weiyiyuan_rl_anJiBing)
	View anJiBingRl;
	@FindView(id = R.id.weiyiyuan_ll_dengJi)
	View dengJiLl;
	@FindView(id = R.id.weiyiyuan_rl_yiBaoDingDian)
	View yiBaoDingDianRl;
	@FindView(id = R.id.weiyiyuan_rl_sanJiYiYuan)
	View sanJiYiYuanRl;
	@FindView(id = R.id.weiyiyuan_rl_erJiYiYuan)
	View erJiYiYuanRl;
	@FindView(id = R.id.weiyiyuan_rl_yiJiYiYuan)
	View yiJiYiYuanRl;
	@FindView(id = R.id.weiyiyuan_ll_dingWei)
	View dingWeiLl;
	@FindView(id = R.id.weiyiyuan_iv_shuaXin)
	ImageView shuaXinIv;
	@FindView(id = R.id.weiyiyuan_line1)
	View line1Weiyiyuan;
	@FindView(id = R.id.weiyiyuan_line2)
	View line2Weiyiyuan;
	@FindView(id = R.id.weiyiyuan_iv_img)
	ImageView imgIv;
	@FindView(id = R.id.weiyiyuan_tv_name)
	TextView nameTv;
	@FindView(id = R.id.weiyiyuan_tv_yibaodingdan)
	TextView yibaodingdanTv;
	@FindView(id = R.id.weiyiyuan_iv_yiBaoDingDian)
	ImageView yiBaoDingDianIv;
	@FindView(id = R.id.weiyiyuan_iv_didian)
	ImageView didianIv;
	@FindView(id = R.id.weiyiyuan_tv_subYibaodingdan)
	TextView subYibaodingdanTv;

	private Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_yi_yuan);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "微医院");
		// Registration is paired with the unregister call in onDestroy, so events stop reaching
		// this activity once it is destroyed.
		MainActivity.YEvents.register(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		MainActivity.YEvents.unregister(this);
		super.onDestroy();
	}

	private void initView() {
		// The location may not be known yet; the text then keeps its layout default until a
		// location event arrives.
		if (MainActivity.location != null) {
			setDingWeiTv();
		}
	}

	private void setDingWeiTv() {
		dingWeiTv.setText("当前地点" + MainActivity.location.getAddrStr());
	}

	@SuppressLint("NewApi")
	private void kaiShiDingWei(View v) {
		// The animation is loaded once and reused on later refresh taps.
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(this,
					R.anim.location_anim);
		}
		shuaXinIv.startAnimation(animation);
		// Clears the shared MainActivity.isLocation flag; the spinner keeps running until onEvent
		// cancels it.
		MainActivity.isLocation = false;

	}

	@SuppressLint("NewApi")
	public void onEvent(Event event) {
		// Only events whose source is "onReceiveLocation" are handled; all others are ignored.
		if ("onReceiveLocation".equals(event.source)) {
			Yr.toast("定位成功");
			setDingWeiTv();
			if (animation != null) {
				animation.cancel();
			}

		}
	}

	public void weiyiyuan_tv_dingWei(View v) {
		Yr.d();
	}

	public void weiyiyuan_iv_shuaXin(View v) {
		kaiShiDingWei(v);
	}

	public void weiyiyuan_line1(View v) {
		Yr.d();
	}

	public void weiyuyuan_ll_anLeiBie(View v) {
		Yr.d();
	}

	public void weiyiyuan_rl_anDiQu(View v) {
		startActivity(new Intent(this, AnDiQuActivity.class));
	}

	public void weiyiyuan_iv_img(View v) {
		Yr.d();
	}

	public void weiyiyuan_tv_name(View v) {
		Yr.d();

	}

	public void weiyiyuan_rl_anJiBing(View v) {
		Yr.d();
	}

	public void weiyiyuan_line2(View v) {
		Yr.d();
	}

	public void weiyiyuan_ll_dengJi(View v) {
		Yr.d();
	}

	public void weiyiyuan_rl_yiBaoDingDian(View v) {
		Yr.d();
		// Classid 0 is the only row routed through request, which checks that a location is known.
		request(0);
	}

	private void request(int classid) {
		// Without a known location, the list screen is not opened and the user is asked to retry.
		if(MainActivity.location == null){
			Yr.toast("定位中...请稍后重试");
			return;
		}
		startActivity(new Intent(this, ZongHeYiYuanActivity.class).putExtra("classid", classid));

	}

	public void weiyiyuan_rl_sanJiYiYuan(View v) {
		// The hospital-level rows pass classid 3, 2 or 1 directly, without the location check in
		// request.
		startActivity(new Intent(this, ZongHeYiYuanActivity.class).putExtra("classid", 3));
	}

	public void weiyiyuan_rl_erJiYiYuan(View v) {
		startActivity(new Intent(this, ZongHeYiYuanActivity.class).putExtra("classid", 2));
	}

	public void weiyiyuan_rl_yiJiYiYuan(View v) {
		startActivity(new Intent(this, ZongHeYiYuanActivity.class).putExtra("classid", 1));
	}

}
