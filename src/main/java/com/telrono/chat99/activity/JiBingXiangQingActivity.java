/*
 * Shows the detail screen for one JiBing record, fetched by the "id" intent extra, with its name,
 * place, department, intro text and image, plus two optional lists of related Item rows. onCreate
 * sets the action bar title from the "name" extra and calls initData, which shows the progress
 * indicator and sends a cached JSON request. When the response arrives, onGetJSONObjectSuccess
 * parses "data" into jiBing, zxList and wdList and then calls initView, so initView must only run
 * after those fields are set. initView shows each list's section only when that list has rows, and
 * sizes the list to its full content height.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.Item;
import com.telrono.chat99.bean.JiBing;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.List;

import org.json.JSONException;

public class JiBingXiangQingActivity extends LiJiZiXunActivity
{
	@FindView(id = R.id.activity_ji_bing_xiang_qing_ll_one) View oneLl;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_ll_two) View twoLl;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_ll_three) View threeLl;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_view_scroll) View scrollView;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_tv_keShi) TextView keShiTv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_tv_buWei) TextView buWeiTv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_tv_jianJie) TextView jianJieTv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_iv_img) ImageView imgIv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_tv_name) TextView nameTv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_tv_more) TextView moreTv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_tv_staticKeShi) TextView staticKeShiTv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_tv_staticBuWei) TextView staticBuWeiTv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_tv_staticName) TextView staticNameTv;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_listView_wd) ListView wdListView;
	@FindView(id = R.id.activity_ji_bing_xiang_qing_listView_zx) ListView zxListView;
	private List<Item> zxList;
	private List<Item> wdList;
	private String name;
	private JiBing jiBing;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ji_bing_xiang_qing);
		// Kept as a field because onClick_wenDaMore later sends it as the search keyword.
		name = getIntent().getStringExtra("name");
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), name);
		initData();
	}

	private void initData()
	{
		showPb();
		// The disease id comes straight from the intent; a missing extra yields a null value for
		// the "diseaseid" parameter.
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPASK).putParam("type", "disease").putParam("diseaseid", getIntent().getStringExtra("id"));
		// The response is cached for 3600 seconds (one hour), keyed by the URL without its auth
		// part, so the key stays the same whatever the auth values are.
		YHttps.getJSONObject(Request.newInstance(this).setAliveSecond(3600L).setUrl(url.toString()).setCacheKey(url.getNoAuthUrl()));
	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) throws JSONException
	{
		super.onGetJSONObjectSuccess(request, response);
		dismissPb();
		// getJSONObject throws JSONException when "data" is absent, and that exception leaves this
		// method before initView runs.
		jiBing = YJsons1.JSONObjToBeanF(response.jsonObject.getJSONObject("data"), JiBing.class);
		Yr.log(jiBing);
		// Both arrays must be present under "data", because getJSONArray throws when a key is
		// missing.
		zxList = YJsons1.JSONArrayToBeanListF(response.jsonObject.getJSONObject("data").getJSONArray("zxlist"), Item.class);
		wdList = YJsons1.JSONArrayToBeanListF(response.jsonObject.getJSONObject("data").getJSONArray("wdlist"), Item.class);
		initView();
	}

	@Override
	public void onGetJSONObjectError(Exception e, Request request)
	{
		super.onGetJSONObjectError(e, request);
	}

	private void initView()
	{
		nameTv.setText(jiBing.getName());
		buWeiTv.setText(jiBing.getPlace());
		keShiTv.setText(jiBing.getDepartment());
		// The pattern removes tags of one or two characters between angle brackets, such as "<p>",
		// "</p>" or "<br>", so "<p>Fever</p>" becomes "Fever"; longer tags such as "<div>" stay in
		// the text.
		jianJieTv.setText(jiBing.getIntro().replaceAll("<(.){0,1}[a-z0-9]>", ""));
		YXUtils.display(jiBing.getImgurl(), imgIv, null);
		// A null or empty list hides the whole section, so no adapter is ever bound to an empty
		// ListView.
		if (zxList != null && zxList.size() != 0)
		{
			twoLl.setVisibility(View.VISIBLE);
			zxListView.setAdapter(new YSimpleAdapter()
			{
				@Override
				public int getCount()
				{
					return zxList.size();
				}

				@Override
				protected void setUpView(int position, View layout)
				{
					Item item = zxList.get(position);
					// Only the title is set, even though the item layout also has an image view.
					$text(R.id.jibingxiangqing_list_item_tv_name).setText(item.getTitle());
				}

				@Override
				public int[] getSubViewId()
				{
					return new int[]
					{ R.id.jibingxiangqing_list_item_tv_name, R.id.jibingxiangqing_list_item_iv_img };
				}

				@Override
				public int getLayoutRes()
				{
					return R.layout.jibingxiangqing_list_item;
				}
			});
			// Called only after setAdapter, because the helper reads the rows from the list's
			// adapter.
			setListViewHeightBasedOnChildren(zxListView);
			zxListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Item item = zxList.get(position);
					// Opens the ZiXunXiangQingActivity screen for the tapped row, passing the
					// item's id.
					startActivity(new Intent(JiBingXiangQingActivity.this, ZiXunXiangQingActivity.class).putExtra("id", item.getId()));
				}
			});
			Yr.log(zxListView.getHeight());
		}
		else
		{
			twoLl.setVisibility(View.GONE);

		}
		if (wdList != null && wdList.size() != 0)
		{
			threeLl.setVisibility(View.VISIBLE);
			wdListView.setAdapter(new YSimpleAdapter()
			{
				@Override
				public int getCount()
				{
					return wdList.size();
				}

				@Override
				protected void setUpView(int position, View layout)
				{
					Item item = wdList.get(position);
					$text(R.id.jibingxiangqing_list_item_tv_name).setText(item.getTitle());
				}

				@Override
				public int[] getSubViewId()
				{
					return new int[]
					{ R.id.jibingxiangqing_list_item_tv_name, R.id.jibingxiangqing_list_item_iv_img };
				}

				@Override
				public int getLayoutRes()
				{
					return R.layout.jibingxiangqing_list_item;
				}
			});
			wdListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Item item = wdList.get(position);
					// Opens the WenTiXiangQingActivity screen for the tapped row, passing the
					// item's id.
					startActivity(new Intent(JiBingXiangQingActivity.this, WenTiXiangQingActivity.class).putExtra("id", item.getId()));
				}
			});
			setListViewHeightBasedOnChildren(wdListView);
		}
		else
		{
			threeLl.setVisibility(View.GONE);
		}
	}

	public void onClick_more(View v)
	{
		// jiBing stays null until the response has been parsed, so taps made before then do
		// nothing.
		if (jiBing == null)
		{
			return;
		}
		// putExtra with an object compiles only for a Serializable or Parcelable type, so JiBing
		// must be one of these.
		startActivity(new Intent(this, JiBingGengDuoActivity.class).putExtra("jiBing", jiBing).putExtra("name", jiBing.getName()));
	}

	public void onClick_ziXunMore(View v)
	{
		// Opens MainActivity with the extra "selectFragment" set to 2.
		startActivity(new Intent(this, MainActivity.class).putExtra("selectFragment", 2));
	}

	public void onClick_wenDaMore(View v)
	{
		startActivity(new Intent(this, SearchActivity.class).putExtra("keyWord", name));
	}

	/**
	 * Measures every row with an unspecified size (measure(0, 0)) and sets the list's height to
	 * the total, so the list shows all its rows instead of scrolling on its own. For example,
	 * three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px. In this class it is
	 * called only for lists that have at least one row.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{

			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				// A fresh row view is built for each position, because no convertView is passed.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight = totalHeight + listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// A list of n rows has n − 1 dividers between them.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	@Override
	protected void onTest()
	{
		super.onTest();
		startActivity(new Intent(this, MainActivity.class).putExtra("selectFragment", 2));
	}
}
