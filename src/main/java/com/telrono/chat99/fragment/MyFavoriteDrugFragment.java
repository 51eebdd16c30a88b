/*
 * Shows the current user's favourited drugs as a paged, pull-to-refresh list, and opens
 * DrugDetailsActivity for a tapped item. onCreateViewAfter builds the views and sends the first
 * request directly. onInit, onRefresh and onLoadMore also call initData, which adjusts page and
 * sends an asynchronous JSON request carrying a request code. On success, drugs is cleared for
 * init or refresh and the parsed items are appended; on error, a failed load-more rolls page back.
 * drugs is created with the field, so the adapter never sees null.
 */
package com.telrono.chat99.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.DrugDetailsActivity;
import com.telrono.chat99.bean.Drug;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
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

import org.json.JSONArray;
import org.json.JSONException;

public class MyFavoriteDrugFragment extends YPBFragment implements XListView.IXListViewListener {

	@FindView(id=R.id.xListView1)
	XListView listView;
	/**
	 * Zero-based page index sent as pageindex. It resets to 0 on init or refresh, increments
	 * before load-more, and decrements after a failed load-more when above zero.
	 */
	int page;
	
	private YSimAdapter simAdapter;
	ArrayList<Drug> drugs = new ArrayList<Drug>();
	
	@Override
	@ContentView(id = 2130903164)
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, View layoutView) {
		super.onCreateViewAfter(inflater, container, savedInstanceState, layoutView);
		showPb();
		initViews();
		// Sends the first page request right away, as well as preparing the list.
		initData(Request.REQUEST_INIT);
	}

	@Override
	public void onGetJSONObjectError(Exception e, Request request) {
		super.onGetJSONObjectError(e, request);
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
		case Request.REQUEST_LOADMORE:
			// This inner switch clears the list only for init and refresh; load-more skips it and
			// appends to the existing items.
			switch (request.getRequestCode()) {
			//刷新
			case Request.REQUEST_INIT:
			case Request.REQUEST_REFRESH:
				drugs.clear();
				break;
			}
			
			// Stopping the refresh animation and showing the footer are deferred by 100 ms. The
			// no-argument Handler posts to the looper of the thread running this callback, so this
			// runs after the list update below.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					listView.stop();
					listView.showFooter();
				}
			}, 100);
			
			try {
				// Missing keys throw JSONException, which is logged and the list view refreshed;
				// items added before the throw stay in the list.
				JSONArray jsonArray = response.jsonObject.getJSONObject("data").getJSONArray("list");
				List<Drug> druglist = YJsons1.JSONArrayToBeanListF(jsonArray, Drug.class);
				drugs.addAll(druglist);
				simAdapter.notifyDataSetChanged();
				// Uses the server's totalcount together with the number of drugs now held to
				// decide how the footer should look.
				listView.checkContentForFooter(drugs.size(),response.jsonObject.getJSONObject("data").getInt("totalcount"));
			} catch (JSONException e) {
				// Notifying here too means a list cleared by init or refresh is redrawn even when
				// parsing fails.
				simAdapter.notifyDataSetChanged();
				e.printStackTrace();
			}
			
			break;

		}
		
	}

	/**
	 * Adjusts page to match the request code, then sends the request. The code comes back with the
	 * response so the callbacks can branch on it.
	 */
	private void initData(int requestCode) {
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
		
		// The query carries type drugsc, the current user's id from ChatApp.getUser_2(), and the
		// page index.
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "drugsc").
				putParam("userid", ChatApp.getUser_2().getIid()+"").putParam("pageindex", page+"");
		Request request = Request.newInstance(this);
		YHttps.getJSONObject(request.setRequestCode(requestCode).setUrl(url.toString()));
		
	}

	private void initViews() {
		// The adapter is built only once and reused if initViews runs again; setAdapter and the
		// listener setup still run on every call.
		if(simAdapter==null){
			simAdapter = new YSimAdapter() {

				@Override
				public int getCount() {
					return drugs.size();
				}

				@Override
				protected void setUpView(int position,View layout) {
					ImageView $img = $img(R.id.myfavoritedrugfragment_img);
					TextView tvName = $text(R.id.myfavoritedrugfragment_tvname);
					TextView tvProductname = $text(R.id.myfavoritedrugfragment_tv_productname);
					TextView tvPrice = $text(R.id.myfavoritedrugfragment_tvprice);
					TextView tvDiver = $text(R.id.myfavoritedrugfragment_tvdiver);
					Drug drug = drugs.get(position);
					String name = drug.getName();
					String price = drug.getPrice();
					String productname = drug.getProductname();
					// Null fields clear that text view.
					if(name!=null){
						tvName.setText(name);
					}else{
						tvName.setText("");
					}
					if(productname!=null){
						tvProductname.setText(productname);
					}else{
						tvProductname.setText("");
					}
					if(price!=null){
						// Price is shown after a fixed "参考价格:" label; for example, a price of 12.5
						// displays as 参考价格:12.5.
						tvPrice.setText("参考价格:"+price);
					}else{
						tvPrice.setText("");
					}
					YXUtils.display(drugs.get(position).getImgurl(), $img, null);
				}

				@Override
				public int[] getSubViewId(int position) {
					// Every id passed to $img and $text in setUpView appears in this array.
					return new int[]{
							R.id.myfavoritedrugfragment_img,
							R.id.myfavoritedrugfragment_tvname,
							R.id.myfavoritedrugfragment_tv_productname,
							R.id.myfavoritedrugfragment_tvprice,
							R.id.myfavoritedrugfragment_tvdiver
					};
				}

				@Override
				public int getLayoutRes(int position) {
					return R.layout.item_myfavotite_drug;
				}
				
				@Override
				protected void onItemClick(View v, int position) {
					super.onItemClick(v, position);
					Drug drug = drugs.get(position);
					Intent intent = new Intent(getActivity(),DrugDetailsActivity.class);
					intent.putExtra("classid", "0");
					intent.putExtra("id", drug.getId());
					intent.putExtra("title", drug.getName());
					startActivity(intent);
				}
			};
		}
		listView.setAdapter(simAdapter);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
		listView.setBackgroundResource(R.color.bg_f8f8f8);
		
	}

	@Override
	public void onRefresh() {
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

}
