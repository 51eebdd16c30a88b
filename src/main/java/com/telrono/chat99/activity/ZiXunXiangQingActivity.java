/*
 * Shows one article by the "id" intent extra: a single request returns the article, its comments
 * and the user's favourite status, and the list shows the article as a header with the comments
 * below it. The header is built only on the first successful load; later loads refresh the comment
 * adapter and reMenTv. Images in the article body are downloaded to the disk cache first, and once
 * every download has completed or failed, the body is rewritten to point at the local files and
 * loaded into the WebView. Toggling the favourite box and posting a comment send their own
 * requests, and both clear the cached detail response so that the next load shows the change.
 */
package com.telrono.chat99.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.ZiXunDetail;
import com.telrono.chat99.bean.ZiXunPingLun;
import com.telrono.chat99.utils.Code;
import com.telrono.chat99.utils.PhpUrl;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YSystems;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.http.YUrl;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.umeng_social.YShareManager;
import com.selledex.yutil.YPattern;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 资讯详情页
 */
public class ZiXunXiangQingActivity extends YPBActivity implements CompoundButton.OnCheckedChangeListener,TextWatcher,XListView.IXListViewListener{

	/**
	 * initHeader reassigns titleTv, sourceTv and contentWv to the views inside the inflated list
	 * header, and those are the views that get the text and page.
	 */
	@FindView(id = R.id.zixunxiangqing_tv_title)
	TextView titleTv;
	@FindView(id = R.id.zixunxiangqing_tv_source)
	TextView sourceTv;
	@FindView(id = R.id.zixundetail_wv_content)
	WebView contentWv;

	@FindView(id = R.id.iv_actionbar_shouCang)
	CheckBox shouCangCb;

	@FindView(id = R.id.zixundetail_view_list)
	XListView contentListView;
	@FindView (id = R.id.zixundetail_btn_pingLun)
	Button  pingLunBtn;
	@FindView(id = R.id.zixundetail_tv_pingLun)
	TextView pingLunTv;
	@FindView(id = R.id.zixundetail_et_pingLun)
	EditText pingLunEt;
	@FindView(id = R.id.zixundetail_rlBtn_pingLun)
	View pingLunRlBtn;
	@FindView(id = R.id.detail_rl_one)
	View oneRl;
	/**
	 * Assigned in initHeader; refresh reads it for text zoom, so refresh must not run before the
	 * header exists.
	 */
	private WebSettings settings;
	
	private TextView reMenTv;

	/**
	 * Null until the first detail response reaches initView. initView builds a new instance on
	 * every load, so isBig goes back to false after each reload.
	 */
	TextSize textSize;
	private YViews.ListViewScrollYSaver saver;

	private String id;
	/**
	 * Distinct image URLs found in the body, each with a "?width_height" suffix; its size is the
	 * number of load callbacks that must arrive before the page is shown.
	 */
	private HashSet<String> imgSet;
	/**
	 * Article HTML, rewritten in place as image loads complete and wrapped in a styled div before
	 * it is shown.
	 */
	private String body;

	private static final int REQUEST_GET_DETAIL = 0;
	/**
	 * Codes passed to setRequestCode for this screen's own requests and matched in
	 * onGetJSONObjectSuccess.
	 */
	private static final int REQUEST_ADD_SHOUCANG = 1;
	private static final int REQUEST_REMOVE_SHOUCANG = 2;
	private static final int REQUEST_ADD_PINGLUN = 3;
	

	private YSimAdapter adapter;

	/**
	 * False until the first detail response. It decides whether initData shows the spinner and
	 * whether initView builds the header or only refreshes the list.
	 */
	boolean isInitHeader ;
	/**
	 * Counts image callbacks, both successes and failures. It is never reset, so the page is
	 * loaded when the count reaches imgSet.size().
	 */
	int count =0;
	/**
	 * Set when a comment post succeeds, so that the following initView shows pingluresult and
	 * scrolls to the comments, then clears it.
	 */
	boolean isPinlun;
	private String pingluresult;
	/**
	 * Holds the size toggle and the title and source sizes. The constructor takes dimension
	 * resources in pixels, but refresh overwrites title and source with fixed values before they
	 * are applied.
	 */
	class TextSize{
		boolean isBig;
		float title;
		float source;
		float content;


		public TextSize(float title, float source, float content) {
			this.title = title;
			this.source = source;
			this.content = content;
		}
		@Override
		public String toString() {
			return "TextSize [isBig=" + isBig + ", title=" + title
					+ ", source=" + source + ", content=" + content + "]";
		}

	}
	YShareManager manager;

	/**
	 * Null until a detail response arrives; share does nothing while it is null.
	 */
	private ZiXunDetail detail;
	private List<ZiXunPingLun> pingLuns;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zi_xun_xiang_qing);
		// The share manager is set up before the first request so that share can use it as soon as
		// detail exists.
		initUmeng();
		initData(Request.REQUEST_INIT);

	}

	/**
	 * Only the Request.REQUEST_INIT and Request.REQUEST_REFRESH codes send a request. The spinner is shown only before the header
	 * exists, so later reloads run without it. A logged-out user is sent as userid -1. The
	 * response is cached for 3600 seconds, which is why callers clear "aid=" before reloading.
	 */
	private void initData(int request) {
		if(!isInitHeader){
			showPb();
		}
		this.id = getIntent().getStringExtra("id");
		switch (request) {
			case Request.REQUEST_INIT:
			case Request.REQUEST_REFRESH: 
				YUrl url = new PhpUrl().
						p("m", "detail").
						p("aid",id).
						p("userid",ChatApp.isLogined()?(ChatApp.getUser_2().getIid()+""):"-1").
						p("cache", "1");
				YHttps.getJSONObject(Request.newInstance(this)
						.yUrl(url)
						.setAliveSecond(3600L)
						.setRequestCode(request));
			break;

			default:
			break;
		}
	}
	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		// The spinner is dismissed for every response code, including those for the favourite and
		// comment requests.
		dismissPb();
		switch (request.getRequestCode()) {
		case REQUEST_ADD_SHOUCANG:
			Yr.toast(Code.de(response.jsonObject.getString("msg")));
			break;
		case REQUEST_REMOVE_SHOUCANG:
			Yr.toast(Code.de(response.jsonObject.getString("msg")));
			break;
		case REQUEST_ADD_PINGLUN:
			// After a successful comment post, the cached detail is dropped and reloaded. The
			// toast waits until initView sees isPinlun, so it appears together with the new
			// comment list.
			if(!Utils.isError(response)){
				pingluresult = Code.de(response.jsonObject.getString("msg"));
				isPinlun = true;
				Yr.d(""+isPinlun);
				YHttps.clearCache("aid="+id);
				initData(Request.REQUEST_INIT);
			}
			break;
		case Request.REQUEST_INIT:
		case Request.REQUEST_REFRESH:
			// The array is read by position: 0 is the article, 1 is an object whose "data" array
			// holds the comments, and 2 is an object whose boolean "status" is the favourite
			// state. When "data" is null, pingLuns keeps its previous list.
			detail = YJsons1.JSONObjToBeanF(response.jsonArray.getJSONObject(0), ZiXunDetail.class);
			if(!response.jsonArray.getJSONObject(1).isNull("data")){
				JSONArray pingLunJsonArray = response.jsonArray.getJSONObject(1).getJSONArray("data");
				if(pingLunJsonArray!=null){
					pingLuns = YJsons1.JSONArrayToBeanListF(pingLunJsonArray, ZiXunPingLun.class);
				}
			}
			contentListView.stop();
			// On the first response the change listener is not attached yet, so this does not send
			// a request. On later reloads it fires onCheckedChanged only when the server value
			// differs from the box's current state.
			shouCangCb.setChecked(response.jsonArray.getJSONObject(2).getBoolean("status"));
			initView();
			break;

		default:
			break;
		}


		}
	private void initView() {
		Yr.d();
		textSize = new TextSize(getResources().getDimension(R.dimen.ts_36px)
				,getResources().getDimension(R.dimen.ts_24px),getResources().getDimension(R.dimen.ts_28px));
		shouCangCb.setOnCheckedChangeListener(this);
		pingLunEt.addTextChangedListener(this);
		// Shows the comment count, with "0" when the response had no comment data.
		pingLunTv.setText(pingLuns == null? "0" : (pingLuns.size()+""));

		if(!isInitHeader){
			Yr.d();
			initHeader();
			isInitHeader = true;
			setRemenTv();
			contentListView.setXListViewListener(this);
			contentListView.setPullLoadEnable(false);			
			// The adapter reads the pingLuns field on every call, so assigning a new list and
			// calling notifyDataSetChanged is enough to show it.
			adapter = new YSimAdapter(){

				@Override
				public int[] getSubViewId(int position) {
					return new int[]{R.id.zixunxiangqing_list_item_rl_root, R.id.zixunxiangqing_list_item_iv_img,R.id.zixunxiangqing_list_item_tv_pingLunName,
							R.id.zixunxiangqing_list_item_tv_pingLunContent,R.id.zixunxiangqing_list_item_tv_pingLunTime};
				}

				@Override
				public int getLayoutRes(int position) {
					return R.layout.zixunxiangqing_list_item;
				}

				@Override
				protected void setUpView(int position, View layout) {
					ZiXunPingLun pingLun = pingLuns.get(position);
					YXUtils.display(pingLun.getImgurl(), $img(R.id.zixunxiangqing_list_item_iv_img),null);
					$text(R.id.zixunxiangqing_list_item_tv_pingLunContent).setText(pingLun.getContent());
					$text(R.id.zixunxiangqing_list_item_tv_pingLunName).setText(pingLun.getNickname());
					$text(R.id.zixunxiangqing_list_item_tv_pingLunTime).setText(pingLun.getCreatedate());

				}
				@Override
				public int getCount() {
					return pingLuns==null?0:pingLuns.size();
				}
			};
			contentListView.setAdapter(adapter);
		}else {
			Yr.d();
			adapter.notifyDataSetChanged();
			if(isPinlun){
				dismissPb();
				Yr.toast(new StringBuilder("" +pingluresult).toString());
				// Jumps to list position 2, the same position the comment-bar button scrolls to.
				contentListView.setSelection(2);
				isPinlun = false;
			}			
			setRemenTv();
		}

	}

	private void setRemenTv() {
		if(pingLuns==null || pingLuns.size() ==0){
			reMenTv.setVisibility(View.GONE );
		}else{
			reMenTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs detail to be set, because it fills the header from it right away.
	 */
	private void initHeader() {
		Yr.d();
		View header = getLayoutInflater().inflate(R.layout.zixunxiangqing_list_header, null);
		titleTv = (TextView) header.findViewById(R.id.zixunxiangqing_tv_title);
		reMenTv = (TextView) header.findViewById(R.id.zixunxiangqing_list_header_tv_reMen);
		sourceTv=(TextView) header.findViewById(R.id.zixunxiangqing_tv_source);
		contentWv  = (WebView) header.findViewById(R.id.zixundetail_wv_content);
		settings  = contentWv.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不用缓存。
		contentWv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops link clicks from navigating the WebView away from the
				// article.
				return true;
			}
		});


		titleTv.setText(detail.getTitle());
		sourceTv.setText("来源："+detail.getSource()+"  "+detail.getPubdate());

		body = detail.getBody();
		// 获取里面的图片地址
		String[] imgurls = YPattern.findMatchStrArr(body, "http://[^ ]*.((png)|(jpg))");
		imgSet =new HashSet<String>();
		for (String imgurl : imgurls) {
			int screenWidth = YViews.getScreenWidth(this);
			// The image size suffix is the screen width minus 60, with half that as the height: a
			// 1080 px screen gives "?1020_510".
			int imgWidth = screenWidth -60;
			int height = imgWidth/2;
			imgSet.add(imgurl+"?"+imgWidth+"_"+height);
		}
		// With no images, no callback will ever load the page, so it is loaded here directly. This
		// path skips the div wrapper and refresh.
		if(imgurls.length == 0){
			contentWv.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);	
		}
		Yr.log(imgSet);
		for (final String imgurl : imgSet) {
			YXUtils.display(imgurl, new ImageView(this), new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					// A failed image still counts toward the total, so the page still loads; that
					// image keeps its remote URL in the body.
					count ++;
					if(count==imgSet.size()){
						body = "<div style=\"background-color:#ffffff; font-size:14px;line-height:28px;\">"+body+"</div>";
						contentWv.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
						refresh();
					}
				}
				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					Yr.d("---uri:" + uri );
					Yr.d("---bitmap:" + bitmap.getWidth() + "x" +bitmap.getHeight());
					File bitmapFileFromDiskCache = YXUtils.getBitmapFileFromDiskCache(uri);
					// The "?w_h" suffix is cut off to get the URL as it appears in the body. Each
					// quoted occurrence of it is then replaced with the cached file path plus
					// width=100%.
					body = body.replaceAll("\""+uri.substring(0,uri.lastIndexOf("?"))+"\"", "\"file:///"+bitmapFileFromDiskCache+"\" width=100%");
					count ++;
					if(count==imgSet.size()){
						body = "<div style=\"background-color:#ffffff; font-size:14px;line-height:28px;\">"+body+"</div>";
						Yr.d(body);
						contentWv.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);	
						refresh();
					}
				}
			});
		}
		// The header is added before initView calls setAdapter; older ListView versions accept
		// header views only before an adapter is set.
		contentListView.addHeaderView(header);
	}


	@SuppressLint("NewApi")
	private void refresh() {
		// Large mode sets title 20, source 12→15 and zoom 120%; normal mode sets title 18, source
		// 12 and zoom 100%. The sizes are in sp, the TextView default unit.
		if(textSize.isBig){
			textSize.title = 20;
			textSize.source = 15;
			settings.setTextZoom(120);
		}else{
			textSize.title = 18;
			textSize.source = 12;
			settings.setTextZoom(100);
		}
		Yr.d(textSize);
		
		titleTv.setTextSize(textSize.title);		
		sourceTv.setTextSize(textSize.source);
	}



	
	public void onClick_iv_actionbar_share(View v){
		share();
	}

	/**
	 * Does nothing until a detail load has run initView and initHeader, which set textSize and
	 * settings.
	 */
	public void onClick_iv_actionbar_textSize(View v){
		if(textSize == null){
			return;
		}
		textSize.isBig = !textSize.isBig;
		refresh();
	}

	private void initUmeng() {
		manager = new YShareManager(this);
		manager.initQQShare("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
		.initWeiXin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
	}

	private void share() {
		if(detail!=null){
			manager
			.setTitle(detail.getTitle())
			.setContent(detail.getTitle())
			.setMediaUrl(imgSet.iterator().hasNext() ? imgSet.iterator().next():"")
			.setTargetUrl(detail.getUrl())
			.open()
			;							
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!ChatApp.isLogined()){
			// A logged-out user cannot keep the box checked; they are sent to LoginActivity
			// instead.
			shouCangCb.setChecked(false);
			Yr.toast("您还没登录哦~");
			startActivity(new Intent(this,LoginActivity.class));
		}else {
			Urls.Url url;
			if(isChecked){
				url = Urls.getUrl(Urls.TYPE_APPUSER)
				.putParam("type", "addarc")
				.putParam("arc", id)
				.putParam("id", ChatApp.getUser_2().getIid()+"");
				Yr.log(url.getNoAuthUrl());
				YHttps.getJSONObject(Request.newInstance(this)
						.setUrl(url.toString())
						.setRequestCode(REQUEST_ADD_SHOUCANG));
			}else{
				url = Urls.getUrl(Urls.TYPE_APPUSER)
				.putParam("type", "removearc")
				.putParam("arc", id)
				.putParam("id", ChatApp.getUser_2().getIid()+"");
				YHttps.getJSONObject(Request.newInstance(this)
						.setUrl(url.toString())
						.setRequestCode(REQUEST_REMOVE_SHOUCANG));
			}
			// Dropping the cached detail makes the next load return the new favourite state; the
			// server's message is shown in onGetJSONObjectSuccess.
			YHttps.clearCache("aid="+id);
		}
	}

	public void onClick_iv_actionbar_left(View v){
		finish();
	}


	@SuppressLint("NewApi")
	@Override
	protected void onTest() {
		super.onTest();
	}
	public void onClick_zixundetail_rlBtn_pingLun(View view){
		Yr.log();
		contentListView.setSelection(2);
	}


	public void onClick_zixundetail_btn_pingLun(View view){
		// The send button is visible only while the input has text, because onTextChanged swaps it
		// with the comment-bar button.
		if(!ChatApp.isLogined()){			
			startActivity(new Intent(this,LoginActivity.class));
			Yr.toast("请先登录");
		}else{
			Urls.Url url = Urls.getUrl(Urls.TYPE_APPCOMMENT)
					.putParam("type", "arccomment")
					.putParam("stackid", id)
					.putParam("userid", ChatApp.getUser_2().getIid()+"")
					.putParam("content", pingLunEt.getText().toString());
					Yr.i("----"+url.getNoAuthUrl());
					YHttps.getJSONObject(Request.newInstance(this)
							.setUrl(url.toString())
							.setRequestCode(REQUEST_ADD_PINGLUN));
			// Clearing the input runs onTextChanged, which hides the send button again. The
			// spinner stays up until the response handler dismisses it.
			pingLunEt.setText("");
			showPb();
			YSystems.hideInput(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the send button while there is text to post, and the comment-bar button otherwise.
		if(!TextUtils.isEmpty(s.toString())){
			pingLunBtn.setVisibility(View.VISIBLE);
			pingLunRlBtn.setVisibility(View.GONE);
		}else{
			pingLunBtn.setVisibility(View.GONE);
			pingLunRlBtn.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void onInit(int flag) {}

	@Override
	public void onRefresh() {
		// A pull-to-refresh goes through the same detail request, and its response is handled like
		// the initial one.
		initData(Request.REQUEST_REFRESH);
		
	}

	@Override
	public void onLoadMore() {
	}
}
