/*
 * Provides one search screen for several modes chosen by the "from" extra: jiBing, AnDiQuActivity,
 * drugstore, all, and a default question search. souSuo resets the page and sends the query to a
 * per-mode loader. Each loader adjusts pageindex by request code, builds the URL, sends a cached
 * request and records it in lastRequest. Responses for any other request are dropped, so while the
 * user types only the newest query can fill the items list behind the adapter. Clicking a row
 * opens the detail screen that fits the mode.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.SearchActivityItem;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YSystems;
import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends YPBActivity implements XListView.IXListViewListener {
	@FindView(id = R.id.activity_search_view_list)
	protected XListView listView;
	@FindView(id=R.id.fragment_search_et_sousuo)
	protected EditText souSuoEt;
	@FindView(id=R.id.fragment_search_img_barcode)
	ImageView imgBarcode;
	protected YSimpleAdapter adapter;
	/**
	 * Shared by the response handler, which clears and appends rows, and by the adapter, which
	 * reads them live.
	 */
	protected List<SearchActivityItem> items;
	/**
	 * A zero-based page number, reset by souSuo and REFRESH, raised by LOADMORE, and lowered again
	 * when a load-more fails.
	 */
	protected int pageindex;
	protected String from;
	protected String keyword;
	/**
	 * Every loader assigns the request it sends here. Callbacks compare by identity because a
	 * search fires on each keystroke and older answers may arrive later.
	 */
	private Request lastRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		from=getIntent().getStringExtra("from");
		// Hidden by default. Only the drugstore branch below shows it again.
		imgBarcode.setVisibility(View.GONE);
		if("jiBing".equals(from)){
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "疾病查询");
			souSuoEt.setHint("请输入你想了解的疾病");
		}else if("AnDiQuActivity".equals(from)){
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "按地区找医院");
			souSuoEt.setHint("你要查找哪家医院");
		}else if("drugstore".equals(from)){
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "药品查询");
			imgBarcode.setVisibility(View.VISIBLE);
			souSuoEt.setHint("请输入你要查找的药品");
		}else if("all".equals(from)){
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "关键字搜索");
		}else{
			// Covers a null "from", "wenTi" and any other value.
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "问题查询");
			souSuoEt.setHint("请输入你想要了解的问题");
		}
		initData();
		initView();
	}
	protected void initData(){
		// Created before any load can start, because the response handler writes into this list.
		items=new ArrayList<SearchActivityItem>();
		keyword = getIntent().getStringExtra("keyWord");
		// A keyword passed in starts a search at once with isCheck false, so an empty string is
		// still sent.
		if(keyword != null){
			showPb();
			YSystems.hideInput(this);
			souSuo(keyword,false);
		}
	}
	@Override
	public void onGetJSONObjectSuccess(Request request,
			com.selledex.android.bean.Response response) throws JSONException {
		super.onGetJSONObjectSuccess(request, response);Yr.d(response);
		dismissPb();
		// Stale responses still dismiss the progress indicator, but they never touch the list.
		if(request != lastRequest){
			return;
		}
		if(!Utils.isError(response)){
			listView.stop();
			listView.showFooter();
			JSONObject jsonObject = null;
			// Request.REQUEST_INIT 新搜索, Request.REQUEST_REFRESH 刷新, Request.REQUEST_LOADMORE 加载更多
			switch (request.getRequestCode()) {
			case Request.REQUEST_INIT:
			case Request.REQUEST_REFRESH:
				items.clear();
			case Request.REQUEST_LOADMORE:
				jsonObject = response.jsonObject.getJSONObject("data");
				List<SearchActivityItem> list= YJsons1.JSONArrayToBeanListF(jsonObject.getJSONArray("list"), SearchActivityItem.class);
				items.addAll(list);
				adapter.notifyDataSetChanged();
				break;
			}
			if("wenTi".equals(from)){
				// The footer is sized against the server's totalcount only for "wenTi". Other
				// modes always show the bottom footer.
				listView.checkContentForFooter(items.size(),jsonObject.getInt("totalcount"));
			}else{
				listView.showBottomFooter();
			}
		}
	}
	@Override
	public void onGetJSONObjectError(Exception e, Request request) {
		super.onGetJSONObjectError(e, request);
		if(request != lastRequest){
			return;
		}
		// Undoes the increment made by the failed load-more so that a retry asks for the same
		// page. The guard keeps the count from going below 0.
		if(request.getRequestCode()==Request.REQUEST_LOADMORE && pageindex>0){
			pageindex--;
		}
		listView.stop();
	}
	protected void souSuo(String keyword,boolean isCheck){
			this.keyword = keyword;
			listView.resetBottomFooter();
			// isCheck is true only on the Enter key, so typing that empties the field still sends
			// a search with an empty keyword.
			if(TextUtils.isEmpty(keyword) && isCheck){
				Yr.toast("请输入关键字");
			}else{
				pageindex=0;
				if("jiBing".equals(from)){
					
					loadJiBingData(Request.REQUEST_INIT);
				}else if("AnDiQuActivity".equals(from)){
					
					loadAnDiQuData(Request.REQUEST_INIT);
				}
				else if("drugstore".equals(from)){
					
					loadDrugData(Request.REQUEST_INIT);
				}else if("all".equals(from)){
					loadAll(Request.REQUEST_INIT);
				}
				else{
					
					loadWenTiData(Request.REQUEST_INIT);
				}
			}
		
	}
	protected void initView(){
		souSuoEt.requestFocus();
		// Each text change starts a new search, which is why responses are filtered through
		// lastRequest.
		souSuoEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				souSuo(s.toString(),false);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		listView.setXListViewListener(this);
		// Pull-to-refresh is off in every mode, and load-more is on only when "from" is exactly
		// "wenTi".
		listView.setPullRefreshEnable(false);
		if("wenTi".equals(from)){
			listView.setPullLoadEnable(true);
		}else{
			listView.setPullLoadEnable(Boolean.FALSE);
		}
		// The footer stays hidden until a successful response shows it.
		listView.dismissFooter();
		souSuoEt.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP runs one search per
				// press. Returning false lets the EditText still handle the key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction(   ) == KeyEvent.ACTION_UP ){
					souSuo(souSuoEt.getText().toString(),true);
					YSystems.hideInput(SearchActivity.this);
				}
				return false;
			}
		});
		
		adapter=new YSimpleAdapter() {
			@Override
			public int getCount() {
				// Reads the shared list on each call, so notifyDataSetChanged is enough after
				// items changes.
				return items.size();
			}
			@Override
			protected void setUpView(int position, View layout) {
				SearchActivityItem item=items.get(position);
				$text(R.id.search_list_item_tv_name).setText(item.getTitle());
				
			}
			@Override
			public int[] getSubViewId() {
				return new int[]{R.id.search_list_item_tv_name};
			}
			@Override
			public int getLayoutRes() {
				return R.layout.search_list_item;
			}
		};
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one for the header row that the list places before the items, so
				// position 1 maps to items[0].
				SearchActivityItem searchActivityItem = items.get(position-1);
				if("jiBing".equals(from)){
					startActivity(new Intent(SearchActivity.this,JiBingXiangQingActivity.class)
							.putExtra("id", searchActivityItem.getId())
							.putExtra("name",searchActivityItem.getTitle()));
				}else if("AnDiQuActivity".equals(from)){
					startActivity(new Intent(SearchActivity.this,ZongHeYiYuanActivity.class)
							.putExtra("shi",searchActivityItem.getTitle()));
				}else if("drugstore".equals(from)){
					Intent intent = new Intent(SearchActivity.this,DrugDetailsActivity.class);
					intent.putExtra("classid", "0");
					intent.putExtra("id", searchActivityItem.getId());
					intent.putExtra("title", searchActivityItem.getTitle());
					startActivity(intent);
					
				}else if("all".equals(from)){
					// In "all" mode the row type picks the target: type 1 opens drug details and
					// type 3 opens hospital details. Type 2 and any other value do nothing.
					int type = searchActivityItem.getType();
					Yr.d(type+"");
					if(type == 1){
						Intent intent = new Intent(SearchActivity.this,DrugDetailsActivity.class);
						intent.putExtra("classid", "0");
						intent.putExtra("id", searchActivityItem.getId());
						intent.putExtra("title", searchActivityItem.getTitle());
						startActivity(intent);
					}else if(type == 2){
						
					}else if(type == 3){
						startActivity(new Intent(SearchActivity.this,YiYuanXiangQingActivity.class).putExtra("hospitalId", searchActivityItem.getId()));
					}
				}
				else{
					startActivity(new Intent(SearchActivity.this,WenTiXiangQingActivity.class).putExtra("id", searchActivityItem.getId()));
				}
			}
		});
	}
	/**
	 * All five loaders share this pattern: REFRESH clears the cache entries containing the type
	 * parameter and resets the page, LOADMORE moves to the next page, and INIT keeps the page that
	 * souSuo set. Only loadAnDiQuData and loadWenTiData put pageindex into the URL.
	 */
	private void loadAll(int request) {
		switch (request) {
		case Request.REQUEST_REFRESH:
			YHttps.clearCache("type=search");
			pageindex = 0;
			break;
		case Request.REQUEST_LOADMORE:
			pageindex++;
			break;
			
		default:
			break;
		}
		Urls.Url url=Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "search").putParam("keyword", keyword);
		Yr.d(url.toString());
		// The request is recorded before YHttps runs, so a response delivered during this call
		// still matches lastRequest.
		YHttps.getJSONObject(lastRequest = Request.newInstance(this)
				.setUrl(url.toString())
				.setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(3600l)
				.setRequestCode(request));
	}
	private void loadDrugData(int request) {
		switch (request) {
		case Request.REQUEST_REFRESH:
			YHttps.clearCache("type=searchdrug");
			pageindex = 0;
			break;
		case Request.REQUEST_LOADMORE:
			pageindex++;
			break;
			
		default:
			break;
		}
		Urls.Url url=Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "searchdrug").putParam("keyword", keyword).putParam("classid", "0");
		Yr.d(url.toString());
		YHttps.getJSONObject(lastRequest = Request.newInstance(this)
				.setUrl(url.toString())
				.setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(3600l)
				.setRequestCode(request));
	}
	
	
	protected void loadAnDiQuData(int request) {
		switch (request) {
		case Request.REQUEST_REFRESH:
			YHttps.clearCache("type=searchhospital");
			pageindex = 0;
			break;
		case Request.REQUEST_LOADMORE:
			pageindex++;
			break;

		default:
			break;
		}
		// pageindex is sent as a decimal string, for example "0" for the first page.
		Urls.Url url=Urls.getUrl(Urls.TYPE_APPBANNER).putParam("type", "searchregion").putParam("keyword", keyword)
				.putParam("pageindex", pageindex+"");
		YHttps.getJSONObject(lastRequest = Request.newInstance(this)
				.setUrl(url.toString())
				.setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(3600l)
				.setRequestCode(request));
	}
	
	protected void loadJiBingData(int request){
		switch (request) {
		case Request.REQUEST_REFRESH:
			YHttps.clearCache("type=sodisease");
			pageindex = 0;
			break;
		case Request.REQUEST_LOADMORE:
			pageindex++;
			break;

		default:
			break;
		}
		Urls.Url url=Urls.getUrl(Urls.TYPE_APPASK).putParam("type", "sodisease")
				.putParam("keyword", keyword);
		YHttps.getJSONObject(lastRequest = Request.newInstance(this)
				.setUrl(url.toString())
				.setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(3600l)
				.setRequestCode(request));
	}
	
	/**
	 * Serves the default mode as well as every mode that onRefresh and onLoadMore do not route
	 * elsewhere.
	 */
	protected void loadWenTiData(int request) {
		switch (request) {
		case Request.REQUEST_REFRESH:
			YHttps.clearCache("type=soask");
			pageindex = 0;
			break;
		case Request.REQUEST_LOADMORE:
			pageindex++;
			break;

		default:
			break;
		}
		Urls.Url url=Urls.getUrl(Urls.TYPE_APPASK).putParam("type", "soask").putParam("keyword", keyword).putParam("pageindex", pageindex+"");
		Yr.d(url.toString());
		YHttps.getJSONObject(lastRequest = Request.newInstance(this)
				.setUrl(url.toString())
				.setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(3600l)
				.setRequestCode(request));
	}
	
	@Override
	public void onInit(int flags) {
		
	}
	/**
	 * Only jiBing and drugstore have their own branch. "all", "AnDiQuActivity" and the default
	 * mode all refresh through loadWenTiData.
	 */
	@Override
	public void onRefresh() {
		if("jiBing".equals(from)){
			
			loadJiBingData(Request.REQUEST_REFRESH);
		}else if("drugstore".equals(from)){
			
			loadDrugData(Request.REQUEST_REFRESH);
		}
		else{
			
			loadWenTiData(Request.REQUEST_REFRESH);
		}
	}
	/**
	 * Uses the same routing as onRefresh, so a load-more outside jiBing and drugstore asks the
	 * soask endpoint for the next page.
	 */
	@Override
	public void onLoadMore() {
		if("jiBing".equals(from)){
			
			loadJiBingData(Request.REQUEST_LOADMORE);
		}else if("drugstore".equals(from)){
			
			loadDrugData(Request.REQUEST_LOADMORE);
		}
		else{
			
			loadWenTiData(Request.REQUEST_LOADMORE);
		}
	
		
	}
	/**
	 * Unlike souSuo, this rejects an empty keyword in every case and sends a request only in
	 * jiBing mode. The keyboard is hidden only when a keyword is present.
	 */
	public void test(View v){
		keyword = souSuoEt.getText().toString();
		listView.resetBottomFooter();
		if(TextUtils.isEmpty(keyword)){
			Yr.toast("请输入关键字");
		}else{
			pageindex=0;
			if("jiBing".equals(from)){
				
				loadJiBingData(Request.REQUEST_INIT);
			}
			YSystems.hideInput(this);
		}
	}
	
	
}
