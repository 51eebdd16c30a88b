/*
 * Shows a province list with letter headers and a side index, plus a pop-up city list for the
 * tapped province. On view creation it shows progress and requests the region data.
 * onGetJSONObjectSuccess parses that data on a background thread and sorts it by getFirstName,
 * then on the UI thread puts it into shengs and dismisses the host activity's progress. Tapping a
 * province stores it in the sheng field and opens the city overlay, whose adapter reads that
 * field. City taps act according to the from string, so setFrom must be called before these
 * callbacks run.
 */
package com.telrono.chat99.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.activity.AddressPickActivity;
import com.telrono.chat99.activity.AnDiQuActivity;
import com.telrono.chat99.activity.ZongHeYiYuanActivity;
import com.telrono.chat99.bean.Sheng;
import com.telrono.chat99.bean.Shi;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.telrono.chat99.view.SideBar;
import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YDensitys;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市列表界面
 */
public class AddressFragment extends YPBFragment {
	private MyAdapter adapter;
	@FindView(id = R.id.listView1)
	ListView mShengListView;
	@FindView(id = R.id.listView2)
	ListView mShiListView;
	private List<Sheng> shengs = new ArrayList<Sheng>();
	@FindView(id = R.id.sideBar1)
	SideBar sideBar;
	@FindView(id = R.id.tv_address_hint)
	TextView textView;
	@FindView(id = R.id.rl_addresspick_shi)
	View shiLayout;
	@FindView(id = R.id.rl_address_shi)
	View shiRl;
	@FindView(id = R.id.view_address_huisebeijing)
	View view_address_huisebeijing;
	/**
	 * True while the city overlay is visible; showShi sets it and dismissShi clears it.
	 */
	boolean isShowShi;
	Map<Integer, Integer> positionMap = new HashMap<Integer, Integer>();
	String from;

	/**
	 * Only "AddressPickActivity" and "AnDiQuActivity" are acted on. With any other value, city
	 * taps do nothing and onPostExecute dismisses no progress.
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	@ContentView(id = R.layout.fragment_addresspick)
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {
		super.onCreateViewAfter(inflater, container, savedInstanceState,
				layoutView);
		Yr.log("开始时间" + System.currentTimeMillis());
		showPb("正在加载省市列表...");
		Yr.log("开始时间" + System.currentTimeMillis());
		initView();
		// The response is cached under url.getNoAuthUrl() for 30 * 24 * 3600 = 2,592,000 seconds
		// (30 days), and the result arrives in onGetJSONObjectSuccess.
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPBANNER).putParam("type", "region");
		YHttps.getJSONObject(Request.newInstance(this)
				.setUrl(url.toString()).setCacheKey(url.getNoAuthUrl()).setAliveSecond(30 * 24 * 3600));
	}

	public void dismissShi() {
		isShowShi = false;
		shiLayout.setVisibility(View.GONE);
	}

	private void initView() {
		// Tapping the grey backdrop behind the city panel closes the panel.
		view_address_huisebeijing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissShi();
			}
		});
		adapter = new MyAdapter();
		mShengListView.setAdapter(adapter);
		sideBar.setTextView(textView);
		sideBar.setTextSize(YDensitys.dip2px(getActivity(), 12));
		sideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// s is the touched index letter. Its first char is matched against the
						// provinces' upper-cased first letters, and -1 (no province with that
						// letter) leaves the list where it is.
						int position = adapter
								.getPositionForSection(s.charAt(0));
						if (position != -1) {
							mShengListView.setSelection(position);
						}
					}
				});

		adapterShi = new YSimpleAdapter() {

			@Override
			public int getCount() {
				// Shows zero rows until showShi has chosen a province, and also when that province
				// has no cities.
				if (sheng == null || sheng.getChird() == null
						|| sheng.getChird().size() == 0)
					return 0;
				return sheng.getChird().size();
			}

			@Override
			protected void setUpView(int position, View layout) {
				$text(R.id.textView1).setText(
						sheng.getChird().get(position).getName());
				layout.setOnClickListener(new YPositionOnClickListener(position) {

					@Override
					public void onClick(View v) {
						// For the picker, the province and city names go back as "sheng" and "shi"
						// extras with RESULT_CANCELED, and the activity finishes. From
						// AnDiQuActivity, only the city name is passed on to ZongHeYiYuanActivity.
						if ("AddressPickActivity".equals(from)) {
							getActivity()
									.setResult(
											Activity.RESULT_CANCELED,
											new Intent()
													.putExtra("sheng",
															sheng.getName())
													.putExtra(
															"shi",
															sheng.getChird()
																	.get(position)
																	.getName()));
							Activities.finish(getActivity());
						} else if ("AnDiQuActivity".equals(from)) {
							startActivity(new Intent(getActivity(),
									ZongHeYiYuanActivity.class)
									.putExtra(
											"shi",
											sheng.getChird().get(position)
													.getName()));
						}
					}
				});
			}

			@Override
			public int[] getSubViewId() {
				return new int[] { R.id.textView1 };
			}

			@Override
			public int getLayoutRes() {
				return R.layout.textview_addresspick;
			}

		};
		mShiListView.setAdapter(adapterShi);

	}

	private List<Shi> shis;

	public class MyAdapter extends YSimpleAdapter {

		@Override
		public int getCount() {
			if (shengs == null || shengs.size() == 0)
				return 0;
			return shengs.size();
		}

		@Override
		protected void setUpView(int position, View layout) {
			final Sheng sheng = shengs.get(position);
			// 根据position获取分类的首字母的char
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				// A header appears only on the first row of each letter group, which relies on
				// shengs being sorted so equal letters sit together. For example, if rows 3 and 4
				// both start with G, getPositionForSection('G') returns 3: row 3 shows the
				// upper-cased getFirstName and row 4 hides it.
				$text(R.id.catalog).setVisibility(View.VISIBLE);
				$text(R.id.catalog).setText(sheng.getFirstName().toUpperCase());
			} else {
				$text(R.id.catalog).setVisibility(View.GONE);
			}
			$text(R.id.title).setText(sheng.getName());
			layout.setOnClickListener(new YPositionOnClickListener(position) {

				@Override
				public void onClick(View v) {
					showShi(shengs.get(position));
				}
			});
		}

		@Override
		public int[] getSubViewId() {
			return new int[] { R.id.catalog, R.id.title };
		}

		@Override
		public int getLayoutRes() {
			return R.layout.list_sort_item;
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the char code of the upper-cased first letter, so 'g' gives 'G' = 71. An
			// empty getFirstName makes charAt(0) throw.
			return shengs.get(position).getFirstName().toUpperCase().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Scans from the top, so the first matching row wins; returns -1 when no province
			// starts with that letter.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = shengs.get(i).getFirstName().toUpperCase();
				char firstChar = sortStr.charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		/**
		 * 提取英文的首字母，非英文字母用#代替。
		 */
		@SuppressWarnings("unused")
		private String getAlpha(String str) {
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}
	}

	private YSimpleAdapter adapterShi;

	private void onGetShengSuccess() {
		int sectionTemp = shengs.get(0).getFirstName().toUpperCase().charAt(0);
		positionMap.put(sectionTemp, 0);
		for (int i = 1; i < shengs.size(); i++) {
			int firstChar = shengs.get(i).getFirstName().toUpperCase()
					.charAt(0);
			if (firstChar != sectionTemp) {
				positionMap.put(firstChar, i);
			}
		}
	}
	Sheng sheng;

	private void showShi(Sheng sheng) {
		// The city adapter reads this field, so it must be set before notifyDataSetChanged below.
		// Both axes of shiRl then scale from 0.6 to full size over 300 ms.
		this.sheng = sheng;
		isShowShi = true;
		shiLayout.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(shiRl, "scaleX", 0.6f, 1f).setDuration(300)
				.start();
		ObjectAnimator.ofFloat(shiRl, "scaleY", 0.6f, 1f).setDuration(300)
				.start();
		adapterShi.notifyDataSetChanged();

	}

	@Override
	public void onGetJSONObjectSuccess(final Request request, Response response) {
		super.onGetJSONObjectSuccess(request, response);
		// An error response changes nothing, and the list keeps its current contents.
		if (!Utils.isError(response)) {
			try {
				final JSONArray array = response.jsonObject.getJSONObject(
						"data").getJSONArray("list");
				// The field is replaced before the task starts, and onPostExecute fills this new
				// list.
				shengs = new ArrayList<Sheng>();
				new AsyncTask<Void, Void, List<Sheng>>() {

					@Override
					protected List<Sheng> doInBackground(Void... params) {
						try {
							List<Sheng> shengs = new ArrayList<Sheng>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject msg = array.getJSONObject(i);
								// Each item needs "id", "name" and a "chird" array, whose entries
								// are converted to Shi beans.
								Sheng sheng = new Sheng(msg.getInt("id"),
										msg.getString("name"), YJsons1
												.JSONArrayToBeanListF(
														msg
																.getJSONArray("chird"),
														Shi.class));
								shengs.add(sheng);
							}
							// String.compareTo compares char codes case-sensitively; the headers
							// and side bar assume this ordering puts equal first letters next to
							// each other.
							Collections.sort(shengs, new Comparator<Sheng>() {
								@Override
								public int compare(Sheng lhs, Sheng rhs) {
									return lhs.getFirstName().compareTo(
											rhs.getFirstName());
								}
								}) ;
							return shengs;
						} catch (Exception e) {
							Yr.logError(e);
						}
						return null;
					}

					protected void onPostExecute(List<Sheng> result) {
						// With a null result the list stays empty, but the adapter is still
						// refreshed and the progress is still dismissed.
						shengs.clear();
						if (result != null) {
							shengs.addAll(result);
						}
						adapter.notifyDataSetChanged();
						Yr.log("结束时间" + System.currentTimeMillis());
						if ("AnDiQuActivity".equals(from)) {
							// The cast follows the from value, so from must name the actual host
							// activity or this throws ClassCastException.
							AnDiQuActivity activity = (AnDiQuActivity) getActivity();
							activity.dismissPb();
						} else if ("AddressPickActivity".equals(from)) {
							AddressPickActivity activity = (AddressPickActivity) getActivity();
							activity.dismissPb();
						}
						Yr.log("结束时间" + System.currentTimeMillis());
					};

				}.execute();

			} catch (Exception e) {
				Yr.logError(e);
			}
		}
	}

	/**
	 * 是否正在显示市列表
	 */
	public boolean isShowShi() {
		return isShowShi;
	}
}
