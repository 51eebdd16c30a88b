/*
 * Shows a disease's detail sections as a list of titles that open and close when tapped. initData
 * reads the JiBing from the intent and keeps only the sections that have text. Open or closed
 * state is kept in isShowMap, keyed by list position, and the adapter reads it each time a row is
 * bound.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.JiBing;
import com.telrono.chat99.listener.YParamsOnclickListener;
import com.telrono.chat99.utils.Actionbars;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/****
 * 疾病更多(详细介绍)
 ***/
public class JiBingGengDuoActivity extends LiJiZiXunActivity {

	@FindView(id = R.id.jibenggengduo_view_list)
	XListView listView;
	private List<Item> items;
	/**
	 * Maps each item position to whether its content is shown; setUpView fills in missing entries,
	 * so the unboxing later on never meets null.
	 */
	private Map<Integer, Boolean> isShowMap;
	private JiBing jiBing;

	static public class Item {
		String title;
		String content;

		public Item(String title, String content) {
			this.title = title;
			this.content = content;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_bing_geng_duo);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar),
				getIntent().getStringExtra("name"));
		initData();
		initView();
	}

	private void initData() {
		isShowMap = new HashMap<>();
		jiBing = (JiBing) getIntent().getSerializableExtra("jiBing");
		items = new ArrayList<>();
		Yr.log(jiBing);
		// The order is fixed, but empty sections are skipped, so positions move: if the cause is
		// empty, the symptom section sits at position 1.
		addItem("简介", jiBing.getIntro());
		addItem("病因", jiBing.getCause());
		addItem("症状", jiBing.getSing());
		addItem("检查", jiBing.getCheckup());
		addItem("预防", jiBing.getPrevent());
		addItem("治疗", jiBing.getTreat());
		addItem("鉴别", jiBing.getDiagnose());
		addItem("并发症", jiBing.getComplication());
		Yr.log(items);
	}

	private void addItem(String title, String content) {
		Yr.log(content);
		if (!TextUtils.isEmpty(content)) {
			items.add(new Item(title, content));
		}
	}

	private void initView() {
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(new YSimAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			protected void setUpView(int position, View layout) {
				Boolean isShow = isShowMap.get(position);
				// A row with no stored state starts open only at position 0, so the intro shows
				// expanded and the rest start collapsed.
				if (isShow == null) {
					if (position == 0) {
						isShowMap.put(position, true);
					} else {
						isShowMap.put(position, false);
					}
				}
				Item item = items.get(position);
				Yr.log(item);
				// Titles and contents are passed through Html.fromHtml, so markup in the disease
				// text is rendered rather than shown as raw tags.
				$text(R.id.jibinggengduo_list_item_tv_title).setText(Html.fromHtml(item.getTitle()));
				$text(R.id.jibinggengduo_list_item_tv_content).setText(
						Html.fromHtml(item.getContent()));
				$text(R.id.jibinggengduo_list_item_tv_content).setVisibility(
						isShowMap.get(position) ? View.VISIBLE : View.GONE);
				$img(R.id.jibinggengduo_list_item_iv_jianTou).setImageResource(
						isShowMap.get(position) ? R.drawable.ic_jiantou_shang
								: R.drawable.ic_jiantou_xiala);
				$text(R.id.jibinggengduo_list_item_tv_title)
						.setOnClickListener(
								new YParamsOnclickListener(position,
										$text(R.id.jibinggengduo_list_item_tv_content),
										$img(R.id.jibinggengduo_list_item_iv_jianTou)) {
									
									@Override
									public void onClick(View v) {
										// The position and the two views are taken from the params
										// captured when the row was bound, not from the click.
										int position = (Integer) params[0];
										Yr.d("选中：" + position);
										// Scrolls to position + 1 rather than position, so the
										// index passed is one past the item's place in items.
										listView.setSelection(position + 1);
										TextView contentTv = (TextView) params[1];
										ImageView iv = (ImageView) params[2];
										Boolean isShow = isShowMap.get(position);
										// Flips the stored state and writes it back, so a recycled
										// row that is bound again shows the same open or closed
										// state.
										isShow = !isShow;
										contentTv
												.setVisibility(isShow ? View.VISIBLE
														: View.GONE);
										iv.setImageResource(isShow ? R.drawable.ic_jiantou_shang
												: R.drawable.ic_jiantou_xiala);
										isShowMap.put(position, isShow);
									}
								});
			}

			@Override
			public int[] getSubViewId(int position) {
				return new int[] { R.id.jibinggengduo_list_item_line,
						R.id.jibinggengduo_list_item_rl_title,
						R.id.jibinggengduo_list_item_tv_title,
						R.id.jibinggengduo_list_item_iv_jianTou,
						R.id.jibinggengduo_list_item_tv_content, };
			}

			@Override
			public int getLayoutRes(int position) {
				return R.layout.jibinggengduo_list_item;
			}
		});
	}
	
	@Override
	protected void onTest() {
		super.onTest();
		listView.setSelection(3);
	}
}
