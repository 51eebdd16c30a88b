/*
 * Shows the user's consultation records from the static list Const.advisories. load fills that
 * list page by page through GetInfo.getAdvisoryItems, and the adapter reads the list on every
 * call. Page 0 replaces the list and Const.unreadPositions, while later pages are appended.
 * Pull-to-refresh, and a return from a chat that set isPingJiaGuoFromChat, both request page 0;
 * load-more requests the page after the last one that answered. Tapping a row clears its unread
 * count and opens ChatActivity with a Doctor and a Problem built from that advisory.
 */
package com.telrono.chat99.fragment;

import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.ContentView;
import com.selledex.android.annotation.annotations.FindView;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.activity.ChatActivity;
import com.telrono.chat99.bean.Advisory;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.Problem;
import com.telrono.chat99.helper.GetInfo;
import com.telrono.chat99.utils.Activities;
import com.telrono.chat99.utils.MsgRecorder;

import me.maxwin.view.XListView;

/**
 * 咨询记录：列表保存在 Const.advisories，点击进入聊天并把该问题设为已读
 */
public class RecordFragment extends YPBFragment implements XListView.IXListViewListener {
	/** 聊天页面评价后为 true，回到这里时刷新 */
	public static boolean isPingJiaGuoFromChat;

	@FindView(id = R.id.record_list)
	XListView listView;
	/**
	 * Reads Const.advisories directly, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private BaseAdapter adapter;
	/**
	 * Last page number whose response has arrived; it is set only inside the load callback.
	 */
	private int page;

	@Override
	@ContentView(id = R.layout.fragment_record)
	public void onCreateViewAfter(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
			View layoutView) {
		super.onCreateViewAfter(inflater, container, savedInstanceState, layoutView);
		// Count and rows come straight from Const.advisories, so the adapter keeps no copy of the
		// data.
		adapter = new YSimpleAdapter() {
			@Override
			public int getCount() {
				return Const.advisories.size();
			}

			@Override
			public int[] getSubViewId() {
				return new int[] { R.id.tv_record_miaoshu, R.id.tv_record_nianling, R.id.tv_record_shijian,
						R.id.tv_record_pingjia, R.id.iv_record_pingjia, R.id.tv_record_xingbie, R.id.tv_record_weidu };
			}

			@Override
			public int getLayoutRes() {
				return R.layout.layout_record_list_item;
			}

			@Override
			protected void setUpView(int position, View layout) {
				Advisory advisory = Const.advisories.get(position);
				$text(R.id.tv_record_miaoshu).setText(advisory.getContent());
				$text(R.id.tv_record_nianling).setText(advisory.getAge() + "");
				$text(R.id.tv_record_shijian).setText(advisory.getCreatedate());
				$text(R.id.tv_record_xingbie).setText(advisory.getSex());
				// Rated rows (commentstate 2 to 4) show the evaluated label and hide the pending
				// icon. Any other state, such as 0 or 5, shows the pending label and the icon.
				if (isPingJiaGuo(advisory)) {
					$text(R.id.tv_record_pingjia).setText("已评价");
					$img(R.id.iv_record_pingjia).setVisibility(View.GONE);
				} else {
					$text(R.id.tv_record_pingjia).setText("待评价");
					$img(R.id.iv_record_pingjia).setVisibility(View.VISIBLE);
				}
				int unread = advisory.getUnread();
				// INVISIBLE rather than GONE keeps the badge's space, so every row keeps the same
				// layout; the count is still written, as 0.
				$text(R.id.tv_record_weidu).setVisibility(unread == 0 ? View.INVISIBLE : View.VISIBLE);
				$text(R.id.tv_record_weidu).setText(unread + "");
			}
		};
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表有 header
				Advisory advisory = Const.advisories.get(position - 1);
				// Only rows with unread messages touch the counters, so a second tap on the same
				// row skips this block.
				if (advisory.getUnread() > 0) {
					advisory.setUnread(0);
					// Boxing to Integer makes this remove(Object), which drops the stored index
					// value rather than the element at that position. For example, list position 3
					// removes the entry 3 wherever it sits in unreadPositions.
					Const.unreadPositions.remove(Integer.valueOf(position - 1));
					MsgRecorder.updataUnread(advisory.getId() + "");
					adapter.notifyDataSetChanged();
				}
				// The extras carry the rating state, a Doctor and a Problem built from the
				// advisory's fields and the current user's id, and from set to record.
				Activities.startActivity(getActivity(), new Intent(getActivity(), ChatActivity.class)
						.putExtra("isPingJiaGuo", isPingJiaGuo(advisory))
						.putExtra("doctor", new Doctor(advisory.getDepartment(), advisory.getDoctorid(), advisory.getTitle(),
								advisory.getUsername(), advisory.getImgurl(), advisory.getRealname(), advisory.getHospital()))
						.putExtra("problem", new Problem(advisory.getId(), advisory.getDoctorid(), ChatApp.getUser_2().getIid(),
								advisory.getContent(), advisory.getAge() + "", advisory.getSex()))
						.putExtra("from", "record"));
			}
		});
		// The progress overlay stays until the first page answers; load dismisses it in its
		// callback.
		showPb();
		load(0);
	}

	/**
	 * commentstate 2、3、4 为好评、中评、差评
	 */
	private static boolean isPingJiaGuo(Advisory advisory) {
		int state = advisory.getCommentstate();
		return state >= 2 && state <= 4;
	}

	private void load(final int page) {
		GetInfo.getAdvisoryItems(ChatApp.getUser_2().getIid() + "", page + "", new GetInfo.OnGetDataListener() {
			@Override
			public void onGetAdvisorys(List<Advisory> advisoryItems, int status) {
				// Stored here rather than when the request starts, so a load-more after a page
				// that never answered asks for that page again. For example, with page 0 answered,
				// load-more asks for 1, and page becomes 1 only when that reply comes.
				RecordFragment.this.page = page;
				dismissPb();
				listView.stop();
				// Page 0 means a full reload, so both shared lists are emptied before the new rows
				// go in.
				if (page == 0) {
					Const.advisories.clear();
					Const.unreadPositions.clear();
				}
				for (Advisory advisory : advisoryItems) {
					// The list size before the add is the new row's index. For example, with 10
					// rows loaded, an unread first item of the next page is recorded as 10.
					if (advisory.getUnread() > 0) Const.unreadPositions.add(Const.advisories.size());
					Const.advisories.add(advisory);
				}
				// An empty page turns load-more off, and any non-empty page turns it back on.
				listView.setPullLoadEnable(!advisoryItems.isEmpty());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared first, so the reload happens once for each rating made in the chat.
		if (isPingJiaGuoFromChat) {
			isPingJiaGuoFromChat = false;
			load(0);
		}
	}

	@Override
	public void onRefresh() {
		load(0);
	}

	@Override
	public void onLoadMore() {
		load(page + 1);
	}

	@Override
	public void onInit(int state) {
	}
}
