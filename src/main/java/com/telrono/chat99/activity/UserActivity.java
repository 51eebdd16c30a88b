/*
 * Shows the signed-in user's profile from ChatApp.getUser_2() and lets the user edit it in place.
 * The action-bar button switches between a read-only mode (STATE_XIUGAI) and an edit mode
 * (STATE_BAOCUN). In edit mode, the avatar opens a popup that picks an image from files or the
 * camera, and the region row opens AddressPickActivity. A picked image comes back through
 * onImagePicked and is cropped; onImageCroped then writes the crop to touXiangPath. Saving checks
 * the email, copies the fields into the User, and posts them with the optional avatar file on a
 * background thread. It returns to read-only mode on the UI thread only when Utils.isError reports
 * no error.
 */
package com.telrono.chat99.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.listener.DefaultBitmapLoadCallBack;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YBitmaps;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * <font color="#800080"> 用户(个人)信息activity. 如修改个人信息头像等</font>
 */
public class UserActivity extends YPBActivity implements View.OnFocusChangeListener {
	/**
	 * Request code for the account-binding screen; onActivityResult rebuilds the view when that
	 * screen returns RESULT_OK.
	 */
	protected static final int REQUESTCODE_BANGDING = 0xA1;
	public static final int REQUEST_CROP = 102;
	@FindView(id = R.id.et_user_username)
	EditText userNameEdit;
	@FindView(id = R.id.et_user_nick)
	EditText nickEdit;
	@FindView(id = R.id.iv_user_touxiang)
	ImageView iv;
	@FindView(id = R.id.et_user_sex)
	EditText sexEdit;
	@FindView(id = R.id.et_user_age)
	EditText ageEdit;
	@FindView(id = R.id.rl_user_diqu)
	View diQuRl;
	@FindView(id = R.id.et_user_email)
	EditText emailEdit;
	@FindView(id = R.id.et_user_address)
	EditText addressEdit;
	@FindView(id = R.id.iv_actionbar_right)
	Button rightBtn;
	@FindView(id = R.id.user_tv_baffle)
	TextView baffleTv;
	@FindView(id = R.id.user_tv_baffle2)
	TextView baffleTv2;

	User user;
	PopupWindow popupWindow;
	/**
	 * Path of the cropped avatar file, or null when no new avatar was chosen, in which case the
	 * save request sends no file.
	 */
	String touXiangPath;
	private String sheng;
	private String shi;

	/**
	 * In STATE_XIUGAI the avatar and region taps are ignored and the right button enters edit
	 * mode; in STATE_BAOCUN the right button saves.
	 */
	private static final int STATE_XIUGAI = 0;
	private static final int STATE_BAOCUN = 1;
	private int rightBtnState = STATE_XIUGAI;
	/** 头像选择弹窗是否正在显示，供返回键处理使用 */
	public static boolean isDialogShow;
	/** 是否修改过头像 */
	public static boolean isTouXiangChange;
	private Bitmap touXiang;
	private View popupView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		initActionBar();
		setUpView();
		// Reset on every creation; it becomes true only after a crop result has been written.
		isTouXiangChange = false;
		// Runs after setUpView, which clears touXiangPath, so a path saved before recreation is
		// not lost.
		if (savedInstanceState != null)
			touXiangPath = savedInstanceState.getString("touXiangPath");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("touXiangPath", touXiangPath);
	}

	private void initActionBar() {
		// 设置actionbar
		findViewById(R.id.rl_actionbar_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Activities.finish(UserActivity.this);
					}
				});
	}

	private void setUpView() {
		user = ChatApp.getUser_2();
		nickEdit.setText(user.getNickname());
		// An isexist of "0" marks an unbound account: the username field becomes a tappable orange
		// label that opens RegisterActivity in binding mode.
		if ("0".equals(ChatApp.getUser_2().getIsexist())) {// 没绑定
			userNameEdit.setText("未绑定");
			userNameEdit.setTextColor(getResources().getColor(
					R.color.orange_eb5614));
			userNameEdit.setEnabled(true);
			userNameEdit.setClickable(true);

			userNameEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					startActivityForResult(new Intent(UserActivity.this,
							RegisterActivity.class).putExtra("from", "bangDing"), REQUESTCODE_BANGDING);
				}

			});
		} else {
			userNameEdit.setEnabled(false);
			userNameEdit.setTextColor(getResources()
					.getColor(R.color.black_333333));
			userNameEdit.setText(user.getUsername());
		}
		sexEdit.setText(user.getSex());
		ageEdit.setText(user.getAge() + "");
		emailEdit.setText(user.getEmail());
		// Province and city are joined by one space; the save step splits the address on runs of
		// spaces to recover them.
		addressEdit.setText(user.getProvince() + " " + user.getCity());
		// Cleared so that a save made without picking a new avatar posts no file, including after
		// setUpView is rerun on binding.
		touXiangPath = null;
		Yr.log(user);
		// Only values starting with "http" are loaded; anything else leaves the layout's default
		// image in place.
		if (user.getImgurl() != null && user.getImgurl().startsWith("http")) {

			Yr.log(user.getImgurl());
			YXUtils.display(user.getImgurl(), iv, new DefaultBitmapLoadCallBack());
		}

		// 初始化头像popupwindow
		popupView = LayoutInflater.from(this).inflate(
				R.layout.layout_user_zhaopianxuanze, null);

		popupView.findViewById(R.id.ll_user_xiangce).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startImagePickFromFile();
						dismissPopupWindow();
					}
				});
		popupView.findViewById(R.id.ll_user_paizhao).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startImagePickFromCamera();
						dismissPopupWindow();
					}
				});
		popupView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopupWindow();
			}
		});
		// The popup covers the whole screen, so a tap outside the two options
		// reaches popupView and closes it.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void dismissPopupWindow() {
		// Clearing the flag stops onKeyDown from consuming the back key once the popup is gone.
		isDialogShow = false;
		popupWindow.dismiss();
	}

	@Override
	protected void onImagePicked(Bitmap bitmap, int requestCode, Intent data) {
		super.onImagePicked(bitmap, requestCode, data);
		// Every pick targets the same cache file, so a newer avatar overwrites the previous one.
		touXiangPath = getCacheDir() + "/touxiang.png";
		switch (requestCode) {
		// From the camera the crop source is IMAGE_URI; from a file it comes from the returned
		// intent's data.
		case REQUEST_IMAGE_PICK_FROM_CAMERA:
			startImageCrop(IMAGE_URI);
			break;
		case REQUEST_IMAGE_PICK_FROM_FILE:
			startImageCrop(data.getData());
			break;

		default:
			break;
		}

	}

	@Override
	protected void onImageCroped(Bitmap data) {
		super.onImageCroped(data);

		isTouXiangChange = true;
		// touXiangPath was set in onImagePicked before the crop started, so it is non-null here.
		YBitmaps.writeBitmapToFile(data, new File(touXiangPath));
		iv.setImageBitmap(data);
	}

	// 点击地区时触发
	public void rl_user_diqu(View v) {
		// The region picker only opens in edit mode; its result is handled in the default branch
		// of onActivityResult.
		if (rightBtnState != STATE_XIUGAI) {
			Activities.startActivityForResult(this, new Intent(this, AddressPickActivity.class), 0);
		}
	}

	// 点击地址时触发
	public void et_user_address(View v) {
		// Unlike the region row, this opens the picker in either mode.
		Activities.startActivityForResult(this, new Intent(this, AddressPickActivity.class), 0);
	}

	// 修改或保存按钮事件
	public void iv_actionbar_right(final View v) {
		// The first press unlocks the fields and switches to save mode; the baffle views, whose
		// click shakes the right button, are hidden while editing.
		if (rightBtnState == STATE_XIUGAI) {
			nickEdit.setEnabled(true);
			nickEdit.requestFocus();
			sexEdit.setEnabled(true);
			sexEdit.setEnabled(true);
			ageEdit.setEnabled(true);
			addressEdit.setEnabled(true);
			emailEdit.setEnabled(true);
			rightBtnState = STATE_BAOCUN;
			Button btn = (Button) v;
			btn.setText("保存");
			btn.setTextColor(getResources().getColor(R.color.gray_text));
			baffleTv.setVisibility(View.GONE);
			baffleTv2.setVisibility(View.GONE);
		} else {
			// 验证邮箱是否输入正确
			String emailStr = emailEdit.getText().toString();
			// Surrounding whitespace is allowed; the leading \w+ needs at least one character, so
			// an empty email is rejected and nothing is saved.
			String emailRegex = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
			if (!emailStr.matches(emailRegex)) {
				Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			user.setNickname(nickEdit.getText().toString());
			user.setSex(sexEdit.getText().toString());
			// Empty or non-numeric age text such as "12a" is stored as 0.
			try {
				user.setAge(Integer.parseInt(ageEdit.getText().toString()));
			} catch (Exception e) {
				user.setAge(0);
			}

			user.setEmail(emailEdit.getText().toString());
			String addr = addressEdit.getText().toString();
			if (addr != null && addr.length() > 0) {
				// For example, "Guangdong  Shenzhen" yields that province and city; a single word
				// leaves the city empty; an empty address keeps the previous values.
				String[] split = addr.split("[ ]{1,}");
				if (split == null || split.length == 0) {

					user.setProvince("");
					user.setCity("");
				} else {
					user.setProvince(split[0]);
					user.setCity(split.length > 1 ? split[1] : "");
				}
			}
			// The edited user is stored locally before the request is sent, so ChatApp holds the
			// edits even if the server call fails.
			ChatApp.setUser(user);
			final Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER)
					.putParam("type", "updateinfo")
					.putParam("id", ChatApp.getUser_2().getIid() + "")
					.putParam("nickname", user.getNickname())
					.putParam("sex", user.getSex())
					.putParam("age", user.getAge() + "")
					.putParam("email", user.getEmail())
					.putParam("province", user.getProvince())
					.putParam("city", user.getCity());
			showPb("提交修改...");
			// Drops the cached image for the current avatar URL, so the image is loaded from the
			// URL again the next time it is shown.
			YXUtils.clearMemoryAndDiskCache(user.getImgurl());
			sendBroadcast(new Intent("ACTION_WO_REFRESH"));
			// The network call runs off the UI thread; every view change, including the button v,
			// is posted back with runOnUiThread.
			new Thread() {
				@Override
				public void run() {
					try {
						String doPost;
						if (touXiangPath == null)
							doPost = YHttps.post(url.toString(), null, null);
						else
							doPost = YHttps.post(url.toString(), null,
									new File(touXiangPath));
						Yr.log("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
						// A failed post or unparsable JSON lands in the catch block, which hides
						// the progress and shows a failure toast.
						JSONObject result = new JSONObject(doPost);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissPb();

							}
						});
						// On a server error only the progress is dismissed, so the screen stays in
						// edit mode and the user can retry.
						if (!Utils.isError(result)) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									Button btn = (Button) v;
									btn.setText("修改");
									btn.setTextColor(getResources().getColor(
											R.color.orange_eb5614));
									baffleTv.setVisibility(View.VISIBLE);
									baffleTv2.setVisibility(View.VISIBLE);
									nickEdit.setEnabled(false);
									nickEdit.requestFocus();
									sexEdit.setEnabled(false);
									sexEdit.setEnabled(false);
									ageEdit.setEnabled(false);
									addressEdit.setEnabled(false);
									emailEdit.setEnabled(false);
									rightBtnState = STATE_XIUGAI;
									Yr.toast("保存成功");
									Utils.sendRefreshWoFragmentBroadcast(UserActivity.this);

								}
							});
						}
					} catch (Exception e) {
						Yr.log(e);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissPb();
								Yr.toast("保存失败");
							}
						});
					}
				}

			}.start();
		}
	}

	// 点击头像触发，开始修改头像
	public void iv_user_touxiang(View v) {
		// The avatar popup only opens in edit mode; isDialogShow lets the back key close it.
		if (rightBtnState != STATE_XIUGAI) {
			isDialogShow = true;
			popupWindow.showAtLocation(
					(View) findViewById(R.id.rl_user_root), Gravity.CENTER, -1, -1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_BANGDING:
			if(resultCode == RESULT_OK){
				// 绑定成功后刷新界面
				setUpView();
			}
			break;

		default:

			// Handles the address picker's result (request code 0); the field is updated only when
			// a city extra is present.
			if (data != null) {
				sheng = data.getStringExtra("sheng");
				shi = data.getStringExtra("shi");
				if (shi != null) {
					addressEdit.setText(sheng + " " + shi);
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the avatar popup is showing, back closes the popup instead of the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDialogShow) {
			dismissPopupWindow();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void rl_actionbar_left(View v) {
		Activities.finish(UserActivity.this);
	}

	/**
	 * Each row handler focuses its field and calls onFocusChange directly, so the cursor moves to
	 * the end of the text.
	 */
	public void wo_rl_nicheng(View v) {
		nickEdit.requestFocus();
		onFocusChange(nickEdit, true);
		nickEdit.requestFocus();
	}

	public void wo_rl_xingbie(View v) {
		sexEdit.requestFocus();
		onFocusChange(sexEdit, true);
		sexEdit.requestFocus();
	}

	public void wo_rl_nianling(View v) {
		ageEdit.requestFocus();
		onFocusChange(ageEdit, true);
		ageEdit.requestFocus();
	}

	public void wo_rl_youxiang(View v) {
		emailEdit.requestFocus();
		onFocusChange(emailEdit, true);
		emailEdit.requestFocus();
	}

	public void onClick_user_tv_baffle(View v) {
		// The offsets shrink from ±20 to 0, so the right button shakes and settles over 1200 ms to
		// hint that it must be pressed first.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(rightBtn,
				"translationX", -20f, 20f, -15f, 15f, -10f, 10f, -5f, 5f, 0f);
		translationX.setInterpolator(new DecelerateInterpolator());
		translationX.setDuration(1200).start();

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cast requires an EditText; the handlers in this class only ever pass EditTexts.
		EditText et = (EditText) v;
		Yr.log();
		if (hasFocus) {
			Yr.log();
			// Puts the cursor after the last character; for example, text "Tom" places it at index
			// 3.
			et.setSelection(et.getText().toString().length());
		}
	}

	public static void hideInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(INPUT_METHOD_SERVICE);
		// Skips the call when the window's soft input mode is already the hidden state, and needs
		// a focused view to supply the window token.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
