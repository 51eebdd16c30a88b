/*
 * Shows a paged article list for one Title supplied by setId, loading ten items per request. The
 * XListView triggers init, refresh and load-more through the listener methods, and each one calls
 * initData with its own request code. When the response arrives, that code decides whether zixuns
 * is cleared before the new items are appended. The first row is drawn as a large top item and the
 * others as normal rows, and tapping any row opens ZiXunXiangQingActivity with the article's id.
 * The page field tracks the last requested page and is rolled back when a load-more fails.
 */
package com.telrono.chat99.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrono.chat99.R;
import com.telrono.chat99.activity.ZiXunXiangQingActivity;
import com.telrono.chat99.bean.Title;
import com.telrono.chat99.bean.ZiXun;
import com.telrono.chat99.utils.PhpUrl;
import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.http.YUrl;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;

public class ZiXunItemFragment extends YPBFragment implements XListView.IXListViewListener{

	@FindView(id=R.id.xListView1)
	XListView mListView;
	
	/**
	 * Must be set through setId before the view is created, because initData reads its id and the
	 * error toast reads its name.
	 */
	private Title title;
	/**
	 * The list that backs the adapter; row position equals list index, and the response handler
	 * clears and appends to it.
	 */
	ArrayList<ZiXun> zixuns = new ArrayList<ZiXun>();
	private YSimAdapter ziXunAdapter;

	public void setId(Title title) {
		this.title = title;
	}

	@Override
	@ContentView(id=2130903164)
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {
		super.onCreateViewAfter(inflater, container, savedInstanceState, layoutView);
		
		ziXunAdapter = new YSimAdapter() {
			
			@Override
			public int getCount() {
				return zixuns.size();
			}
			
			@Override
			protected void setUpView(int position, View layout) {
				ZiXun ziXun = zixuns.get(position);
				// Position 0 shows only the top block, with the big picture and the title. Every
				// other row shows the content block with title, description and thumbnail. Each
				// branch sets the visibility of both blocks.
				if (position==0) {
					$(R.id.zixun_fragment_list_item_rl_top).setVisibility(View.VISIBLE);
					$(R.id.zixun_fragment_list_item_rl_content).setVisibility(View.GONE);
					YXUtils.display(ziXun.getLitpic(), $img(R.id.zixun_fragment_list_item_iv_big), null);
					$text(R.id.zixun_fragment_list_item_tv_top).setText(ziXun.getTitle());
				}else {
					$(R.id.zixun_fragment_list_item_rl_top).setVisibility(View.GONE);
					$(R.id.zixun_fragment_list_item_rl_content).setVisibility(View.VISIBLE);
					$text(R.id.zixun_fragment_list_item_tv_title).setText(ziXun.getTitle());
					$text(R.id.zixun_fragment_list_item_tv_intro).setText(ziXun.getDescription());
					YXUtils.display(ziXun.getLitpic(), $img(R.id.zixun_fragment_list_item_iv_img), null);
				}
				
				// Rows alternate backgrounds: even positions such as 0 and 2 get bg_f8f8f8, and
				// odd positions get white.
				if (position%2==0) {
					layout.setBackgroundColor(getResources().getColor(R.color.bg_f8f8f8));
				}else {
					layout.setBackgroundColor(getResources().getColor(R.color.white));
				}
				// The row's position is stored in the listener, and the article is looked up from
				// zixuns at click time; its getId value is passed under the "id" extra.
				layout.setOnClickListener(new YPositionOnClickListener(position) {
					@Override
					public void onClick(View v) {
						ZiXun ziXun = zixuns.get(this.position);
						startActivity(new Intent(getActivity(), ZiXunXiangQingActivity.class)
						.putExtra("id", ziXun.getId()));
					}
				});
			}
			
			@Override
			public int[] getSubViewId(int position) {
				return new int[]{
						R.id.zixun_fragment_list_item_iv_big,
						R.id.zixun_fragment_list_item_rl_content,
						R.id.zixun_fragment_list_item_iv_img,
						R.id.zixun_fragment_list_item_tv_title,
						R.id.zixun_fragment_list_item_tv_intro,
						R.id.zixun_fragment_list_item_rl_top,
						R.id.zixun_fragment_list_item_tv_top};
			}
			
			@Override
			public int getLayoutRes(int position) {
				return R.layout.zixun_fragment_list_item;
			}
		};
		mListView.setAdapter(ziXunAdapter);
		mListView.setXListViewListener(this);
		// onInit ignores the code it receives and always requests with Request.REQUEST_INIT.
		mListView.startInit(0);
	}
	
	/**
	 * Zero-based index of the last page requested. Example: init sets 0, and two load-mores set 1
	 * and then 2; if the second load-more fails, page goes back to 1, so the next load-more asks
	 * for page 2 again.
	 */
	int page;
	private void initData(int type){
		// The caller's request code comes back with the response and decides whether the list is
		// cleared or appended to. Results are cached for 86400 seconds, one day.
		// Init and refresh start again at page 0; load more asks for the next page.
		page = type==Request.REQUEST_LOADMORE ? page+1 : 0;
		// The arc parameter is the title's id, and each request asks for one page of ten items.
		YUrl url = new PhpUrl().p("m", "arclist").p("arc", title.getId())
				.p("page",page+"").p("pagesize", "10").p("cache", "1");
		YHttps.getJSONObject(Request.newInstance(this).setAliveSecond(60*60*24)
				.yUrl(url).setRequestCode(type));
	}
	
	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) {
		super.onGetJSONObjectSuccess(request, response);
		// init falls through to refresh (clear) and then to load-more (append)
		switch (request.getRequestCode()) {
		// Only Request.REQUEST_INIT stops the init state; Request.REQUEST_REFRESH and Request.REQUEST_LOADMORE enter below it.
		case Request.REQUEST_INIT:
			mListView.stopInit();
		case Request.REQUEST_REFRESH:
			zixuns.clear();
		case Request.REQUEST_LOADMORE:
			try {
				// A missing "list" field throws JSONException, which is caught below before
				// anything is added or the adapter is notified.
				JSONArray jsonArray=response.jsonObject.getJSONArray("list");
				List<ZiXun> wenDaList=YJsons1.JSONArrayToBeanListF(jsonArray, ZiXun.class);
				zixuns.addAll(wenDaList);
				ziXunAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		// Runs for every request code and stops the list's loading indicators 500 ms after the
		// response.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stop();
				mListView.computeScroll();
			}
		}, 500);
	}
	
	@Override
	public void onRefresh() {
		initData(Request.REQUEST_REFRESH);
	}

	@Override
	public void onLoadMore() {
		initData(Request.REQUEST_LOADMORE);
	}

	@Override
	public void onInit(int requestCode) {
		initData(Request.REQUEST_INIT);
	}
	
	@Override
	public void onGetJSONObjectError(Exception ex, Request request) {
		super.onGetJSONObjectError(ex, request);
		// Only load-more advanced page, so only load-more rolls it back; init and refresh reset
		// page to 0 anyway.
		if (request.getRequestCode()==Request.REQUEST_LOADMORE) {
			page--;
		}
		if (request.getRequestCode()==Request.REQUEST_INIT) {
			// Init is the only request that entered the init state, so only its failure ends it;
			// every failure then stops the other indicators.
			mListView.stopInit();
		}
		mListView.stop();
		Toast.makeText(getActivity(),"加载"+title.getName()+"列表!!!!!!出错",Toast.LENGTH_SHORT).show();
	}
}
