/*
 * Shows a paged list of the doctors the current user has either consulted or followed, chosen by
 * the "from" intent extra ("zixun" or "guanzhu"). initData asks for page 0 under a reload tag, and
 * onLoadMore asks for the next page under "loadmore". Both responses land in
 * onGetJsonObjectSuccess, which either replaces or extends mDoctors before notifying the adapter.
 * mPage is state shared by these paths: it is reset on reload, raised before a load-more and
 * lowered when that load-more fails. The adapter reads mDoctors directly, so the list must be
 * updated before notifyDataSetChanged is called.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.Problem;
import com.telrono.chat99.listener.DefaultBitmapLoadCallBack;
import com.telrono.chat99.listener.ListItemClickListener;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * As the pull listener of its own XListView, the activity receives onRefresh and onLoadMore when
 * the user pulls the list.
 */
public class DoctorListActivity extends YPBActivity implements XListView.IXListViewListener {
	@FindView(id = R.id.list)
	XListView mListView;

	private YSimpleAdapter adapter;

	/**
	 * Null until the first reload succeeds, and getCount treats null as an empty list.
	 */
	List<Doctor> mDoctors;

	/**
	 * Suppresses the refresh toast on the first successful load only, so later reloads show it.
	 */
	boolean isFirst = true;

	String mFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_doctor_list);

		// This value picks the title, the request type of both initData and onLoadMore, and the
		// response tag.
		mFrom = getIntent().getStringExtra("from");

		if ("zixun".equals(mFrom))
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "咨询过的医生");
		else
			Actionbars.initWithBack(this, findViewById(R.id.actionbar), "关注过的医生");

		initView();

		// The progress bar shown here is dismissed in both the success and the error callback.
		showPb();

		initData();
	}

	private void initData() {
		// Resetting to 0 makes a pull-to-refresh start again from the first page.
		mPage = 0;
		// When "from" is neither "zixun" nor "guanzhu", no request is sent.
		if ("zixun".equals(mFrom))
			getJSONObject(
					"getZiXun",
					Urls.getUrl(Urls.TYPE_APPUSER)
							.putParam("type", "myaskdoctor")
							.putParam("id",
									ChatApp.getUser_2().getIid() + "")
							.putParam("pageindex", mPage + "").toString(), null);
		else if ("guanzhu".equals(mFrom)) {
			getJSONObject(
					"getGuanZhu",
					Urls.getUrl(Urls.TYPE_APPUSER)
							.putParam("type", "myfollowdoctor")
							.putParam("id",
									ChatApp.getUser_2().getIid() + "")
							.putParam("pageindex", mPage + "").toString(), null);
		}
	}

	/**
	 * Tags "getZiXun" and "getGuanZhu" replace the whole list, and "loadmore" appends a page. A
	 * server error response shows the bottom footer, and for "loadmore" steps mPage back.
	 */
	@Override
	protected void onGetJsonObjectSuccess(String requestTag, String noEnCodeUrl, String url, JSONObject jsonObject) {
		super.onGetJsonObjectSuccess(requestTag, noEnCodeUrl, url, jsonObject);
		dismissPb();
		stopAnimation();
		try {
			if (Utils.isError(jsonObject)) {
				if ("loadmore".equals(requestTag))
					mPage--;
				mListView.showBottomFooter();
			} else {
				if (requestTag.equals("getZiXun")
						|| "getGuanZhu".equals(requestTag)) {
					// The first pass only clears the flag, so the initial load shows no toast.
					if (!isFirst) {
						Yr.toast("刷新成功");
					} else
						isFirst = false;
					// The whole list is replaced with a new list parsed from data.list.
					mDoctors = YJsons1.JSONArrayToBeanListF(jsonObject
							.getJSONObject("data").getJSONArray("list"),
							Doctor.class);
					Yr.log(mDoctors);
				} else if ("loadmore".equals(requestTag)) {
					Yr.toast("加载成功");
					ArrayList<Doctor> list = (ArrayList<Doctor>) YJsons1.JSONArrayToBeanListF(
							jsonObject.getJSONObject("data").getJSONArray("list"),
							Doctor.class);
					// For a load-more, the footer is checked against this page alone, with the
					// page size from Utils.getPageSize.
					mListView.checkContentForFooter(list, Utils.getPageSize(jsonObject));
					// Appending needs mDoctors set by an earlier reload; otherwise the exception
					// is caught below and only logged.
					mDoctors.addAll(list);
				}
				// After a full reload the footer is checked against the whole list, using the page
				// size from data.pagesize.
				if (!"loadmore".equals(requestTag))
					mListView.checkContentForFooter(mDoctors, jsonObject
							.getJSONObject("data").getInt("pagesize"));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// A missing key or a parse failure is only logged; the list keeps its old contents,
			// and the spinners were already stopped above.
			Yr.logError(e);
		}
	}

	/**
	 * Stops both the header and the footer animation, whichever request finished.
	 */
	private void stopAnimation() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	protected void onGetJsonObjectError(String requestTag, VolleyError error) {
		super.onGetJsonObjectError(requestTag, error);
		dismissPb();
		stopAnimation();
		// Stepping back makes the next load-more ask for the same page again.
		if ("loadmore".equals(requestTag))
			mPage--;
	}

	private void initView() {
		adapter = new YSimpleAdapter() {

			@Override
			public int getCount() {
				return mDoctors == null ? 0 : mDoctors.size();
			}

			@Override
			public int[] getSubViewId() {
				return new int[] { R.id.iv_online_touxiang,
						R.id.iv_online_zhuangtai, R.id.tv_online_name,
						R.id.tv_online_zhicheng, R.id.tv_online_zixuncishu,
						R.id.tv_online_pingjiacishu,
						R.id.tv_online_guanzhurenshu,
						R.id.tv_online_zonghepingfen,
						R.id.tv_online_changchang, R.id.tv_online_dizhi,
						R.id.tv_online_yiyuan, R.id.btn_online,
						R.id.tv_online_paidui, };
			}

			@Override
			public int getLayoutRes() {
				return R.layout.layout_online_list_item;
			}

			@Override
			protected void setUpView(int position, View v) {
				// Held final so the button listener can pass this same doctor into the login
				// intent.
				final Doctor doctor = mDoctors.get(position);

				$text(R.id.tv_online_name).setText(doctor.getRealname());
				$text(R.id.tv_online_zhicheng).setText(doctor.getTitle());
				$text(R.id.tv_online_zixuncishu).setText(
						doctor.getAskcount() + "");
				$text(R.id.tv_online_pingjiacishu).setText(
						doctor.getCommentcount() + "");
				$text(R.id.tv_online_guanzhurenshu).setText(
						doctor.getFriendcount() + "");
				$text(R.id.tv_online_zonghepingfen).setText(
						doctor.getComprescore() + "");
				$text(R.id.tv_online_changchang).setText(
						"擅长: " + doctor.getGoodat());
				$text(R.id.tv_online_dizhi).setText(doctor.getCity());
				$text(R.id.tv_online_yiyuan).setText(
						doctor.getHospital() + "-" + doctor.getDepartment());

				doctor.getOnline();

				// This list always hides the queue label and the online-status icon.
				$text(R.id.tv_online_paidui).setVisibility(View.GONE);
				$img(R.id.iv_online_zhuangtai).setVisibility(View.GONE);

				YXUtils.display(doctor.getImgurl(),
						$img(R.id.iv_online_touxiang),
						new DefaultBitmapLoadCallBack());

				// The tag is reset on every bind, so the click reads the doctor at this view's
				// current position.
				$img(R.id.iv_online_touxiang).setTag(position);
				$img(R.id.iv_online_touxiang).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// A guest goes to LoginActivity with Target "doctorInfo" and the
								// doctor id as a string, and a logged-in user goes straight to
								// DoctorActivity.
								if (!ChatApp.isLogined()) {
									Integer id = mDoctors.get(
											(Integer) v.getTag()).getId();
									Yr.log(id);
									Activities
											.startActivity(DoctorListActivity.this, new Intent(
													DoctorListActivity.this,
													LoginActivity.class).putExtra(
													"Target", "doctorInfo").putExtra(
													"doctorId", id + ""));
								} else {
									Activities.startActivity(DoctorListActivity.this,
											new Intent(DoctorListActivity.this,
													DoctorActivity.class).putExtra(
													"doctorId", mDoctors.get(
															(Integer) v.getTag()).getId()
															+ ""));
								}
							}
						});

				$btn(R.id.btn_online).setOnClickListener(
						new ListItemClickListener(position) {

							@Override
							public void onClick(View v) {
								final Doctor clickDoctor = mDoctors
										.get(getPosition());
								// Utils.isLogined receives a login intent that carries the whole
								// Doctor under the "doctorId" key.
								boolean isLogined = Utils
										.isLogined(
												DoctorListActivity.this,
												new Intent(
														DoctorListActivity.this,
														LoginActivity.class)
														.putExtra("doctorId",
																doctor));
								if (isLogined) {
									Utils.tiWen(DoctorListActivity.this, "0",
											new Utils.OnTiWenListener() {

												@Override
												public boolean onTiWenSuccess(
														Doctor doc,
														Problem problem) {
													// When the returned problem belongs to the clicked
													// doctor, the chat opens with from "record"; any
													// other result opens the problem description screen
													// for that doctor.
													if (problem != null
															&& problem
																	.getDoctorId() == clickDoctor
																	.getId()) {
														DoctorListActivity.this.startActivity(new Intent(
																DoctorListActivity.this,
																ChatActivity.class)
																.putExtra(
																		"doctor",
																		clickDoctor)
																.putExtra(
																		"problem",
																		problem)
																.putExtra(
																		"from",
																		"record"));
													} else {
														Activities
																.startActivity(
																		DoctorListActivity.this,
																		new Intent(
																				DoctorListActivity.this,
																				ProblemDescriptionActivity.class)
																				.putExtra(
																						"doctor",
																						clickDoctor));
													}
													return true;
												}

											});
								}
							}

						});

			}
		};

		// Turning on both pull directions is what makes onRefresh and onLoadMore fire.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

		mListView.setXListViewListener(this);

		mListView.setAdapter(adapter);

		// A tap on a row only logs its position; navigation happens through the avatar and the
		// button.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Yr.log(position);
			}
		});
	}

	@Override
	public void onInit(int requestCode) {

	}

	private void onGetDoctors() {
	}

	public void getDoctors() {
	}

	int mPage;

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
		// mPage advances before the request is sent; initData sets it back to 0, and a failed
		// load-more steps it back by one.
		mPage++;
		// Any value other than "zixun" requests followed doctors here.
		if ("zixun".equals(mFrom))
			getJsonObjectByVolley(
					"loadmore",
					Urls.getUrl(Urls.TYPE_APPUSER)
							.putParam("type", "myaskdoctor")
							.putParam("id",
									ChatApp.getUser_2().getIid() + "")
							.putParam("pageindex", mPage + "").toString(), null);
		else {
			getJsonObjectByVolley(
					"loadmore",
					Urls.getUrl(Urls.TYPE_APPUSER)
							.putParam("type", "myfollowdoctor")
							.putParam("id",
									ChatApp.getUser_2().getIid() + "")
							.putParam("pageindex", mPage + "").toString(), null);
		}
	}
}
