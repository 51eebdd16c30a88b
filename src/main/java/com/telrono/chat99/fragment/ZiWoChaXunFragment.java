/*
 * Shows a fixed menu of five lookup entries in a list, plus a search bar, and opens a different
 * activity for each. The contents array feeds the list adapter, and in the click listener the
 * row's position picks the activity, so the array order and the switch cases must stay in step.
 * The two nearby entries both open FuJinActivity and differ only in the "from" extra. Tapping the
 * search bar opens SearchActivity with "from" set to "all".
 */
package com.telrono.chat99.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.telrono.chat99.R;
import com.telrono.chat99.activity.FuJinActivity;
import com.telrono.chat99.activity.JiBingChaXunActivity;
import com.telrono.chat99.activity.SearchActivity;
import com.telrono.chat99.activity.WeiYiYuanActivity;
import com.telrono.chat99.activity.YaoPinKuActivity;
import com.telrono.chat99.utils.Actionbars;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;

public class ZiWoChaXunFragment extends YPBFragment implements View.OnClickListener{

	public ZiWoChaXunFragment() {
	}
	
	@FindView(id=R.id.fragment_search_et_sousuo)
	EditText editText;
	@FindView(id=R.id.ziwochaxun_view_list)
	ListView listView;
	@FindView(id=R.id.fragment_zi_wo_cha_xun_rl_search)
	View searchRl;
	
	/**
	 * Each entry's index is its row position, and the click switch maps that position to an
	 * activity, so reordering entries requires reordering the cases too.
	 */
	Content[] contents = {
		new Content(R.drawable.ic_jibingchaxun, "疾病查询", "查询疾病知识"),
		new Content(R.drawable.ic_weiyiyuan, "微医院", "查找医院的详细信息"),
		new Content(R.drawable.ic_yaopinkun, "药品库", "药品知识大全"),
		new Content(R.drawable.ic_fujinyiyuan, "附近医院", "方便查找相关医院信息"),
		new Content(R.drawable.ic_fujinyaodian, "附近药店", "查找附近药店")
	};
	
	@Override
	@ContentView(id=2130903119)
	public void onCreateViewAfter(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, View mLayout) {
		// initView dereferences listView and searchRl, so both must already be bound when this
		// method runs.
		initView();
	}
	
	private void initView(){
		// The row count comes from contents.length, and setUpView fills the image, title and
		// subtitle from the entry at that position; getSubViewId includes the three ids that
		// setUpView looks up.
		listView.setAdapter(new YSimpleAdapter(){
			@Override
			public int getCount() {
				return contents.length;
			}
			
			@Override
			protected void setUpView(int position, View layout) {
				Content content = contents[position];
				$img(R.id.ziwochaxun_list_item_iv_img).setImageResource(content.imgRes);
				$text(R.id.ziwochaxun_list_item_tv_title).setText(content.title);
				$text(R.id.ziwochaxun_list_item_tv_subTitle).setText(content.subTitle);
			}
			
			public int[] getSubViewId() {
				return new int[]{
					R.id.ziwochaxun_list_item_iv_img,
					R.id.ziwochaxun_list_item_line,
					R.id.ziwochaxun_list_item_tv_title,
					R.id.ziwochaxun_list_item_tv_subTitle};
			};
			
			public int getLayoutRes() {
				return R.layout.ziwochaxun_list_item;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is zero-based, so adding one maps the rows to cases 1 to 5; for
				// example, tapping the fourth row gives position 3, which is case 4, and opens
				// FuJinActivity with "from"="yiYuan". Any other value falls to default and does
				// nothing.
				switch (position+1) {
				case 1:
					startActivity(new Intent(getActivity(), JiBingChaXunActivity.class));
					break;
				case 2:
					startActivity(new Intent(getActivity(), WeiYiYuanActivity.class));
					break;
				case 3:
					startActivity(new Intent(getActivity(), YaoPinKuActivity.class));
					break;
				case 4:
					startActivity(new Intent(getActivity(), FuJinActivity.class).putExtra("from", "yiYuan"));
					break;
				case 5:
					startActivity(new Intent(getActivity(), FuJinActivity.class).putExtra("from", "yaoDian"));
					break;

				default:
					break;
				}
			}
		});
		
		Actionbars.initWithTitle(getActivity(), findViewById(R.id.actionbar), "自我查询");
		
		// Clicks on the search bar go to this fragment's onClick, which dispatches on the view id.
		searchRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_zi_wo_cha_xun_rl_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("from", "all");
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

	/**
	 * Data for one menu row: a drawable resource id, a title and a subtitle, which the adapter
	 * reads directly from these package-private fields.
	 */
	public static class Content{
		public Content(int imgRes, String title, String subTitle) {
			this.imgRes = imgRes;
			this.title = title;
			this.subTitle = subTitle;
		}
		int imgRes;
		String title;
		String subTitle;
	}
	
}
