/*
 * Shows one department's details: it reads the "id" extra, requests the department info over HTTP
 * with a progress indicator, and fills a header and a doctor list from the reply. The success
 * callback stores the "data" object in dataJson and the doctor beans in doctors before calling
 * initView, which reads both fields, so that order must hold. Tapping a doctor row opens
 * YiShengXiangQingActivity, and call_keshi dials the phone number shown in the header.
 */
package com.telrono.chat99.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Code;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.telrono.chat99.view.IntoListView;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeShiXiangQingActivity extends YPBActivity {
	@FindView(id = R.id.keshixiangqing_list_header_name)
	TextView keShiName;
	@FindView(id = R.id.keshixiangqing_list_header_tv_phone)
	TextView keShiPhone;
	@FindView(id = R.id.keshixiangqing_list_header_tv_jieShao)
	TextView keShiJieShao;
	@FindView(id = R.id.keshixiangqing_intoListView1)
	IntoListView listView;
	@FindView(id = R.id.keshixiangqing_list_header_rl_row_keshiyisheng)
	RelativeLayout rlKeShiYiSheng;
	/**
	 * The "data" object of the last successful reply; it stays null until onGetJSONObjectSuccess
	 * runs.
	 */
	private JSONObject dataJson;
	/**
	 * Doctor beans parsed from data.doclist; the adapter indexes this list by row position.
	 */
	private List<Doctor> doctors;
	/**
	 * Prepended to the three header texts as a fixed indent.
	 */
	final String SPACE = "                  ";
	private YSimAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ke_shi_xiang_qing);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "科室详情");
		initData();
	}

	private void initData() {
		// This value is sent as the hospitalId parameter; if the extra is absent, it is null.
		String id = getIntent().getStringExtra("id");
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "deptinfo")
				.putParam("hospitalId", id);
		showPb();
		// The cache key is the URL without auth parts, while the request goes to the full URL; the
		// reply is handled in onGetJSONObjectSuccess.
		YHttps.getJSONObject(Request.newInstance(this)
				.setCacheKey(url.getNoAuthUrl()).setAliveSecond(0)
				.setUrl(url.toString()));
	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		// The progress indicator is hidden before the error check, so it also goes away when the
		// reply is an error.
		dismissPb();
		// On an error reply, neither field is set and initView is not called.
		if (!Utils.isError(response)) {
			dataJson = response.jsonObject.getJSONObject("data");
			// getJSONObject and getJSONArray throw JSONException when a key is missing, and the
			// method passes that exception on.
			JSONArray jsonArray = dataJson.getJSONArray("doclist");
			Yr.d(jsonArray);
			doctors = YJsons1.JSONArrayToBeanListF(jsonArray, Doctor.class);
			initView();
		}
	}

	private void initView() {
		// The try covers only the header, so a missing key logs the exception, leaves the later
		// header texts unset, and the list is still built.
		try {
			keShiName.setText(SPACE + Code.de(dataJson.getString("name")));
			keShiPhone.setText(SPACE + Code.de(dataJson.getString("phone")));
			// Html.fromHtml parses the intro as HTML; joined to SPACE, the result becomes plain
			// text.
			keShiJieShao.setText(SPACE
					+ Html.fromHtml(Code.de(dataJson.getString("intro"))));
		} catch (Exception e) {
			Yr.logError(e);
		}
		adapter = new YSimAdapter() {
			@Override
			public int getCount() {
				// A null list counts as zero rows.
				return doctors == null ? 0 : doctors.size();
			}

			@Override
			protected void setUpView(int position, View layout) {
				Doctor doctor = doctors.get(position);
				Yr.log(doctor);
				YXUtils.display(doctor.getImgurl(), $img(R.id.keshixiangqing_list_item_iv_img), null);
				$text(R.id.keshixiangqing_list_item_tv_name).setText(doctor.getName());
				$text(R.id.keshixiangqing_list_item_tv_zhiCheng).setText(doctor.getTitle());
				$text(R.id.keshixiangqing_list_item_tv_keShi).setText(doctor.getDepartment());
				$text(R.id.keshixiangqing_list_item_tv_shanChang).setText("擅长："+doctor.getGoodat());				
			}

			@Override
			public int[] getSubViewId(int position) {
				return new int[] {
						R.id.keshixiangqing_list_item_rl_root,
						R.id.keshixiangqing_list_item_iv_img,
						R.id.keshixiangqing_list_item_tv_name,
						R.id.keshixiangqing_list_item_tv_zhiCheng,
						R.id.keshixiangqing_list_item_tv_keShi,
						R.id.keshixiangqing_list_item_tv_shanChang };
			}

			@Override
			public int getLayoutRes(int position) {
				return R.layout.keshixiangqing_list_item;
			}

			@SuppressWarnings("ConstantConditions")
			@Override
			protected void onItemClick(View v, int position) {
				super.onItemClick(v, position);
				Doctor doctor = doctors.get(position);
				startActivity(new Intent(KeShiXiangQingActivity.this,
						YiShengXiangQingActivity.class).putExtra("",
						doctor.getId() + ""));
			}

		};
		listView.setAdapter(adapter);
		// With no doctors, the whole doctor-list row is hidden.
		if (doctors == null || doctors.size() == 0)
			rlKeShiYiSheng.setVisibility(View.GONE);
	}

	/**
	 * The phone text carries the SPACE prefix, so a slash is never at index 0 and, without a
	 * slash, the leading spaces reach the dialer. With a slash, the text before the first slash
	 * is dialled, trimmed. For example, "...12345 /67890" dials "12345".
	 */
	public void call_keshi(View v) {
		if (keShiPhone.getText().toString().contains("/"))
			callPhone(
					this,
					keShiPhone.getText()
							.toString()
							.substring(
									0,
									keShiPhone.getText().toString()
											.indexOf("/")).trim());
		else
			callPhone(this, keShiPhone.getText().toString());
	}

	/**
	 * @description 直接拨打给定号码
	 */
	public static void callPhone(Activity activity, String phoneNumber) {
		// ACTION_CALL starts the call without the dialer confirmation, which Android allows only
		// with the CALL_PHONE permission.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		activity.startActivity(intent);
	}

}
