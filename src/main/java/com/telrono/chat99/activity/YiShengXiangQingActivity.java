/*
 * Shows one doctor's details. It requests the doctor record and maps its data object onto Doctor1.
 * It then fills the title, texts and photo, an HTML introduction, and a weekly schedule grid.
 * initView runs only from the success callback, because every view it fills reads the doctor
 * field. The grid is built from the worktime string: every 7 characters become a row of 8 cells
 * led by a header cell, and each day cell's character picks its icon.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor1;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.view.IntoGridView;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class YiShengXiangQingActivity extends YPBActivity {

	@FindView(id = R.id.activity_yi_sheng_xiang_qing_tv_keShi)
	TextView staticKeShi;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_iv_star)
	ImageView starIv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_tv_starInfo)
	TextView starInfoTv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_rl_star)
	RelativeLayout starRl;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_iv_head)
	ImageView headIv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_tv_name)
	TextView nameTv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_tv_zhiCheng)
	TextView zhiChengTv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_rl_one)
	RelativeLayout oneRl;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_tv_jieShao)
	TextView jieShaoTv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_ll_jieShao)
	LinearLayout jieShaoLl;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_tv_shanChang)
	TextView shanchangTv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_line)
	View lineQing;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_tv_shiDuan)
	TextView shiDuanTv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_gv_shiDuan)
	IntoGridView shiDuanGv;
	@FindView(id = R.id.activity_yi_sheng_xiang_qing_ll_two)
	LinearLayout twoLl;

	/**
	 * Null until the request succeeds; it is set just before initView reads it.
	 */
	private Doctor1 doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yi_sheng_xiang_qing);
		initData();
	}

	private void initData() {
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPHOSPITAL)
				.putParam("type", "doctorinfo")
				.putParam("hospitalId", getIntent().getStringExtra(""));
		// The request passes an alive time of zero seconds along with a cache key.
		YHttps.getJSONObject(Request.newInstance(YiShengXiangQingActivity.this)
				.setAliveSecond(0).setUrl(url.toString())
				.setCacheKey(url.getNoAuthUrl()));
		showPb();
	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {
		// super already calls dismissPb, so the next line only repeats the hide.
		super.onGetJSONObjectSuccess(request, response);
		dismissPb();
		// A response without a data object throws JSONException here, before initView, so the
		// views stay unfilled.
		doctor = YJsons1.JSONObjToBeanF(
				response.jsonObject.getJSONObject("data"), Doctor1.class);
		initView();
	}

	private void initView() {
		Actionbars.initWithBack(this, findViewById(R.id.actionbar),
				doctor.getHospital() + doctor.getName());
		nameTv.setText(doctor.getName());
		zhiChengTv.setText(doctor.getTitle());
		staticKeShi.setText(doctor.getDepartment());
		YXUtils.display(doctor.getImgurl(), headIv, null);
		// Concatenation with an empty string turns a null value into the text "null" instead of
		// passing null to setText.
		shanchangTv.setText(doctor.getGoodat() + "");

		// Markup in the intro is rendered as formatted text rather than shown as tags.
		jieShaoTv.setText(Html.fromHtml(doctor.getIntro()));

		// Each row of the grid is a header cell followed by 7 day cells
		final ArrayList<Character> characters = new ArrayList<Character>();
		// A header marker goes in before characters 0, 7, 14 and so on. For example, a
		// 21-character worktime yields 24 cells: the markers sit at 0, 8 and 16, and day
		// characters fill the rest. A length that isn't a multiple of 7 leaves a short last row.
		String time = doctor.getWorktime();
		char c;
		for (int i = 0; i < time.length(); i++) {
			if (i % 7==0) {
				characters.add('t');
			}
			c = time.charAt(i);
			characters.add(c);
		}

		shiDuanGv.setAdapter(new YSimAdapter() {

			@Override
			public int getCount() {
				// The count includes the header cells, so the 21-character example gives 24.
				return characters.size();
			}

			@Override
			protected void setUpView(int position, View layout) {

				// Header cells fall at multiples of 8, and position / 8 gives their row, 0 to 2. A
				// header in a later row reaches default and gets no text set.
				if (position % 8 == 0) {
					$text(R.id.yishengxiangqing_grid_item_tv_Text)
							.setVisibility(View.VISIBLE);
					$img(R.id.yishengxiangqing_grid_item_img).setVisibility(View.INVISIBLE);
					switch (position / 8) {
					case 0:
						$text(R.id.yishengxiangqing_grid_item_tv_Text).setText(
								"");
						break;
					case 1:
						$text(R.id.yishengxiangqing_grid_item_tv_Text).setText(
								"");
						break;
					case 2:
						$text(R.id.yishengxiangqing_grid_item_tv_Text).setText(
								"");
						break;

					default:
						break;
					}
				} else {
					$text(R.id.yishengxiangqing_grid_item_tv_Text).setVisibility(View.INVISIBLE);
					$img(R.id.yishengxiangqing_grid_item_img).setVisibility(View.VISIBLE);

					// In a day cell, '0' hides the icon and '1' to '4' each choose a drawable. Any
					// other character leaves the icon visible with whatever image it already had.
					char c = characters.get(position);
					if (c == '0') {
						$img(R.id.yishengxiangqing_grid_item_img).setVisibility(View.INVISIBLE);
					} else {
						$img(R.id.yishengxiangqing_grid_item_img).setVisibility(View.VISIBLE);
						if (c == '1') {
							$img(R.id.yishengxiangqing_grid_item_img)
									.setImageResource(R.drawable.ic_green);
						}else if (c == '2') {
							$img(R.id.yishengxiangqing_grid_item_img)
									.setImageResource(R.drawable.ic_deepred);
						}else if (c == '3') {
							$img(R.id.yishengxiangqing_grid_item_img)
									.setImageResource(R.drawable.ic_bule);
						}else if (c == '4') {
							$img(R.id.yishengxiangqing_grid_item_img)
									.setImageResource(R.drawable.ic_red);
						}
					}

				}

			}

			@Override
			public int[] getSubViewId(int position) {
				return new int[] {R.id.yishengxiangqing_grid_item_img, R.id.yishengxiangqing_grid_item_tv_Text };
			}

			@Override
			public int getLayoutRes(int position) {
				return R.layout.yishengxiangqing_grid_item;
			}

		});
	}

}
