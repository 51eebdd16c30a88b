/*
 * Shows a paged list of drugs for a drug class received in the launching intent, with a filter
 * popup listing that class's subclasses. onCreate reads the class, builds both adapters, requests
 * the subclasses and starts the list; network replies come back through onGetJSONObjectSuccess or
 * onGetJSONObjectError and are told apart by request code. The fields page, isrefrsh and
 * requestDrugClass are shared by the pull listener, the popup click and the reply handlers: a
 * refresh resets page to 0 and replaces the list, while a load-more moves page up by one and
 * appends.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.Drug;
import com.telrono.chat99.bean.DrugClass;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.telrono.chat99.utils.YTimeTest;
import com.selledex.android.adpter.YSimAdapter;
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

public class DrugListActivity extends YPBActivity {
	/**
	 * These request codes let the shared reply callbacks tell a drug-list reply from a subclass
	 * reply.
	 */
	final static int GETDRUGLIST_REQUESTCODE = 1777;
	final static int GET_CHILD_DRUGCLASS_REQUESTCODE = 2381;
	/**
	 * Zero-based page index sent as pageindex; it is rolled back by one when a load-more reply
	 * fails.
	 */
	int page = 0;
	/**
	 * True when the next drug-list reply should replace the list instead of appending to it.
	 */
	boolean isrefrsh = true;YTimeTest timeTest = new YTimeTest();
	private DrugClass drugClass;//当前父分类 作为请求子分类的参数
	@FindView(id = R.id.druglist)
	XListView mDruglistView;
	@FindView(id = R.id.tv_title)
	TextView tvTitle;
	@FindView(id = R.id.tv_filter)
	TextView tvFitler;//筛选 点击后显示popwindow
	@FindView(id = R.id.textView1)
	TextView popline;//popwindow弹出的锚点
	List<Drug> drugs = new ArrayList<Drug>();
	private ListView childDrugclassList;
	List<DrugClass> drugclasses = new ArrayList<>();
	/**
	 * Class whose drugs are listed; it starts as drugClass and changes when a subclass is picked,
	 * while drugClass stays the parent used for the subclass request.
	 */
	private DrugClass requestDrugClass;//提供请求参数
	private PopupWindow popupWindow;
	private YSimAdapter adapter;
	private YSimAdapter childDrugAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_druglist);
		// initViews and getChildClass both read the class that parseIntent sets, so it must run
		// first.
		parseIntent();// 1.得到当前分类
		initViews(); //2.设置分类title 适配listView
		getChildClass(); //3.请求当前父类的所有分类
		initPop(); //4.初始化pop 显示子类列表
		mDruglistView.startInit(0);// 开始刷新
		tvFitler.setOnClickListener(tvFilterclick);
	}

	private void initPop() {
		View popView = getLayoutInflater().inflate(R.layout.onelist, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		childDrugclassList = (ListView) popView.findViewById(R.id.listView1);
		// Popup rows show only the subclass name, with the row image hidden.
		childDrugAdapter = new YSimAdapter() {
			public int getCount() {
				return drugclasses.size();
			}
			@Override
			protected void setUpView(int position, View layout) {
				ImageView img = $img(R.id.item_drug_img);
				TextView tv = $text(R.id.item_drug_tv);
				tv.setText(drugclasses.get(position).getName());
				img.setVisibility(View.GONE);
			}
			public int[] getSubViewId(int position) {
				return new int[] { R.id.item_drug_img, R.id.item_drug_tv };
			}
			public int getLayoutRes(int position) {
				return R.layout.item_drugclass;
			}
			
			@Override
			protected void onItemClick(View v, int position) {
				super.onItemClick(v, position);
				// Picking a subclass makes it the request class and reloads from page 0, so its
				// drugs replace the current list.
				requestDrugClass = drugclasses.get(position);
				isrefrsh = true;
				page = 0;
				DrugListActivity.this.showPb();
				DrugListActivity.this.initData();
				popupWindow.dismiss();
			}
		};
		childDrugclassList.setAdapter(childDrugAdapter);

	}
	
	/**
	 * 获得子集分类
	 */
	private void getChildClass() {
		 // The request carries a cache key built from the URL without auth parameters and an alive
		 // time of 3600 seconds.
		 Urls.Url url=  Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "drugclass").putParam("classid", drugClass.getId());
		 YHttps.getJSONObject(Request.newInstance(this).setRequestCode(GET_CHILD_DRUGCLASS_REQUESTCODE).setUrl(url.toString()).setCacheKey(url.getNoAuthUrl()).setAliveSecond(3600l));
	}

	private void parseIntent() {
		this.drugClass = (DrugClass) getIntent().getSerializableExtra("drugclass");
		this.requestDrugClass = drugClass;
	}

	private void initViews() {
		tvTitle.setText(requestDrugClass.getName());
		adapter = new YSimAdapter() {
			public int getCount() {
				return drugs.size();
			}

			@Override
			protected void setUpView(int position, View layout) {
				ImageView img = $img(R.id.drugitem_img);
				// Empty or null fields fall back to label text; a present price gets its label and
				// unit, so a price of 12.5 shows as 参考价格:12.5元.
				if("".equals(drugs.get(position).getName()) || drugs.get(position).getName()==null){$text(R.id.drugitem_tvname).setText("null");}
				else $text(R.id.drugitem_tvname).setText(drugs.get(position).getName());
				if("".equals(drugs.get(position).getProductname()) || drugs.get(position).getProductname()==null){$text(R.id.drugitem_tvproductname).setText("生产商:");}
				else $text(R.id.drugitem_tvproductname).setText(drugs.get(position).getProductname());
				if("".equals(drugs.get(position).getIntro()) || drugs.get(position).getIntro()==null){$text(R.id.drugitem_tvintro).setText("功效主治:");}
				else $text(R.id.drugitem_tvintro).setText(drugs.get(position).getIntro());
				if("".equals(drugs.get(position).getPrice()) || drugs.get(position).getPrice()==null){$text(R.id.drugitem_tvprice).setText("参考价格:");}
				else $text(R.id.drugitem_tvprice).setText("参考价格:"+drugs.get(position).getPrice()+"元");
				YXUtils.display(drugs.get(position).getImgurl(), img, null);
			}

			public int getLayoutRes(int position) {
				return R.layout.item_drug;
			}

			public int[] getSubViewId(int position) {
				return new int[] { R.id.drugitem_img,R.id.drugitem_tvname,R.id.drugitem_tvproductname,R.id.drugitem_tvintro,R.id.drugitem_tvprice };
			}
			@Override
			protected void onItemClick(View v, int position) {
				super.onItemClick(v, position);
				Drug drug = drugs.get(position);
				Intent intent = new Intent(DrugListActivity.this,DrugDetailsActivity.class);
				// The detail screen gets classid "0" along with the drug's id and its name as the
				// title.
				intent.putExtra("classid", "0");
				intent.putExtra("id", drug.getId());
				intent.putExtra("title", drug.getName());
				startActivity(intent);
			}
		};
		mDruglistView.setPullLoadEnable(true);
		mDruglistView.setAdapter(adapter);
		mDruglistView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// Pull-down refresh and the initial load both restart at page 0 and replace the
				// list; load-more asks for page + 1 and appends.
				isrefrsh = true;
				page = 0;
				initData();
			}

			public void onLoadMore() {
				isrefrsh = false;
				page = page + 1;
				initData();
			}

			public void onInit(int flag) {
				isrefrsh = true;
				page = 0;
				initData();
			}
		});
	}

	private void initData() {
		 // page is sent as a string; the drug-list request uses an alive time of 604800 seconds,
		 // which is seven days.
		 Urls.Url url=Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "druglist").putParam("classid", requestDrugClass.getId()).putParam("pageindex", page + "");
		
		 YHttps.getJSONObject(Request.newInstance(this).setRequestCode(GETDRUGLIST_REQUESTCODE).setUrl(url.toString()).setCacheKey(url.getNoAuthUrl()).setAliveSecond(604800l));
		
		 
	}

	View.OnClickListener tvFilterclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 点击后弹出子分类列表
			popupWindow.showAsDropDown(popline, 0,0);
			popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true); 
            popupWindow.update();
		}
	};

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		// A failed load-more reply undoes the page increment, so the next load-more asks for the
		// same page again: if page 3 fails, page goes back to 2 and the next load-more requests 3.
		boolean ifError = Utils.isError(response);
		if (ifError && request.getRequestCode() == GETDRUGLIST_REQUESTCODE && !isrefrsh && page > 0) {
			page = page - 1;
		}
		if (!ifError) {
			if (request.getRequestCode() == GETDRUGLIST_REQUESTCODE) {
				// The title follows requestDrugClass, so after a subclass is chosen it changes
				// once that subclass's drugs arrive.
				tvTitle.setText(requestDrugClass.getName());
				if (isrefrsh){
					drugs.clear();
				}
				int totalcount = response.jsonObject.getJSONObject("data").getInt("totalcount");
				JSONArray jsonArray = response.jsonObject.getJSONObject("data").getJSONArray("list");
				List<Drug> druglist = YJsons1.JSONArrayToBeanListF(jsonArray, Drug.class);
				drugs.addAll(druglist);
				adapter.notifyDataSetChanged();
				mDruglistView.showFooter();
				// The loaded count is passed together with the server's totalcount for the footer
				// check.
				mDruglistView.checkContentForFooter(drugs.size(),totalcount);
				// 延时1秒钟停止刷新
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						mDruglistView.stop();
					}
				}, 1000);
			}
			if(request.getRequestCode()==GET_CHILD_DRUGCLASS_REQUESTCODE){
				JSONArray jsonArray = response.jsonObject.getJSONObject("data").getJSONArray("list");
				// Replacing the list object is enough because childDrugAdapter reads the
				// drugclasses field on each getCount call.
				drugclasses = YJsons1.JSONArrayToBeanListF(jsonArray, DrugClass.class);
				childDrugAdapter.notifyDataSetChanged();
				
			}
		}
	}

	
	@Override
	public void onGetJSONObjectError(Exception e, Request request) {
		super.onGetJSONObjectError(e, request);
		// The same page rollback as for error replies applies, and the refresh indicator stops at
		// once.
		if (request.getRequestCode() == GETDRUGLIST_REQUESTCODE && !isrefrsh && page > 0) {
			page = page - 1;
		}
		mDruglistView.stop();
	}

	public void back(View v) {
		finish();
	}

}
