/*
 * Settings screen for message alerts (sound and vibration), update checks, cache clearing, info
 * pages, and an exit or logout popup. A master switch controls the two alert switches and
 * collapses or expands their panel with height and scale animations. Each change is written into
 * the shared Options bean and stored again. The popup is built once in initPop, and the exit row
 * handler shows it.
 */
package com.telrono.chat99.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Options;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.object.YActivity;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.YXmlUtils;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.android.views.YSwitch;

public class SettingActivity extends YActivity {
	private View popupView;
	@FindView(id = R.id.ll_setting_remind)
	View remindLayout;
	/**
	 * The panel's full height, measured once after layout. Both animations use it as their end
	 * point.
	 */
	int remindLayoutHeight;
	@FindView(id = R.id.switch_setting_shengyin)
	YSwitch soundRemindSwitch;
	@FindView(id = R.id.switch_setting_zhendong)
	YSwitch shockRemindSwitch;
	@FindView(id = R.id.switch_setting_xiaoxitixing)
	YSwitch msgRemindSwitch;
	/**
	 * Options bean taken from ChatApp. Every switch handler changes it and then stores it through
	 * YXmlUtils.
	 */
	private Options opt;
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "设置");
		initView();
	}

	private void initView() {
		// The popup is built first, so it exists before any click handler can show it.
		initPop();
		opt = ChatApp.getOpt();
		Yr.log(opt);
		soundRemindSwitch.setOn(opt.getRemindBySound());
		shockRemindSwitch.setOn(opt.getRemindByVibrate());
		// The master switch starts on if either sound or vibration is on.
		if (soundRemindSwitch.isOn() || shockRemindSwitch.isOn()) {
			msgRemindSwitch.setOn();
		} else {
			msgRemindSwitch.setOff();
		}
		// The height is measured while the panel is still at its layout size and only then
		// collapsed to 0 if the master switch is off. This keeps the stored height usable for the
		// later open animation.
		YViews.addOnceOnGlobalLayoutListener(remindLayout, new YViews.DoSomeThing() {

			@Override
			public void doSomeThing(View v) {
				remindLayoutHeight = v.getHeight();
				if (!msgRemindSwitch.isOn()) {
					ViewGroup.LayoutParams lp = remindLayout.getLayoutParams();
					lp.height = 0;
					remindLayout.setLayoutParams(lp);
				}
			}
		});
		// A pivot at the top makes the scaleY animation shrink toward the panel's top edge.
		remindLayout.setPivotY(0);
		// Turning the master on expands the panel and turns sound on. Turning it off collapses the
		// panel and clears both options.
		final YSwitch.OnStateChangeListener onStateChangeListener = new YSwitch.OnStateChangeListener() {

			@Override
			public void onStateChange(View v, boolean isOn) {
				Yr.log(isOn);
				if (isOn) {
					startOnAnimation();
					openDefault();
				} else {
					startOffAnimation();
					shutdownAllRemind();
				}
			}
		};
		msgRemindSwitch.setOnStateChangeListener(onStateChangeListener);
		soundRemindSwitch.setOnStateChangeListener(new YSwitch.OnStateChangeListener() {

			@Override
			public void onStateChange(View v, boolean isOn) {
				opt.setRemindBySound(isOn);
				if (!shockRemindSwitch.isOn() && !isOn) {
					// The master's listener is detached while it is switched off, so
					// shutdownAllRemind and its animation do not run from this path. The collapse
					// is then started here directly.
					msgRemindSwitch.setOnStateChangeListener(null);
					msgRemindSwitch.setOff();
					msgRemindSwitch.setOnStateChangeListener(onStateChangeListener);
					startOffAnimation();
				}
				YXmlUtils.storeBeanBySP(Yr.getContext(), opt);
			}
		});
		shockRemindSwitch.setOnStateChangeListener(new YSwitch.OnStateChangeListener() {

			@Override
			public void onStateChange(View v, boolean isOn) {
				opt.setRemindByVibrate(isOn);
				if (!soundRemindSwitch.isOn() && !isOn) {
					msgRemindSwitch.setOnStateChangeListener(null);
					msgRemindSwitch.setOff();
					msgRemindSwitch.setOnStateChangeListener(onStateChangeListener);
					startOffAnimation();
				}
				YXmlUtils.storeBeanBySP(Yr.getContext(), opt);
			}
		});

		// Auto popup is off, so the listener below decides how each update result is shown.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(SettingActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

	}

	private void initPop() {
		popupView = LayoutInflater.from(this).inflate(R.layout.wo_popup, null);
		popupView.findViewById(R.id.ll_wo_guanbiyingyong).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Finishes with RESULT_CANCELED and a "result" extra of "exit" for the calling
				// activity to act on.
				setResult(RESULT_CANCELED, new Intent().putExtra("result", "exit"));
				finish();
			}
		});
		popupView.findViewById(R.id.ll_wo_tuichudenglu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs out, then opens LoginActivity with Target "userInfo" before this screen
				// finishes.
				ChatApp.logout();
				popupWindow.dismiss();
				startActivityFromWo();
				finish();
			}
		});
		// A tap anywhere on the popup view outside its rows dismisses it.
		popupView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Turns sound on, with vibration left unchanged, as the default when alerts are switched back
	 * on.
	 */
	protected void openDefault() {
		opt.setRemindBySound(true);
		soundRemindSwitch.setOn();
		YXmlUtils.storeBeanBySP(Yr.getContext(), opt);
	}

	protected void shutdownAllRemind() {
		opt.setRemindBySound(false);
		opt.setRemindByVibrate(false);
		soundRemindSwitch.setOff();
		shockRemindSwitch.setOff();
		YXmlUtils.storeBeanBySP(Yr.getContext(), opt);
	}

	/**
	 * Over 500 ms the height goes from the measured value to 0 and scaleY from 1 to 0.
	 * startOnAnimation runs the same two animations in reverse.
	 */
	protected void startOffAnimation() {
		YViews.changeHeight(remindLayout, remindLayoutHeight, 0, 500, null);
		ObjectAnimator offAni = ObjectAnimator.ofFloat(remindLayout, "scaleY", 1, 0).setDuration(500);
		offAni.start();
	}

	protected void startOnAnimation() {
		ObjectAnimator onAni = ObjectAnimator.ofFloat(remindLayout, "scaleY", 0f, 1f).setDuration(500);
		onAni.start();
		YViews.changeHeight(remindLayout, 0, remindLayoutHeight, 500, null);
	}

	public void onClick_jingpinyingyong(final View v) {
		Activities.startActivity(this, new Intent(this, JingPinActivity.class));
	}

	public void onClick_yonghufankui(View v) {
		Activities.startActivity(this, new Intent(this, FanKuiActivity.class));
	}

	/**
	 * The result arrives in the update listener registered in initView.
	 */
	public void onClick_jiancegengxin(View v) {
		UmengUpdateAgent.update(this);
	}

	/**
	 * Clears the cache behind YXUtils and the HTTP response cache that initData-style requests
	 * fill.
	 */
	public void onClick_qingchuhuancun(View v) {
		YXUtils.clearAllCache();
		YHttps.clearCache();
		Yr.toast("已清除缓存");
	}

	/**
	 * Both info entries open AboutActivity and differ only in the "from" extra.
	 */
	public void onClick_guanyuwomen(View v) {
		Activities.startActivity(this, new Intent(this, AboutActivity.class).putExtra("from", "guanyuwomen"));
	}

	public void onClick_mianzeshengming(View v) {
		Activities.startActivity(this, new Intent(this, AboutActivity.class).putExtra("from", "mianzeshengming"));
	}

	public void onClick_setting_rl_tuichu(View v) {
		// Sets the static flag before the popup is shown. Nothing in this class reads the flag or
		// sets it back.
		isDialogShow = true;
		// The logout row is shown only for a logged-in user, so the popup may offer only the exit
		// row.
		if (ChatApp.isLogined()) {
			popupView.findViewById(R.id.ll_wo_tuichudenglu).setVisibility(View.VISIBLE);
		} else {
			popupView.findViewById(R.id.ll_wo_tuichudenglu).setVisibility(View.GONE);
		}
		popupWindow.showAtLocation((View) findViewById(R.id.setting_rl_root), Gravity.CENTER, 0, 0);
	}

	private void startActivityFromWo() {
		Activities.startActivity(this, new Intent(this, LoginActivity.class).putExtra("Target", "userInfo"));
	}

	/**
	 * Public static flag set to true whenever the exit popup is opened.
	 */
	public static boolean isDialogShow;
}
