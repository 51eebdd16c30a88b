/*
 * Shows one doctor's profile in a list header, with one of three paged lists below it that the
 * user switches between with tabs. onCreate builds the list and header, requests the doctor record
 * and requests the first page of TAB_CONSULTING. Every response comes back through
 * onGetJsonObjectSuccess and is routed by its request tag: "refreshData-*" tags replace a tab's
 * list, and "LoadMore-*" tags append to it and advance that tab's page counter. A single adapter
 * reads mTab to pick both the list and the row layout. The tab buttons change mTab and slide the
 * indicator. The follow row runs a flip animation whose midpoint toggles the checkbox, and that
 * toggle sends the follow or unfollow request.
 */
package com.telrono.chat99.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.UserPingLun;
import com.telrono.chat99.bean.UserZixunGuo;
import com.telrono.chat99.listener.DefaultBitmapLoadCallBack;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.view.CircleBitmapDisplayer;
import com.telrono.chat99.view.YSelectorRelativeLayout;
import com.selledex.android.adpter.YBaseAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YBitmaps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * Lint's CutPasteId check is suppressed because onGetDoctorSuccess looks up
 * tv_doctor_header_guanzhu and cb_doctor_header_guanzhu twice each, once into locals and once into
 * fields.
 */
@SuppressLint("CutPasteId")
public class DoctorActivity extends YPBActivity implements XListView.IXListViewListener {

	/**
	 * initListView dereferences this in onCreate, so the annotation binding must already be done
	 * by the time onCreate runs.
	 */
	@FindView(id = R.id.list)
	XListView mListView;

	/**
	 * Its click listener is attached only in onGetDoctorSuccess, so tapping it does nothing until
	 * the doctor record has loaded.
	 */
	@FindView(id = R.id.bottom_rl_ziXunBtn)
	YSelectorRelativeLayout rlConsultation;

	/**
	 * Inflated once in initListView and added as the list's header; initIndicator and
	 * onGetDoctorSuccess look up all their views inside it.
	 */
	private View header;
	/**
	 * Read from the intent extra "doctorId" and sent as the "doctor" or "doctorid" parameter of
	 * every request.
	 */
	private String doctorId;
	/**
	 * Stays null until the "getDoctorById" response is parsed; onGetDoctorSuccess reads it and the
	 * consult button passes it on as the "doctor" extra.
	 */
	Doctor doctor;
	//zixun
	private List<UserZixunGuo> userZixunGuos;
	//guanzhu
	private List<UserZixunGuo> userGuanZhuGuos;
	//pinglun
	private List<UserPingLun> userPingLuns;
	
	ImageView mIndicator;
	YBaseAdapter adapter;
	
	/**
	 * Used only for avatars in list rows. The header avatar is loaded through YXUtils instead.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().
			showImageOnLoading(R.drawable.ic_touxiang_default)
			.showImageForEmptyUri(R.drawable.ic_touxiang_default).
			showImageOnFail(R.drawable.ic_touxiang_default).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.displayer(new CircleBitmapDisplayer())
			.build();
	/**
	 * Read by the adapter's getView and getCount, onRefresh and onLoadMore, so it decides which
	 * list every refresh, page load and redraw acts on.
	 */
	private int mTab = TAB_CONSULTING;
	/**
	 * The tab values 0, 1 and 2 also set the indicator's position: tab n sits at n *
	 * mIndicatorWidth.
	 */
	private static final int TAB_CONSULTING =0;
	private static final int TAB_ATTENTION =1;
	private static final int TAB_COMMENT =2;
	/**
	 * Each counter holds the index of the last page loaded for its tab. refreshData sets it to 0,
	 * onLoadMore asks for counter+1, and only a successful LoadMore response increments it, so a
	 * failed load asks for the same page again.
	 */
	private int pageAttention;
	private int pageComment;
	private int pageConsulting;

	/**
	 * Start point of the next indicator slide, so each animation begins where the previous one
	 * ended.
	 */
	private int mLastIndicatorX;
	/**
	 * One third of width_common, matching three equal tabs.
	 */
	private int mIndicatorWidth;
	/**
	 * Indicator slide time in milliseconds.
	 */
	private long duration = 200;
	Map<Integer, Integer> tabPageMap = new HashMap<>();

	/**
	 * Both are assigned in onGetDoctorSuccess and stay null until the doctor record arrives; the
	 * follow listeners read them.
	 */
	CheckBox guanZhuCheckBox;
	TextView guanZhuText;
	/**
	 * initListView must run before any response handler, because it creates the header and the
	 * adapter that those handlers use; initDoctor and refreshData only send asynchronous requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor);
		initListView();
		initDoctor();
		Actionbars.initWithBack(this,findViewById(R.id.actionbar),"医生详情");
		refreshData(TAB_CONSULTING);
	}

	/**
	 * 获取医生信息
	 */
	private void initDoctor() {
		// getStringExtra returns null when the extra is absent, so doctorId is null in that case.
		doctorId = getIntent().getStringExtra("doctorId");
		Yr.log(doctorId);
		// The progress indicator is dismissed in onGetJsonObjectSuccess, whichever request answers
		// first.
		showPb();
		// Asks for type "doctorinfo" for this doctor, on behalf of the user whose getIid() value
		// is sent as "id".
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).
				putParam("type", "doctorinfo").
				putParam("doctor", doctorId).
				putParam("id", ChatApp.getUser_2().getIid()+"");
		// The tag "getDoctorById" is what routes the response to onGetDoctorSuccess.
		getJsonObjectByVolley("getDoctorById", url.toString(),url.getNoAuthUrl());
	}

	/**
	 * 刷新数据
	 * @param tab 0=TAB_CONSULTING , 1=TAB_ATTENTION , 2=TAB_COMMENT
	 */
	private void refreshData(int tab) {
		switch (tab) {
		case TAB_CONSULTING:
			pageConsulting = 0;
			Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).
					putParam("type", "stackuser").
					putParam("pageindex", "0").
					putParam("id", ChatApp.getUser_2().getIid()+"").
					putParam("doctor", doctorId);
			getJsonObjectByVolley("refreshData-TAB_CONSULTING", url.toString(),url.getNoAuthUrl());
			break;
		case TAB_ATTENTION:
			pageAttention = 0;
			Urls.Url urlGuanzhu = Urls.getUrl(Urls.TYPE_APPUSER).
					putParam("type", "followuser").
					putParam("pageindex", "0").
					putParam("id", ChatApp.getUser_2().getIid()+"").
					putParam("doctor", doctorId);
			getJsonObjectByVolley("refreshData-TAB_ATTENTION", urlGuanzhu.toString(),urlGuanzhu.getNoAuthUrl());
			break;
		case TAB_COMMENT:
			pageComment = 0;
			// Comments use a different endpoint type and different parameter names ("userid",
			// "doctorid") from the other two tabs.
			Urls.Url urlPl = Urls.getUrl(Urls.TYPE_APPCOMMENT).
					putParam("type", "commentlist").
					putParam("pageindex", "0").
					putParam("userid", ChatApp.getUser_2().getIid()+"").
					putParam("doctorid", doctorId);
			getJsonObjectByVolley("refreshData-TAB_COMMENT", urlPl.toString(),urlPl.getNoAuthUrl());
			break;

		default:
			break;
		}
	}
	@Override
	protected void onGetJsonObjectSuccess(String requestTag,String noEnCodeUrl,String url, JSONObject t) {
		super.onGetJsonObjectSuccess(requestTag,noEnCodeUrl,url, t);
		mListView.stopRefresh();
		dismissPb();
		try {
			if(requestTag.equals("refreshData-TAB_CONSULTING")){
				List<UserZixunGuo> list = YJsons1.JSONArrayToBeanListF(t.getJSONObject("data").getJSONArray("list"),UserZixunGuo.class);
				userZixunGuos = list;
				// Passes the number of rows now held together with the server's "totalcount" to
				// the list, after the list has been replaced.
				mListView.checkContentForFooter(userZixunGuos.size(),t.getJSONObject("data").getInt("totalcount"));
				adapter.notifyDataSetChanged();
			}else if(requestTag.equals("getDoctorById")){
				Yr.d(t);
				// onGetDoctorSuccess must run only after doctor is assigned, because it reads
				// doctor throughout.
				doctor = YJsons1.JSONObjToBeanF(t.getJSONObject("data"), Doctor.class);
				onGetDoctorSuccess();
			}else if(requestTag.equals("refreshData-TAB_ATTENTION")){
				//关注
				List<UserZixunGuo> list = YJsons1.JSONArrayToBeanListF(t.getJSONObject("data").getJSONArray("list"),UserZixunGuo.class);
				userGuanZhuGuos = list;
				mListView.checkContentForFooter(userGuanZhuGuos.size(),t.getJSONObject("data").getInt("totalcount"));
				adapter.notifyDataSetChanged();
			}else if(requestTag.equals("refreshData-TAB_COMMENT")){
				//评论
				userPingLuns = YJsons1.JSONArrayToBeanListF(t.getJSONObject("data").getJSONArray("list"),UserPingLun.class);
				mListView.checkContentForFooter(userPingLuns .size(),t.getJSONObject("data").getInt("totalcount"));
				adapter.notifyDataSetChanged();
			}else{
				// Reached for every tag not handled above, so the load-more spinner stops even for
				// responses that match no branch below.
				mListView.stopLoadMore();
				if(requestTag.equals("LoadMore-TAB_CONSULTING")){
					List<UserZixunGuo> list = YJsons1.JSONArrayToBeanListF(t.getJSONObject("data").getJSONArray("list"),UserZixunGuo.class);
					// Appends before incrementing the page counter. For example, after a refresh
					// pageConsulting is 0, the first load-more asks for pageindex 1, and this
					// success sets the counter to 1, so the next load-more asks for 2.
					userZixunGuos.addAll(list);
					pageConsulting++;
					mListView.checkContentForFooter(userZixunGuos.size(),t.getJSONObject("data").getInt("totalcount"));
					adapter.notifyDataSetChanged();
				}else if(requestTag.equals("LoadMore-TAB_ATTENTION")){
					//关注
					List<UserZixunGuo> list = YJsons1.JSONArrayToBeanListF(t.getJSONObject("data").getJSONArray("list"),UserZixunGuo.class);
					userGuanZhuGuos.addAll(list);
					pageAttention++;
					mListView.checkContentForFooter(userGuanZhuGuos.size(),t.getJSONObject("data").getInt("totalcount"));
					adapter.notifyDataSetChanged();
				}else if(requestTag.equals("LoadMore-TAB_COMMENT")){
					//评论
					userPingLuns.addAll(YJsons1.JSONArrayToBeanListF(t.getJSONObject("data").getJSONArray("list"),UserPingLun.class));
					pageComment++;
					mListView.checkContentForFooter(userPingLuns.size(),t.getJSONObject("data").getInt("totalcount"));
					adapter.notifyDataSetChanged();
				}
			
			}
		
		} catch (Exception e) {
			Yr.logError(e);
		}
	}

	/**
	 * Fills the header from doctor, wires the follow toggle, the certificate image and the consult
	 * button. It needs header inflated and doctor non-null.
	 */
	private void onGetDoctorSuccess() {
		TextView tv_doctor_header_name = (TextView) header.findViewById(R.id.tv_doctor_header_name);
		TextView tv_doctor_header_zhicheng = (TextView) header.findViewById(R.id.tv_doctor_header_zhicheng);
		TextView tv_doctor_header_dizhi = (TextView) header.findViewById(R.id.tv_doctor_header_dizhi);
		TextView tv_doctor_header_keshi = (TextView) header.findViewById(R.id.tv_doctor_header_keshi);
		TextView tv_doctor_header_zuozhenshijian = (TextView) header.findViewById(R.id.tv_doctor_header_zuozhenshijian);
		TextView tv_doctor_header_guanzhu = (TextView) header.findViewById(R.id.tv_doctor_header_guanzhu);
		TextView tv_doctor_header_zixunrenshu = (TextView) header.findViewById(R.id.tv_doctor_header_zixunrenshu);
		TextView tv_doctor_header_pingjia = (TextView) header.findViewById(R.id.tv_doctor_header_pingjia);
		TextView tv_doctor_header_fensi = (TextView) header.findViewById(R.id.tv_doctor_header_fensi);
		TextView tv_doctor_header_zhuanyeshuiping = (TextView) header.findViewById(R.id.tv_doctor_header_zhuanyeshuiping);
		TextView tv_doctor_header_fuwutaidu = (TextView) header.findViewById(R.id.tv_doctor_header_fuwutaidu);
		TextView tv_doctor_header_huifusudu = (TextView) header.findViewById(R.id.tv_doctor_header_huifusudu);
		TextView tv_doctor_header_shanchang = (TextView) header.findViewById(R.id.tv_doctor_header_shanchang);
		TextView tv_doctor_header_jianjie = (TextView) header.findViewById(R.id.tv_doctor_header_jianjie);
		TextView tv_doctor_header_zhizaohao = (TextView) header.findViewById(R.id.tv_doctor_header_zhizaohao);
		final ImageView iv_doctor_header_renzhengxinxi = (ImageView) header.findViewById(R.id.iv_doctor_header_renzhengxinxi);
		CheckBox cb_doctor_header_guanzhu = (CheckBox) header.findViewById(R.id.cb_doctor_header_guanzhu);
		ImageView iv_doctor_header_touxiang = (ImageView) header.findViewById(R.id.iv_doctor_header_touxiang);
		ImageView iv_doctor_header_zhuanyeshuiping = (ImageView) header.findViewById(R.id.iv_doctor_header_zhuanyeshuiping);
		ImageView iv_doctor_header_fuwutaidu = (ImageView) header.findViewById(R.id.iv_doctor_header_fuwutaidu);
		ImageView iv_doctor_header_huifusudu = (ImageView) header.findViewById(R.id.iv_doctor_header_huifusudu);
		final View renZhengRl = header.findViewById(R.id.doctor_rl_renZheng);
		// These fields refer to the same views as tv_doctor_header_guanzhu and
		// cb_doctor_header_guanzhu above, because the ids are the same; they are stored as fields
		// so the listeners can reach them.
		guanZhuText  = (TextView) header.findViewById(R.id.tv_doctor_header_guanzhu);
		guanZhuCheckBox = (CheckBox) header.findViewById(R.id.cb_doctor_header_guanzhu);
		//设置关注状态
		guanZhuCheckBox.setChecked(doctor.getIsfollow()==0?false : true );
		View guanZhuRl = header.findViewById(R.id.doctor_rl_guanZhu);
		guanZhuRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared flag is cleared so that the midpoint toggle below fires exactly once
				// for this animation run.
				isChanged = false;
				Yr.log();
				if(guanZhuCheckBox.isChecked()){
					//将执行取消关注
					ValueAnimator vao = ValueAnimator.ofFloat(0,180).setDuration(500);
					vao.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							Float value = (Float) animation.getAnimatedValue();
							guanZhuCheckBox.setRotationY(value);
							if(value<=90){
								float scaleX = 1 - value/90*0.5f;
								Yr.logValues(15, value,scaleX);
								guanZhuCheckBox.setScaleX(scaleX);
								guanZhuCheckBox.setScaleY(scaleX);
							}else{
								float scaleX =  0.5f + (value-90)/90*0.5f;
								guanZhuCheckBox.setScaleX(scaleX);
								guanZhuCheckBox.setScaleY(scaleX);
							}
							// Once the animation is more than half done, unchecking the box fires
							// the change listener, which sends "removefollow". The isChanged flag
							// stops later frames from toggling it again.
							if(animation.getAnimatedFraction()>0.5f&&!isChanged){
								isChanged = true;
								guanZhuCheckBox.setChecked(false);
							}
						}
					});
					vao.start();
				}else{
					//将执行关注
					ValueAnimator vao = ValueAnimator.ofFloat(180,360).setDuration(500);
					vao.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							Float value = (Float) animation.getAnimatedValue();
							guanZhuCheckBox.setRotationY(value);
							Yr.logValues(15, animation.getAnimatedFraction(),animation.getAnimatedFraction(),animation.getDuration());
							if(value<=270){
								float scaleX = 1 - (value-180)/90*0.5f;
								guanZhuCheckBox.setScaleX(scaleX);
								guanZhuCheckBox.setScaleY(scaleX);
							}else{
								float scaleX =  0.5f + (value-270)/90*0.5f;
								guanZhuCheckBox.setScaleX(scaleX);
								guanZhuCheckBox.setScaleY(scaleX);
							}
							if(animation.getAnimatedFraction()>0.5f&&!isChanged){
								isChanged = true;
								guanZhuCheckBox.setChecked(true);
							}
						}
					});
					vao.start();
				}
			}
		});
		final ImageView iv_doctor_header_zhuangtai = (ImageView) header.findViewById(R.id.iv_doctor_header_zhuangtai);
		iv_doctor_header_zhuangtai.setVisibility(doctor.getTime()!=null&&doctor.getTime().length()!=0?View.VISIBLE:View.GONE);//当时间不为空,即医生在坐诊时刷新为在线状态
		// Every change, including the midpoint toggle of the flip, sends addfollow or removefollow
		// under the tag "guanzhu". The label changes at once, without waiting for the response.
		guanZhuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).
							putParam("type", "addfollow").
							putParam("id", ChatApp.getUser_2().getIid()+"").
							putParam("doctor", doctorId);
					getJsonObjectByVolley("guanzhu", url.toString(), url.getNoAuthUrl());
					guanZhuText.setText("已关注");
				}else{
					Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).
							putParam("type", "removefollow").
							putParam("id", ChatApp.getUser_2().getIid()+"").
							putParam("doctor", doctorId);
					getJsonObjectByVolley("guanzhu", url.toString(),url.getNoAuthUrl());
					guanZhuText.setText(" 关注");
				}
			}
		});
		tv_doctor_header_name.setText(doctor.getRealname());
		tv_doctor_header_zhicheng.setText(doctor.getTitle());
		tv_doctor_header_dizhi.setText(doctor.getProvince()+ " " + doctor.getCity());
		tv_doctor_header_zhizaohao.setText(doctor.getDoctornum());
		// Shows the hospital alone when the department is empty, and otherwise shows
		// "hospital-department".
		if(TextUtils.isEmpty(doctor.getDepartment()))tv_doctor_header_keshi.setText(doctor.getHospital());
		else tv_doctor_header_keshi.setText(doctor.getHospital() +"-"+ doctor.getDepartment());
		tv_doctor_header_zuozhenshijian.setText(doctor.getTime());
		
		if(doctor.getIsfollow()>0){
			cb_doctor_header_guanzhu.setChecked(true);
			tv_doctor_header_guanzhu.setText("已关注");
		}else{
			tv_doctor_header_guanzhu.setText("关注");
			cb_doctor_header_guanzhu.setChecked(false);
		}
		// The counts have "" appended so that setText receives text; setText(int) would treat the
		// number as a resource id.
		tv_doctor_header_zixunrenshu.setText(doctor.getAskcount()+"");
		tv_doctor_header_pingjia.setText(doctor.getCommentcount()+"");
		tv_doctor_header_fensi.setText(doctor.getFriendcount()+"");
		// Each score is compared with the doctor's own threshold (getTlevel, getTattitude or
		// getTspeed). A score at or above it shows ic_doctor_header_zhibiao_shang, otherwise
		// ic_doctor_header_zhibiao_xia. For example, 4.5 against a threshold of 4.0 shows the
		// first icon.
		double plevelscore = doctor.getPlevelscore();
		double sattitudescore = doctor.getSattitudescore();
		double aspeedscore = doctor.getAspeedscore();
		tv_doctor_header_zhuanyeshuiping.setText(plevelscore+"");
		tv_doctor_header_fuwutaidu.setText(sattitudescore+"");
		tv_doctor_header_huifusudu.setText(aspeedscore+"");
		iv_doctor_header_zhuanyeshuiping.setImageResource(plevelscore>=doctor.getTlevel()?R.drawable.ic_doctor_header_zhibiao_shang : R.drawable.ic_doctor_header_zhibiao_xia);
		iv_doctor_header_fuwutaidu.setImageResource(sattitudescore>= doctor.getTattitude()?R.drawable.ic_doctor_header_zhibiao_shang : R.drawable.ic_doctor_header_zhibiao_xia);
		iv_doctor_header_huifusudu.setImageResource(aspeedscore>= doctor.getTspeed()?R.drawable.ic_doctor_header_zhibiao_shang : R.drawable.ic_doctor_header_zhibiao_xia);
		tv_doctor_header_shanchang.setText(doctor.getGoodat());
		tv_doctor_header_jianjie.setText(doctor.getIntro());
		
		// The header avatar goes through YXUtils with DefaultBitmapLoadCallBack rather than the
		// circular options used for list rows.
		YXUtils.display(doctor.getImgurl(), iv_doctor_header_touxiang,new DefaultBitmapLoadCallBack());
		Yr.log(doctor.getImg());
		// With no certificate image URL, the whole doctor_rl_renZheng row is hidden.
		if(TextUtils.isEmpty(doctor.getImg())){
			Yr.log(renZhengRl);
			renZhengRl.setVisibility(View.GONE);
		}else{
			// The loaded bitmap is rotated by -90 before display. The click listener is attached
			// only after a successful load, and the failure callback is empty, so the image cannot
			// be tapped before it loads or after it fails.
			YXUtils.display(doctor.getImg(), iv_doctor_header_renzhengxinxi,new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {}
				@Override
				public void onLoadCompleted(ImageView container, String uri, 
						final Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {
					final Bitmap bm  = YBitmaps.rotate(bitmap, -90);
					container.setImageBitmap(bm);
					iv_doctor_header_renzhengxinxi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DoctorActivity.this, BigImgActivity.class);
							// The full-size image is too big for an intent: it goes as a PNG file
							// whose path is the extra "bitmap".
							File file = new File(getCacheDir(), "bigimg.png");
							YBitmaps.writeBitmapToFile(bm, file);
							intent.putExtra("bitmap", file.getPath());
							Activities.startActivity(DoctorActivity.this, intent);
						}
					});
				}
			});
		}
		
		// The consult screen receives the whole doctor object as the "doctor" extra, so this can
		// only be wired after doctor is loaded.
		rlConsultation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activities.startActivity(DoctorActivity.this, new Intent(DoctorActivity.this, ProblemDescriptionActivity.class).putExtra("doctor", doctor));
			}
		});
	}

	/**
	 * getDimension returns pixels as a float and the cast truncates it. For example, a
	 * width_common of 1080 px gives an indicator 360 px wide.
	 */
	private void initIndicator(View header) {
		mIndicator = (ImageView) header.findViewById(R.id.iv_doctor_header_tab_indicator);
		mIndicatorWidth = (int) (getResources().getDimension(R.dimen.width_common)/3);
		ViewGroup.LayoutParams lp = mIndicator.getLayoutParams();
		lp.width = mIndicatorWidth;
		mIndicator.setLayoutParams(lp);
	}

	/**
	 * The header is added before setAdapter, which ListView requires on releases before API 19.
	 * The activity itself receives the pull-to-refresh and load-more callbacks.
	 */
	private void initListView() {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		header = getHeader();
		//添加头部
		mListView.addHeaderView(header);
		//初始化指示器
		initIndicator(header);
		//初始化填充
		adapter = new YBaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view=null;
				switch (mTab) {
				case TAB_CONSULTING:
					view = getZiXunAndGuanZhuView(userZixunGuos,position,getLayoutInflater().inflate(R.layout.layout_doctor_list_item_zixun, null));
					break;
				case TAB_ATTENTION:
					view = getZiXunAndGuanZhuView(userGuanZhuGuos,position,getLayoutInflater().inflate(R.layout.layout_doctor_list_item_zixun, null));
					break;
				case TAB_COMMENT:
					view = getPingLunView(userPingLuns,position,getLayoutInflater().inflate(R.layout.layout_doctor_list_item_pinglun, null));
					break;
				default:
					break;
				}
				return view;
			}

			/**
			 * 获取评论界面
			 * @param userPingLuns
			 * @param position
			 * @param inflate
			 * @return
			 */
			private View getPingLunView(List<UserPingLun> userPingLuns,int position, View inflate) {
				// The avatar's tag holds [position, list] so that a shared click listener can find
				// the row's entry.
				UserPingLun user = userPingLuns.get(position);
				Yr.log(user);
				ImageView iv_doctor_list_item_pinglun_pingjia = (ImageView) inflate.findViewById(R.id.iv_doctor_list_item_pinglun_pingjia);
				ImageView view = (ImageView)inflate.findViewById(R.id.iv_doctor_list_item_pinglun_jiahao);
				ImageView iv_doctor_list_item_touxiang = (ImageView)inflate.findViewById(R.id.iv_doctor_list_item_touxiang);
				List<Object> params = new ArrayList<>();
				params.add(position);
				params.add(userPingLuns);
				iv_doctor_list_item_touxiang.setTag(params);
				iv_doctor_list_item_touxiang.setOnClickListener(jiaHaoYouClick);
				TextView tv_doctor_list_item_pinglun_pingjia = (TextView) inflate.findViewById(R.id.tv_doctor_list_item_pinglun_pingjia);
				// A status below 1, including negatives, shows ic_doctor_haoping. Exactly 1 shows
				// ic_doctor_zhongping, and anything above 1 shows ic_doctor_chaping.
				if(user.getStatus()< 1){
					iv_doctor_list_item_pinglun_pingjia.setImageResource(R.drawable.ic_doctor_haoping);
					tv_doctor_list_item_pinglun_pingjia.setText("好评");
				}else if(user.getStatus() == 1){
					iv_doctor_list_item_pinglun_pingjia.setImageResource(R.drawable.ic_doctor_zhongping);
					tv_doctor_list_item_pinglun_pingjia.setText("中评");
				}else{
					iv_doctor_list_item_pinglun_pingjia.setImageResource(R.drawable.ic_doctor_chaping);
					tv_doctor_list_item_pinglun_pingjia.setText("差评");
				}
				ImageLoader.getInstance().displayImage(user.getImgurl(), iv_doctor_list_item_touxiang, options,null);
				((TextView) inflate.findViewById(R.id.tv_doctor_list_item_pinglun_name)).setText(user.getNickname());
				((TextView) inflate.findViewById(R.id.tv_doctor_list_item_pinglun_neirong)).setText(user.getContent());
				((TextView) inflate.findViewById(R.id.tv_doctor_list_item_pinglun_shijian)).setText(user.getCreatedate());
				return inflate;
			}

			/**
			 * 获取咨询和关注中的View
			 * @param userZixunGuos 
			 * @param position
			 * @param inflate
			 * @return
			 */
			private View getZiXunAndGuanZhuView(List<UserZixunGuo> userZixunGuos, int position, View inflate) {
				// The consulting and attention tabs share this row layout and binding, and differ
				// only in which list is passed in.
				UserZixunGuo userZixunGuo = userZixunGuos.get(position);
				//头像
				ImageView iv_doctor_list_item_touxiang = (ImageView)inflate.findViewById(R.id.iv_doctor_list_item_touxiang);
				ImageLoader.getInstance().displayImage(userZixunGuo.getImgurl(),iv_doctor_list_item_touxiang, options,null);
				//头像的点击监听
				List<Object> params = new ArrayList<>();
				params.add(position);
				params.add(userZixunGuos);
				iv_doctor_list_item_touxiang.setTag(params);
				iv_doctor_list_item_touxiang.setOnClickListener(jiaHaoYouClick);
				((TextView)inflate.findViewById(R.id.tv_doctor_list_item_zixun_name)).setText(userZixunGuo.getNickname());
				((TextView)inflate.findViewById(R.id.tv_doctor_list_item_zixun_laizi)).setText("来自: "+userZixunGuo.getProvince()+" "+userZixunGuo.getCity());
				((TextView)inflate.findViewById(R.id.tv_doctor_list_item_zixun_shijian)).setText("最后咨询时间: " + userZixunGuo.getCreatedate());
				return inflate;
			}
			
			// A null or empty list counts as 0 rows, so a tab shows only the header until its
			// first response arrives.
			@Override
			public int getCount() {
				int count = -1;
				switch (mTab) {
				case TAB_CONSULTING:
					count = userZixunGuos!=null&&userZixunGuos.size()>0?userZixunGuos.size():0;
					break;
				case TAB_ATTENTION:
					count = userGuanZhuGuos!=null&&userGuanZhuGuos.size()>0?userGuanZhuGuos.size():0;
					break;
				case TAB_COMMENT:
					count = userPingLuns!=null&& userPingLuns.size()>0? userPingLuns.size():0;
					break;
				default:
					break;
				}
				return count;

			}
		};
		mListView.setAdapter(adapter);
	}

	/**
	 * 开始动画
	 * @param tab 0=TAB_CONSULTING , 1=TAB_ATTENTION , 2=TAB_COMMENT
	 */
	private void startIndicator(int tab) {
		Yr.log(tab);
		switch (tab) {
		case TAB_CONSULTING:
			Yr.log("TAB_CONSULTING");
			ObjectAnimator.ofFloat(mIndicator, "translationX",mLastIndicatorX,0).setDuration(duration).start();
			mLastIndicatorX = 0;
			break;
		case TAB_ATTENTION:
			Yr.log("TAB_ATTENTION");
			ObjectAnimator.ofFloat(mIndicator, "translationX",mLastIndicatorX,mIndicatorWidth).setDuration(duration).start();
			mLastIndicatorX =  mIndicatorWidth;
			break;
		case TAB_COMMENT:
			Yr.log("TAB_COMMENT");
			ObjectAnimator.ofFloat(mIndicator, "translationX",mLastIndicatorX, 2*mIndicatorWidth).setDuration(duration).start();
			mLastIndicatorX = mIndicatorWidth * 2;
			break;

		default:
			break;
		}
		
	}

	/**
	 * 咨询的点击
	 * @param v
	 */
	public void btn_zixun(View v){
		// Tapping the tab that is already selected does nothing. The consulting list is not
		// refetched here because onCreate already requested it.
		if(mTab != TAB_CONSULTING){
			mTab = TAB_CONSULTING;
			startIndicator(mTab); //执行动画
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关注的点击
	 * @param v
	 */
	public void btn_guanzhu(View v){
		if(mTab != TAB_ATTENTION){
			mTab = TAB_ATTENTION;
			startIndicator(mTab); //执行动画
			// Both branches notify, so the list switches to the new tab's rows, or to no rows,
			// immediately. Only a null or empty list also triggers refreshData.
			if(userGuanZhuGuos!=null&&userGuanZhuGuos.size()>0){
				adapter.notifyDataSetChanged();
			}else{
				adapter.notifyDataSetChanged();
				refreshData(mTab);
			}
		}
	}
	
	/**
	 * 评论的点击
	 * @param v
	 */
	public void btn_pinglun(View v){
		if(mTab != TAB_COMMENT){
			mTab = TAB_COMMENT;
			startIndicator(mTab); //执行动画
			if(userPingLuns!=null&&userPingLuns.size()>0){
				adapter.notifyDataSetChanged();
			}else{
				adapter.notifyDataSetChanged();
				refreshData(mTab);
			}
		}
	}
	
	/**
	 * 获取头部
	 * @return
	 */
	private View getHeader(){
		// With a null parent, the layout root's own layout_* attributes are not applied.
		return getLayoutInflater().inflate(R.layout.layout_doctor_header, null);
	}

	@Override
	public void onRefresh() {
		refreshData(mTab);
	}

	@Override
	public void onInit(int flags) {}

	@Override
	public void onLoadMore() {
		switch (mTab) {
		case TAB_CONSULTING:
			Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).
					putParam("type", "stackuser").
					putParam("pageindex", (pageConsulting+1)+"").
					putParam("id", ChatApp.getUser_2().getIid()+"").
					putParam("doctor", doctorId);
			Yr.d(url.getNoAuthUrl());
			getJsonObjectByVolley("LoadMore-TAB_CONSULTING", url.toString(),url.getNoAuthUrl());
			break;
		case TAB_ATTENTION:
			Urls.Url urlGuanzhu = Urls.getUrl(Urls.TYPE_APPUSER).
					putParam("type", "followuser").
					putParam("pageindex", (pageAttention+1)+"").
					putParam("id", ChatApp.getUser_2().getIid()+"").
					putParam("doctor", doctorId);
			getJsonObjectByVolley("LoadMore-TAB_ATTENTION", urlGuanzhu.toString(),urlGuanzhu.getNoAuthUrl());
			break;
		case TAB_COMMENT:
			Urls.Url urlPl = Urls.getUrl(Urls.TYPE_APPCOMMENT).
					putParam("type", "commentlist").
					putParam("pageindex", (pageComment+1)+"").
					putParam("userid", ChatApp.getUser_2().getIid()+"").
					putParam("doctorid", doctorId);
			getJsonObjectByVolley("LoadMore-TAB_COMMENT", urlPl.toString(),urlPl.getNoAuthUrl());
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 关注动画状态和头像的点击监听
	 */
	boolean isChanged = false;
	View.OnClickListener jiaHaoYouClick  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onGetJsonObjectError(String requestTag, VolleyError error) {
		super.onGetJsonObjectError(requestTag, error);
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

}
