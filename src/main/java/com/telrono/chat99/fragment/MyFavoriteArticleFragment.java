/*
 * Shows the current user's favourited articles as a paged, pull-to-refresh list, and opens the
 * article detail screen when a row is tapped. initView sets up the list and adapter, then calls
 * startInit(0). onInit, onRefresh and onLoadMore all go through initData, which sets the page
 * counter and sends an asynchronous JSON request tagged with a request code.
 * onGetJSONObjectSuccess and onGetJSONObjectError read that code back to decide whether to replace
 * or extend ziXuns and whether to roll back page.
 */
package com.telrono.chat99.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.ZiXunXiangQingActivity;
import com.telrono.chat99.bean.ZiXun;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;

public class MyFavoriteArticleFragment extends YPBFragment implements XListView.IXListViewListener{
	
	@FindView(id=R.id.xListView1)
	XListView listView;
	
	private YSimAdapter adapter;
	/**
	 * Stays null until the first initData call creates it; getCount reports 0 until then.
	 */
	private List<ZiXun> ziXuns;
	
	@Override
	@ContentView(id = 2130903164)
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {
		super.onCreateViewAfter(inflater, container, savedInstanceState, layoutView);
		showPb();
		initView();
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        
		adapter=new YSimAdapter() {
			
			@Override
			public int getCount() {
				return ziXuns == null?0:ziXuns.size();
			}
			
			@Override
			protected void setUpView(int position, View layout) {
				ZiXun ziXun = ziXuns.get(position);
				// The row layout also has a header block, which is hidden here so only the content
				// row shows.
				$(R.id.zixun_fragment_list_item_rl_top).setVisibility(View.GONE);
				$(R.id.zixun_fragment_list_item_rl_content).setVisibility(View.VISIBLE);
				
				$text(R.id.zixun_fragment_list_item_tv_title).setText(ziXun.getTitle());
				$text(R.id.zixun_fragment_list_item_tv_intro).setText(ziXun.getDescription());
				YXUtils.display(ziXun.getLitpic(), $img(R.id.zixun_fragment_list_item_iv_img), null);
				
				//隔行换背景
				if (position % 2 == 0) {
					layout.setBackgroundColor(getResources().getColor(R.color.white));
				}else{
					layout.setBackgroundColor(getResources().getColor(R.color.bg_f8f8f8));
				}
				
				//点击事件
				layout.setOnClickListener(new YPositionOnClickListener(position) {
					
					@Override
					public void onClick(View v) {
						// Looks the item up at click time, so it picks whatever entry sits at that
						// index in the current list.
						ZiXun ziXun = ziXuns.get(this.position);
						startActivity(new Intent(getActivity(), ZiXunXiangQingActivity.class).putExtra("id", ziXun.getId()));
					}
				});
			}
			
			@Override
			public int[] getSubViewId(int position) {
				// Every id passed to $, $text or $img in setUpView appears in this array.
				return new int[]{
						R.id.zixun_fragment_list_item_iv_big,//大图
						R.id.zixun_fragment_list_item_rl_top,//头
						R.id.zixun_fragment_list_item_rl_content,//体
						R.id.zixun_fragment_list_item_iv_img,//缩略图
						R.id.zixun_fragment_list_item_tv_title,//标题
						R.id.zixun_fragment_list_item_tv_intro,//简介
				};
			}
			
			@Override
			public int getLayoutRes(int position) {
				return R.layout.zixun_fragment_list_item;
			}
		};
		
		listView.setAdapter(adapter);
		listView.startInit(0);
	}
	
	/**
	 * Zero-based page index sent as pageindex. It resets to 0 on init or refresh, rises by one
	 * before each load-more, and drops back after a failed load-more.
	 */
	int page;
	/**
	 * 请求数据
	 * @param requestCode
	 */
	private void initData(int requestCode) {
		if (ziXuns == null) {
			ziXuns = new ArrayList<ZiXun>();
		}
		
		// For example, page 2 becomes 3 on load-more, returns to 2 if that request fails, and
		// becomes 0 on refresh.
		switch (requestCode) {
		//刷新
		case Request.REQUEST_INIT:
		case Request.REQUEST_REFRESH:
			page=0;
			break;
			
		//加载更多
		case Request.REQUEST_LOADMORE:
			page++;
			break;
		}
		
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "arclist").putParam("pageindex", page+"").putParam("id", ChatApp.getUser_2().getIid()+"");
		
		//请求列表数据
		YHttps.getJSONObject(Request.newInstance(this).setRequestCode(requestCode).setUrl(url.toString()));
	}
	@Override
	public void onRefresh() {
		// Both onRefresh and onInit send REQUEST_INIT, so a pull refresh resets page to 0 and
		// clears the list when the reply succeeds.
		listView.dismissFooter();
		initData(Request.REQUEST_INIT);
	}
	
	@Override
	public void onLoadMore() {
		initData(Request.REQUEST_LOADMORE);
	}
	
	@Override
	public void onInit(int flags) {
		listView.dismissFooter();
		initData(Request.REQUEST_INIT);
	}
	
	@Override
	public void onGetJSONObjectError(Exception e, Request request) {
		super.onGetJSONObjectError(e, request);
		// The page > 0 check keeps the counter from going below zero.
		if (request.getRequestCode() == Request.REQUEST_LOADMORE && page > 0) page--;
		listView.stop();
	}
	
	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) {
		super.onGetJSONObjectSuccess(request, response);
		if(Utils.isError(response)) return;
		switch (request.getRequestCode()) {
		case Request.REQUEST_INIT:
		case Request.REQUEST_REFRESH:
			// There is no break here, so init and refresh clear the list and then fall through to
			// append the first page like a load-more.
			ziXuns.clear();
		case Request.REQUEST_LOADMORE:

			listView.stop();
			listView.showFooter();
			try {
				ziXuns.addAll(YJsons1.JSONArrayToBeanListF(response.jsonObject.getJSONObject("data").getJSONArray("list"), ZiXun.class));
				// Compares the number of items held with the server's totalcount to set the footer
				// state.
				listView.checkContentForFooter(ziXuns.size(),response.jsonObject.getJSONObject("data").getInt("totalcount"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Runs even after a JSONException, so a list cleared by a refresh is redrawn as empty.
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
