/*
 * Shows a list of search results fetched from the server, grouped by the first character of each
 * item's spellcode, with a side bar that jumps to a group. onCreate reads the intent and starts
 * the request in initData. The success callback parses the list and builds char2position, and only
 * then builds the adapter and side bar in initView. The adapter and the side bar both read results
 * and char2position, so neither may be used before that callback has run. Tapping a row opens a
 * detail screen.
 */
package com.telrono.chat99.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.SearchResult;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.view.SideBar;
import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONException;

public class SearchResultActivity extends YPBActivity {
	@FindView(id = R.id.search_result_view_list)
	XListView listView;
	@FindView(id = R.id.search_result_sideBar)
	SideBar sideBar;
	@FindView(id = R.id.searchresult_tv_hint)
	TextView hintTv;

	private List<SearchResult> results;
	private Intent intent;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		intent = getIntent();
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), intent.getStringExtra("name"));
		initData();

	}

	/**
	 * Page 0 filters by class id and sends place "0"; page 1 filters by place and sends class id
	 * "0". A missing "page" extra counts as 0.
	 */
	private void initData() {
		Urls.Url url = null;
		switch (intent.getIntExtra("page", 0)) {
		case 0:
			url = Urls.getUrl(Urls.TYPE_APPASK).putParam("type", "diseaselist").putParam("place", "0")
					.putParam("classid", intent.getStringExtra("id"));
			break;
		case 1:
			url = Urls.getUrl(Urls.TYPE_APPASK).putParam("type", "diseaselist").putParam("place", intent.getStringExtra("id"))
					.putParam("classid", "0");
			break;

		}
		showPb();
		// The response is cached for 24*60*60*2 = 172800 seconds, keyed by the no-auth form of the
		// URL while the request itself uses the full URL.
		YHttps.getJSONObject(
				Request.newInstance(this).setAliveSecond(24 * 60 * 60 * 2).setCacheKey(url.getNoAuthUrl())
						.setUrl(url.toString()));
	}

	/**
	 * Maps the character code that starts a group to the list index of the group's first item, for
	 * example spellcodes "A1","A2","B1" give {65:0, 66:2}.
	 */
	private Map<Integer, Integer> char2position;

	@SuppressLint("UseSparseArrays")
	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		results = YJsons1.JSONArrayToBeanListF(response.jsonObject.getJSONObject("data").getJSONArray("list"),
				SearchResult.class);
		char2position = new HashMap<>();
		// The first item seeds the map before the loop, so the loop records nothing at i = 0. With
		// an empty list the map stays empty.
		int lastChar = results.isEmpty() ? -1 : results.get(0).getSpellcode().charAt(0);
		if (!results.isEmpty()) {
			char2position.put(lastChar, 0);
		}
		for (int i = 0; i < results.size(); i++) {
			char c = results.get(i).getSpellcode().charAt(0);
			if (lastChar != c) {
				// Adding 0 widens the char to int, so the key boxes as Integer and matches the
				// Integer lookups in the side bar and the adapter. If a letter appears again after
				// another letter, put overwrites it with the start of its last run.
				char2position.put(c + 0, i);
				lastChar = c + 0;
			}
		}
		dismissPb();
		Yr.log(char2position);
		// The view is built only here, because the adapter's getCount reads results, which is null
		// until this callback runs.
		initView();
	}

	private void initView() {
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

		sideBar.setTextSize((int) getResources().getDimension(R.dimen.ts_28px));
		sideBar.setTextView(hintTv);
		sideBar.setSelColor(getResources().getColor(R.color.green));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (s.equals("#")) {
					listView.setSelection(0);
				} else {
					Yr.log((int) s.charAt(0) + 0);
					// Letters with no results have no entry, so the lookup returns null and the
					// list does not move.
					Integer position = char2position.get((int) s.charAt(0) + 0);
					if (position != null) {
						Yr.log(position);
						// The header count is added so that the index in results lines up with the
						// list's row positions.
						listView.setSelection(position + listView.getHeaderViewsCount());
					}
				}
			}
		});
	}

	public class MyAdapter extends YSimpleAdapter {
		List<Integer> characters = new ArrayList<>();

		@Override
		public int getCount() {
			Yr.log(results.size());
			return results.size();
		}

		@Override
		protected void setUpView(final int position, View layout) {
			SearchResult result = results.get(position);
			int charAt = result.getSpellcode().charAt(0);
			Yr.log(result.getSpellcode().charAt(0));
			// A group header and line are shown only on the row that char2position records as its
			// group's first, and the header shows the item's full spellcode.
			if (char2position.get(charAt) == position) {
				$text(R.id.search_result_list_item_tv_catalog).setVisibility(View.VISIBLE);
				$text(R.id.search_result_list_item_tv_catalog).setText(result.getSpellcode());
				$(R.id.search_result_list_item_line).setVisibility(View.VISIBLE);
			} else {
				$text(R.id.search_result_list_item_tv_catalog).setVisibility(View.GONE);
				$(R.id.search_result_list_item_line).setVisibility(View.GONE);
			}
			$text(R.id.search_result_list_item_tv_title).setText(result.getName());
			layout.setOnClickListener(new YPositionOnClickListener(position) {

				@Override
				public void onClick(View v) {
					// Reads the item again at click time, using the position captured by the
					// listener.
					SearchResult searchResult = results.get(position);
					startActivity(new Intent(SearchResultActivity.this, JiBingXiangQingActivity.class)
							.putExtra("name", searchResult.getName()).putExtra("id", searchResult.getId()));
				}
			});
		}

		@Override
		public int[] getSubViewId() {
			return new int[] { R.id.search_result_list_item_tv_catalog, R.id.search_result_list_item_line,
					R.id.search_result_list_item_tv_title, R.id.search_result_list_item_line1 };
		}

		@Override
		public int getLayoutRes() {
			return R.layout.search_result_list_item;
		}

		/**
		 * Returns the raw first character of the spellcode without upper-casing it, unlike
		 * getPositionForSection.
		 */
		@SuppressWarnings("unused")
		public int getSectionForPosition(int position) {
			return results.get(position).getSpellcode().charAt(0);
		}

		@SuppressWarnings("unused")
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				// Returns the first index whose upper-cased first character equals section, or -1
				// if none matches.
				char firstChar = results.get(i).getSpellcode().toUpperCase().charAt(0);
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
			// For example, " abc" gives "A" and "1x" gives "#".
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Za-z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}
	}
}
