/*
 * Lists the transit routes of a route search already stored in Const.transitRouteResult, with
 * MainActivity.address as the start and the end extra as the destination. Each row shows the
 * route's lines, its duration, step count and distance, and a number. A tap returns that route's
 * index to the caller and closes the screen.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.example.lib_test.YMapHelper;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.utils.Actionbars;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.yutil.YMath;

import java.util.List;

import me.maxwin.view.XListView;

public class LuXianActivity extends YPBActivity {

	@FindView(id=R.id.luxian_iv_qiDian)ImageView qiDianIv;
	@FindView(id=R.id.luxian_iv_zhongDian)ImageView zhongDianIv;
	@FindView(id=R.id.luxian_tv_qiDian)TextView qiDianTv;
	@FindView(id=R.id.luxian_tv_zhongDian)TextView zhongDianTv;
	@FindView(id=R.id.luxian_rl_qiDian)View qiDianRl;
	@FindView(id=R.id.luxian_rl_zhongDian)View zhongDianRl;
	@FindView(id=R.id.luxian_view_list)XListView listView;
	@FindView(id=R.id.luxian_line)View lineLuxian;
	private List<TransitRouteLine> routeLines;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lu_xian);
		initView();
	}
	private void initView() {
		Actionbars.initWithBack(this,findViewById(R.id.actionbar), "");
		qiDianTv.setText(MainActivity.address);
		zhongDianTv.setText(getIntent().getStringExtra("end"));
		// Read once at start; Const.transitRouteResult must be set before this screen opens.
		routeLines = Const.transitRouteResult.getRouteLines();
		// The list is fixed, so pull-to-refresh and load-more are both off.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(new YSimpleAdapter() {
			
			@Override
			public int getCount() {
				return routeLines.size();
			}
			
			@Override
			protected void setUpView(int position, View layout) {
				RouteLine line = routeLines.get(position);
				String busInfo = YMapHelper.getRouteLineInfo(line);
				// A null summary leaves the row's route text as set in the layout.
				if(busInfo != null){
					$text(R.id.luxian_list_item_tv_luXian).setText(busInfo);
				}
				// getDuration is in seconds; the hour part is left out when it is zero.
				YMath.Time time = YMath.formatSecond(line.getDuration());
				$text(R.id.luxian_list_item_tv_des).setText(
						(time.hour == 0 ? "" : time.hour+ "")
						+time.minute + ""
						+ time.second + ""
						+" | "+line.getAllStep().size()+""
						+line.getDistance()+""
						);
				TextView tvXianluXuhao = $text(R.id.luxian_list_item_tv_xuHao);
				// Numbers rows from 1: row 0 shows 1.
				tvXianluXuhao.setText(position+1+"");
				// Only the first three routes get a coloured number background.
				if(position == 0)tvXianluXuhao.setBackgroundColor(getResources().getColor(R.color.xianlu_one));
				if(position == 1)tvXianluXuhao.setBackgroundColor(getResources().getColor(R.color.xianlu_two));
				if(position == 2)tvXianluXuhao.setBackgroundColor(getResources().getColor(R.color.xianlu_three));
			}
			
			@Override
			public int[] getSubViewId() {
				// View ids the adapter needs for each row of luxian_list_item.
				return new int[]{
						R.id.luxian_list_item_rl_main,
						R.id.luxian_list_item_rl_container,
						R.id.luxian_list_item_tv_xuHao,
						R.id.luxian_list_item_tv_luXian,
						R.id.luxian_list_item_tv_des
				};
			}
			
			@Override
			public int getLayoutRes() {
				return R.layout.luxian_list_item;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: tapping the first route gives position 1, so position 0 is returned.
				setResult(RESULT_OK, new Intent().putExtra("position", position-1));//由于有头布局，所以要-1
				finish();
			}
		});
		
	}
}
