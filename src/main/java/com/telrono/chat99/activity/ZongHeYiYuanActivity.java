/*
 * Shows a paged hospital list for the "classid" intent extra and a region. XListView's init,
 * pull-to-refresh and load-more callbacks all go to initData, which adjusts pageIndex and sends a
 * cached request. The success handler replaces or appends rows and decides whether to show the
 * end-of-list footer. Failed or error responses undo the page step so that a retry asks for the
 * same page again.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.YiYuan;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Code;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;

public class ZongHeYiYuanActivity extends YPBActivity implements XListView.IXListViewListener{
	@FindView(id = R.id.zongheyiyuan_view_list)
	XListView listView;
	private YSimAdapter adapter;
	/**
	 * Taken from the intent with a default of 0. It is sent with each request and is part of the
	 * cache key cleared on refresh.
	 */
	private int classid;
	private List<YiYuan> yiYuans;
	/**
	 * Zero-based page index. It is incremented before each load-more request and decremented when
	 * that request fails.
	 */
	private int pageIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zong_he_yi_yuan);
		classid = getIntent().getIntExtra("classid", 0);
		yiYuans = new ArrayList<YiYuan>();
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "医院列表");
		initView();
	}

	private void initView() {
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		adapter = new YSimAdapter(){

			@Override
			public int getCount() {
				return yiYuans.size();
			}

			@Override
			protected void setUpView(int position, View layout) {
				YiYuan yiYuan = yiYuans.get(position);
				YXUtils.display(yiYuan.getImgurl(), $img(R.id.zongheyiyuan_iv_img), null);
				$text(R.id.zongheyiyuan_tv_name).setText(yiYuan.getName());
				$text(R.id.zongheyiyuan_tv_xingZhi).setText(yiYuan.getNature());
				$text(R.id.zongheyiyuan_tv_dianHua).setText(yiYuan.getPhone());
				$text(R.id.zongheyiyuan_tv_diZhi).setText(yiYuan.getAddress());
				// The grade codes run 10–12, 20–22, 30–33 and 40. Any other value, including null,
				// gets the ic_weizhiyiyuan image.
				String grade = yiYuan.getGrade();
				if("10".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_yijibingdeng);
				}else if("11".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_yijiyideng);
				}else if("12".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_yijijiadeng);
				}else if("20".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_erjibingdeng);
				}else if("21".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_erjiyideng);
				}else if("22".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_erjijiadeng);
				}else if("30".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_sanjibingdeng);
				}else if("31".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_sanjiyideng);
				}else if("32".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_sanjijiadeng);
				}else if("33".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_sanjitedeng);
				}else if("40".equals(grade)){
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_tejiyiyuan);
				}else {
					$img(R.id.zongheyiyuan_iv_dengJi).setImageResource(R.drawable.ic_weizhiyiyuan);
				}
				
			}

			@Override
			public int getLayoutRes(int position) {
				return R.layout.zongheyiyuan_list_item;
			}

			@Override
			public int[] getSubViewId(int position) {
				return new int[]{R.id.zongheyiyuan_iv_img,R.id.zongheyiyuan_tv_name,R.id.zongheyiyuan_tv_xingZhi,R.id.zongheyiyuan_tv_dianHua,
						R.id.zongheyiyuan_tv_diZhi,R.id.zongheyiyuan_iv_dengJi};
			}
			@Override
			protected void onItemClick(View v, int position) {
				// Opens the hospital's detail screen, passing its id as "hospitalId".
				YiYuan yiYuan = yiYuans.get(position);
				startActivity(new Intent(ZongHeYiYuanActivity.this,YiYuanXiangQingActivity.class).
						putExtra("hospitalId", yiYuan.getId()));
			}
		};
		listView.setAdapter(adapter);
		listView.startInit(0);
	}
	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		if(!Utils.isError(response)){
		
		// The normal footer is shown 200 ms later on the main thread, after listView.stop has run
		// below.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.showFooter();
			}
		}, 200);
		List<YiYuan> list = YJsons1.JSONArrayToBeanListF(
				response.jsonObject.getJSONObject("data").getJSONArray("list"), YiYuan.class);
		Yr.d(list);
		listView.stop();
		// The fall-through is deliberate. Initial load and refresh clear then add; load-more
		// (Request.REQUEST_LOADMORE) only appends.
		switch (request.getRequestCode()) {
		case Request.REQUEST_INIT:
		case Request.REQUEST_REFRESH:
			yiYuans.clear();
		case Request.REQUEST_LOADMORE:
			yiYuans.addAll(list);
			break;
		default:
			break;
		}
		// Marks the end of the list once the loaded rows reach the server's total. With totalcount
		// 25 and pages of 10, 10 and 5 rows, this happens after the third page, when 25 <= 25.
		if(response.jsonObject.getJSONObject("data").getInt("totalcount")<=yiYuans.size()){
			listView.showBottomFooter();
		}
		adapter.notifyDataSetChanged();	
		}else{
			// A response that Utils.isError rejects ends the loading state without changing the
			// rows.
			listView.stop();
			if(request.getRequestCode()==Request.REQUEST_LOADMORE){
				pageIndex--;
			}
		}
	}
	@Override
	public void onGetJSONObjectError(Exception e, Request request) {
		super.onGetJSONObjectError(e, request);
		listView.stop();
		if(request.getRequestCode()==Request.REQUEST_LOADMORE){
			pageIndex--;
		}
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
	public void onInit(int flag) {
		initData(Request.REQUEST_INIT);
	}
	private void initData(int i) {
		switch (i) {
		case Request.REQUEST_REFRESH:
			// A refresh drops the cached pages for this class and starts again at page 0. The
			// initial load relies on pageIndex starting at 0.
			YHttps.clearCache("type=hospital&classid="+classid);
			pageIndex =0;
			break;
		case Request.REQUEST_LOADMORE:
			pageIndex ++;
			break;

		default:
			break;
		}
		String shi = getIntent().getStringExtra("shi");
		// A "shi" extra is passed through Code.de. Without it, the city cut from
		// MainActivity.location's address by subShi is passed through Code.en, and a null location
		// gives subShi an empty string.
		shi = shi==null?  Code.en(subShi(MainActivity.location==null ? null : MainActivity.location.getAddrStr())) : Code.de(shi);
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPHOSPITAL).putParam("type", "hospital").putParam("region", shi).putParam("classid", classid+"").putParam("pageindex", pageIndex+"");
		// Responses are cached for 3600 seconds under the URL without auth parameters, so
		// repeating the same page within that time can return the stored result.
		YHttps.getJSONObject(Request.newInstance(this)
				.setUrl(url.toString())
				.setCacheKey(url.getNoAuthUrl())
				.setAliveSecond(3600L)
				.setRequestCode(i));
	}
	
	/**
	 * Returns the text after the first 省 through the first 市, so "X省Y市Z区" gives "Y市". With no 省 it
	 * starts at 0. With no 市, or a null address, it gives an empty string.
	 */
	private String subShi(String str){
		if(str==null || !str.contains("市")){
			return "";
		}
		return str.substring(str.indexOf("省")+1,str.indexOf("市")+1);
	}
}
