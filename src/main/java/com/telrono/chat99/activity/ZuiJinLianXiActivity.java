/*
 * Shows a pull-to-refresh list of Doctor rows and sends taps on a row to other screens. onCreate
 * sets the layout, then runs initData and initView in that order. initView configures the
 * XListView and installs an adapter that reads the shared list field for both the row count and
 * each row's data. Tapping the avatar opens DoctorActivity for that row. The row button opens
 * ProblemDescriptionActivity only after Utils.isLogined returns true.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.listener.ListItemClickListener;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.annotation.object.YActivity;
import com.selledex.android.imageload.YImageLoader;

import java.util.List;

import me.maxwin.view.XListView;

/**
 *  最近联系
 */
public class ZuiJinLianXiActivity extends YActivity implements XListView.IXListViewListener{
	/**
	 * Bound to R.id.list through the FindView annotation; initView dereferences it, so it must be
	 * set before initView runs.
	 */
	@FindView(id = R.id.list)
	XListView mListView ;
	/**定义数据*/
	private List<Doctor> list ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zui_jin_lian_xi);
		
		/**初始化数据*/
		initData();
		/**初始化UI*/
		initView();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
	}
	
	/**
	 * 更新界面
	 */
	private void initView(){
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		/**定义适配器*/
		mListView.setAdapter(new YSimpleAdapter() {
			@Override
			public int getCount() {
				// A null list counts as zero rows, so setUpView, which calls list.get without a
				// check, is not asked for a row while list is null.
				return list==null?0: list.size();
			}

			@Override
			public int[] getSubViewId() {
				return new int[] {
						R.id.iv_online_touxiang,
						R.id.iv_online_zhuangtai,
						R.id.tv_online_name,
						R.id.tv_online_zhicheng,
						R.id.tv_online_zixuncishu,
						R.id.tv_online_pingjiacishu,
						R.id.tv_online_guanzhurenshu,
						R.id.tv_online_zonghepingfen ,
						R.id.tv_online_changchang,
						R.id.tv_online_dizhi ,
						R.id.tv_online_yiyuan,
						R.id.btn_online ,
						R.id.tv_online_paidui};
			}

			@Override
			public int getLayoutRes() {
				return R.layout.layout_online_list_item;
			}

			@Override
			protected void setUpView(int pos, View layout) {
				Doctor doctor = list.get(pos);
				$text(R.id.tv_online_name).setText(doctor.getRealname());
				$text(R.id.tv_online_zhicheng).setText(doctor.getTitle());
				// Counts are turned into strings first because TextView.setText(int) would treat
				// the number as a string resource id.
				$text(R.id.tv_online_zixuncishu).setText(String.valueOf(doctor.getAskcount()));
				$text(R.id.tv_online_pingjiacishu).setText(String.valueOf(doctor.getCommentcount()));
				$text(R.id.tv_online_guanzhurenshu).setText(String.valueOf(doctor.getFriendcount()));
				$text(R.id.tv_online_zonghepingfen).setText(doctor.getComprescore()+"");
				$text(R.id.tv_online_changchang).setText("擅长: "+doctor.getGoodat());
				$text(R.id.tv_online_dizhi).setText(doctor.getCity());
				$text(R.id.tv_online_yiyuan).setText(doctor.getHospital()+"-"+doctor.getDepartment());
				
				int state = doctor.getOnline();
				/**排队*/
				$text(R.id.tv_online_paidui).setVisibility(View.GONE);
				
				// Maps the online value to the status icon: 0 gives the idle icon, 1 to 3 the busy
				// icon, 10000 no icon, and any other value the busy icon plus a queue count of
				// state minus 3, so 5 shows "2人排队".
				if(state==0){
					$img(R.id.iv_online_zhuangtai).setImageResource(R.drawable.ic_online_kongxian);
				}else if(state>0 && state<=3){
					$img(R.id.iv_online_zhuangtai).setImageResource(R.drawable.ic_online_manglu);
				}else if(state == 10000){
					$img(R.id.iv_online_zhuangtai).setImageDrawable(null);
				}else{
					$text(R.id.tv_online_paidui).setVisibility(View.VISIBLE);
					$img(R.id.iv_online_zhuangtai).setImageResource(R.drawable.ic_online_manglu);
					$text(R.id.tv_online_paidui).setText((state - 3)+"人排队");
				}
				
				
				
				YImageLoader.getInstance().desplay(doctor.getImgurl(),$img(R.id.iv_online_touxiang) );
				// The row position is stored as the tag so the click handler can look the doctor
				// up in list at tap time.
				$img(R.id.iv_online_touxiang).setTag(pos);
				$img(R.id.iv_online_touxiang).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Activities.startActivity(ZuiJinLianXiActivity.this, new Intent(ZuiJinLianXiActivity.this, DoctorActivity.class).putExtra("doctor", list.get((int)v.getTag())));
					}
				});
				$btn(R.id.btn_online).setOnClickListener(new ListItemClickListener(pos){
					@Override
					public void onClick(View v) {
						// The login intent carries the doctor too; the consultation screen is
						// started only when isLogined returns true.
						if(Utils.isLogined(ZuiJinLianXiActivity.this,new Intent(ZuiJinLianXiActivity.this, LoginActivity.class).putExtra("doctor", doctor))){
							Intent intent = new Intent(ZuiJinLianXiActivity.this, ProblemDescriptionActivity.class);
							intent.putExtra("doctor", doctor);
							Activities.startActivity(ZuiJinLianXiActivity.this, intent);
						};
					}
					
				});
				
			}
		});
		
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
	@Override
	public void onInit(int what) {
		
	}
}
