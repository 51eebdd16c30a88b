/*
 * Shows one department's questions as tabs. It first fetches the tag list for the class id from
 * the intent, puts an extra "全部" tab in front, and then builds a title strip and a swipeable pager
 * with one pull-to-refresh list per tab. Each list asks for its rows through the nested fragment's
 * listener, which calls initListDataFromServer with an init, refresh or load-more code. The JSON
 * response comes back in onGetJSONObjectSuccess, which fills that tab's row list and tells the
 * fragment to stop its indicators and redraw. titles, lists and pageIndexs are parallel lists
 * indexed by tab, so they must keep the same length and order.
 */
package com.telrono.chat99.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telrono.chat99.R;
import com.telrono.chat99.bean.KeShiWenDa;
import com.telrono.chat99.bean.Title;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.telrono.chat99.view.MyScrollView;
import com.telrono.chat99.view.YHorizontalScrollView;
import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.adpter.YBaseAdapter;
import com.selledex.android.adpter.YSimAdapter;
import com.selledex.android.adpter.YSimplePagerAdapter;
import com.selledex.android.adpter.YTagSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YFragments;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.yutil.YCollections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONException;

/**
 * Its own list-listener methods are empty; the fragment's list views report to the fragment, which
 * forwards each event to this activity through YListViewsViewPagerFragmentListener.
 */
public class KeShiActivity extends LiJiZiXunActivity implements XListView.IXListViewListener {

	@FindView(id = R.id.keshi_titleScrollView)
	MyScrollView scrollView;

	/**
	 * Request code for the tag list. Content requests use Request.REQUEST_INIT, REQUEST_REFRESH
	 * and REQUEST_LOADMORE as their codes, and those must all differ from 0 because they share one
	 * switch.
	 */
	private static final int HTTP_GET_TITLES = 0;
	private static final int HTTP_GET_CONTENT = 1;

	/**
	 * Tab titles from the server, plus the "全部" entry at index 0, whose id is the class id.
	 */
	private List<Title> titles;
	private YListViewsViewPagerFragment fragment;
	/**
	 * Index of the shown tab, updated by title clicks and by page swipes; refresh and load-more
	 * requests read it instead of the page the fragment passes.
	 */
	int currentTab;
	/**
	 * Rows per tab, with one inner list per title in the same order, so lists.get(i) backs tab i's
	 * adapter.
	 */
	private List<List<KeShiWenDa>> lists;
	/**
	 * Class id read from the intent; every content URL and the cache clearing on refresh use it.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ke_shi);

		Actionbars.init(this, findViewById(R.id.actionbar),
				R.drawable.ic_back_actionbar_selector,
				R.drawable.ic_search_actionbar_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(KeShiActivity.this,
								SearchActivity.class).putExtra("from", "wenTi"));
					}
				}, null, getIntent().getStringExtra("keShi"));

		initTitle();
	}

	/**
	 * Sends the tag-list request, cached for 86400 seconds under the URL without auth. The title
	 * bar and pager are built only when this response arrives.
	 */
	private void initTitle() {
		lists = new ArrayList<>();

		id = getIntent().getStringExtra("id");
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPASK).putParam("type", "tag").putParam("classid", id);
		showPb("获取标题...");
		YHttps.getJSONObject(Request
				.newInstance(this)
				.setAliveSecond(86400l)
				.setCacheKey(url.getNoAuthUrl())
				.setUrl(url.toString())
				.setRequestCode(HTTP_GET_TITLES));

	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {
		List<KeShiWenDa> wenDaList;
		switch (request.getRequestCode()) {
		case HTTP_GET_TITLES:
			titles = YJsons1.JSONArrayToBeanListF(response.jsonObject
					.getJSONObject("data").getJSONArray("list"), Title.class);
			Yr.log(titles);
			// Inserting "全部" at 0 moves every server tag up one position, so tab i above 0 uses
			// titles.get(i)'s tag id.
			titles.add(0, new Title(id, "全部"));
			dismissPb();
			// One page index per title, all starting at 0, is created before initView so the first
			// init requests can read them.
			pageIndexs = new ArrayList<>();
			for (int i = 0; i < titles.size(); i++) {
				pageIndexs.add(0);
			}
			initView();
			break;
		// Init and refresh fall through here after emptying the page's list, so they replace its
		// rows while load-more (Request.REQUEST_LOADMORE) only appends to them.
		case Request.REQUEST_INIT:
		case Request.REQUEST_REFRESH:
			// lists is empty only before initView has run; request.getPage() picks the tab whose
			// rows are replaced.
			if (lists.size() > 0) {
				lists.get(request.getPage()).clear();
			}
		case Request.REQUEST_LOADMORE:
			wenDaList = YJsons1.JSONArrayToBeanListF(
					response.jsonObject.getJSONObject("data").getJSONArray(
							"list"), KeShiWenDa.class);
			lists.get(request.getPage()).addAll(wenDaList);
			// Stops that page's indicators, then hands over the new batch and the page size read
			// from data, so the list view can check its footer against them.
			fragment.stop(request.getPage());
			fragment.notify(request.getPage(), wenDaList,
					Utils.getPageSize(response.jsonObject
							.getJSONObject("data")));

			// The footer is shown again 100 ms later on the UI thread, after the redraw that
			// notify started.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					KeShiActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							(fragment.getListView(request.getPage())).showFooter();
						}
					});
				}
			}, 100);
			dismissPb();
			break;
		}
	}

	@Override
	public void onGetJSONObjectError(Exception error, Request request) {
		super.onGetJSONObjectError(error, request);
		// A failed title request has nothing to stop, because fragment is created only in
		// initView.
		if (request.getRequestCode() != HTTP_GET_TITLES)
			fragment.stop(request.getPage());
		// A failed load-more undoes the increment made in initListDataFromServer, e.g. an index
		// raised from 2 to 3 goes back to 2, so the next load-more asks for the same page again.
		if (request.getRequestCode() == Request.REQUEST_LOADMORE)
			replace(pageIndexs, request.getPage(), pageIndexs.get(request.getPage()) - 1);
	}

	/**
	 * Builds the title strip first, then one empty row list per title, then the fragment.
	 * setAdapter and the listener must be set before YFragments.add, because the fragment reads
	 * the adapter when its view is created.
	 */
	private void initView() {
		// 设置标题
		initTitleBar();

		// 初始化内容
		for (int i = 0; i < titles.size(); i++) {
			lists.add(new ArrayList<KeShiWenDa>());
		}

		fragment = new YListViewsViewPagerFragment();
		fragment.setAdapter(new YListViewsViewPagerFragment.Adapter() {
			@Override
			public YSimAdapter getSimAdapter(int page) {
				// Each page gets an adapter tagged with its index. yTag picks the row list, and
				// getCount reports 0 while that list does not exist yet.
				return new YTagSimpleAdapter(page) {
					@Override
					public int getCount() {
						int i = 0;
						if(lists.size()>(Integer)yTag){
							List<KeShiWenDa> list = lists.get((Integer) yTag);
							i = (list == null ? 0 : list.size());
						}
						return i;
					}

					@Override
					protected void setUpView(int position, View layout) {
						List<KeShiWenDa> list = lists.get((Integer) yTag);
						KeShiWenDa keShiWenDa = list.get(position);
						$text(R.id.keshi_listview_item_tv_wenTi)
								.setText(keShiWenDa.getTitle());
						// Content ending in ".amr" counts as a voice answer, so the text answer is
						// hidden and the voice icon shown. Both branches set both views, so
						// neither state depends on what the row view showed before.
						if (keShiWenDa.getContent().endsWith(".amr")) {
							$text(R.id.keshi_listview_item_tv_huiDa).setVisibility(View.GONE);
							$img(R.id.keshi_listview_item_iv_yuYin).setVisibility(View.VISIBLE);
						} else {
							$text(R.id.keshi_listview_item_tv_huiDa).setVisibility(View.VISIBLE);
							$img(R.id.keshi_listview_item_iv_yuYin).setVisibility(View.GONE);
							$text(R.id.keshi_listview_item_tv_huiDa)
								.setText(keShiWenDa.getContent());
						}
						layout.setOnClickListener(new YPositionOnClickListener(position) {
							@Override
							public void onClick(View v) {
								// Looks the row up again at click time by the captured position
								// and opens the detail screen with its id.
								String id = lists.get((Integer) yTag).get(this.position).getId();
								startActivity(new Intent(KeShiActivity.this, WenTiXiangQingActivity.class)
									.putExtra("id", id));
							}
						});
					}

					@Override
					public int[] getSubViewId(int i) {
						return new int[] { R.id.keshi_listview_item_rl_wenTi,
								R.id.keshi_listview_item_iv_wenti,
								R.id.keshi_listview_item_tv_wenTi,
								R.id.keshi_listview_item_tv_huiDa,
								R.id.keshi_listview_item_iv_huiDa,
								R.id.keshi_listview_item_iv_yuYin };
					}

					@Override
					public int getLayoutRes(int i) {
						return R.layout.keshi_listview_item;
					}
				};
			}

			@Override
			public int getCount() {
				return titles.size();
			}
		});
		fragment.setYListViewsViewPagerFragmentListener(new YListViewsViewPagerFragment.YListViewsViewPagerFragmentListener() {

			@Override
			public void onRefresh(int page) {
				// Uses currentTab, not the page argument; the two match once onPageSelected has
				// run for the visible page.
				initListDataFromServer(Request.REQUEST_REFRESH, currentTab,
						titles.get(currentTab));
			}

			@Override
			public void onPageSelected(int page) {
				// 设置页面联动
				currentTab = page;
				scrollView.setItem(currentTab);
			}

			@Override
			public void onLoadMore(int page) {
				initListDataFromServer(Request.REQUEST_LOADMORE, currentTab,
						titles.get(currentTab));
			}

			@Override
			public void onInit(int page) {
				// Init uses the page argument, since each list view starts with its own index in
				// the fragment's initView, not only the visible one.
				initListDataFromServer(Request.REQUEST_INIT, page,
						titles.get(page));
			}
		});

		YFragments.add(this, R.id.keshi_fl_container, fragment);

	}

	/**
	 * 从服务器加载数据
	 * 
	 * @param code 请求类型：Request.REQUEST_INIT 初始化，Request.REQUEST_REFRESH 刷新，Request.REQUEST_LOADMORE 加载更多
	 * @param i 页面下标
	 */
	private void initListDataFromServer(int code, int i, Title title) {

		// Refresh clears cached responses and falls through to init, which resets the tab's page
		// index to 0. Load-more raises the index by one, e.g. from 0 to 1, and that value is sent
		// as pageindex.
		switch (code) {
		// 如果是刷新
		case Request.REQUEST_REFRESH:
			if (i == 0) {
				YHttps.clearCache("classid="+id); //用户刷新时才需要清除缓存
			} else {
				YHttps.clearCache("tagid="+titles.get(currentTab).getId());
			}
			YHttps.clearCache("classid="+id);
		case Request.REQUEST_INIT:
			replace(pageIndexs, i, 0);
			break;
		// 加载更多
		case Request.REQUEST_LOADMORE:
			intPlusPlus(pageIndexs, i);
			break;
		}
		// 请求数据
		Urls.Url url = null;
		// 全部的照顾一下
		if (i == 0) {
			// The "全部" tab sends tagid 0 instead of its own id, which is the class id; the other
			// tabs send their tag id.
			url = Urls.getUrl(Urls.TYPE_APPASK).putParam("tagid", "0")
				.putParam("classid", id).putParam("type", "ask")
				.putParam("pageindex", "" + pageIndexs.get(i));
			
		} else {
			url = Urls.getUrl(Urls.TYPE_APPASK).putParam("tagid", title.getId() + "")
				.putParam("classid", id).putParam("type", "ask")
				.putParam("pageindex", "" + pageIndexs.get(i));
		}
		Yr.log(i);
		// The code and page travel with the request, so the success and error callbacks know which
		// tab and which kind of load each response belongs to.
		YHttps.getJSONObject(Request
				.newInstance(this)
				.setAliveSecond(86400l)
				.setCacheKey(url.getNoAuthUrl())
				.setUrl(url.toString())
				.setRequestCode(code).setPage(i));
	}

	/**
	 * Adds one text view per title in title order, so a clicked position equals the tab index. A
	 * click moves the pager, whose onPageSelected then syncs the strip.
	 */
	private void initTitleBar() {
		for (Title t : titles) {
			TextView textView = (TextView) getLayoutInflater().inflate(
					R.layout.keshi_title_textview, null);
			textView.setText(t.getName());
			scrollView.add(textView);
		}
		scrollView.setIndicatorColor(getResources().getColor(R.color.green));
		scrollView.ok();
		// 设置监听
		scrollView
				.setOnItemClickedListener(new YHorizontalScrollView.OnItemClickedListener() {
					@Override
					public void onItemClicked(TextView tv, int position,
							boolean b1) {
						currentTab = position;
						fragment.setCurrentPage(currentTab);
					}
				});
	}
	
	/**
	 * Logs the rows of the current tab.
	 */
	public void test(View v){
		Yr.log(lists.get(currentTab));
		
	}
	
	/**
	 * Page number sent as pageindex for each tab: 0 after init or refresh, plus one on each
	 * load-more, minus one when that load-more fails.
	 */
	private List<Integer> pageIndexs;

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onInit(int flag) {
	}
	
	/**
	 * Hosts a ViewPager of XListViews, one per adapter page. It receives each list's refresh,
	 * load-more and init events and forwards them with a page index to its listener. notify and
	 * stop let the owner update a page after its data arrives.
	 */
	public static class YListViewsViewPagerFragment extends Fragment implements
			XListView.IXListViewListener, ViewPager.OnPageChangeListener {
		private List<XListView> listViews;

		/**
		 * The fragment's own page counters, reset on refresh and raised on load-more; the activity
		 * keeps a separate copy in its pageIndexs.
		 */
		private List<Integer> pageIndexs;
		private Adapter adapter;
		private List<YBaseAdapter> adapters;
		private YSimplePagerAdapter pagerAdapter;

		private int currentPage;

		private boolean isPullToRefreshEnable = true;

		private boolean isPullToLoadEnable = true;
		private ViewPager viewPager;

		private int totalPageCount;
		/**
		 * Per-page pull settings from setPagePullEnable; each one overrides the two defaults for
		 * that page only.
		 */
		private Map<Integer, PullEnable> pullEnableMap = new HashMap<>();

		YListViewsViewPagerFragmentListener listener;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// The pager is built as soon as the view is created, so setAdapter must be called
			// before that; otherwise initView only logs, and the page lists stay null.
			viewPager = new ViewPager(getActivity());
			initView();
			return viewPager;
		}

		private void initView() {
			if (adapter != null) {
				pageIndexs = new ArrayList<>();
				listViews = new ArrayList<>();
				adapters = new ArrayList<>();

				for (int i = 0; i < adapter.getCount(); i++) {
					XListView listView = new XListView(getActivity());

					PullEnable pullEnable = pullEnableMap.get(i);

					if (pullEnable == null) {
						listView.setPullLoadEnable(isPullToLoadEnable);
						listView.setPullRefreshEnable(isPullToRefreshEnable);
					} else {
						listView.setPullLoadEnable(pullEnable
								.isPullToLoadEnable());
						listView.setPullRefreshEnable(pullEnable
								.isPullToRefreshEnable());
					}
					listView.setVerticalScrollBarEnabled(false);
					listView.setDivider(null);
					YSimAdapter simAdapter = adapter.getSimAdapter(i);
					listView.setAdapter(simAdapter);
					// List views, adapters and counters are added in the same order, so index i
					// means page i in each of them.
					listView.startInit(i);
					listView.setXListViewListener(this);
					adapters.add(simAdapter);
					listViews.add(listView);
					pageIndexs.add(0);
				}
				// ViewPager raises an offscreen limit below 1 to 1, so the pages next to the
				// current one are still kept.
				viewPager.setOffscreenPageLimit(0);
				pagerAdapter = new YSimplePagerAdapter(viewPager, listViews);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setOnPageChangeListener(this);
			} else {
				Yr.log("请设置adapter");
			}
		}

		public ListAdapter getAdapter(int i) {
			return adapters.get(i);
		}

		@Override
		public void onRefresh() {
			// Acts on currentPage, the page the ViewPager last reported: it tells the listener,
			// hides the footer and resets that page's counter.
			if (listener != null) {
				listener.onRefresh(currentPage);
			}
			XListView listView = listViews.get(currentPage);
			listView.dismissFooter();
			YCollections.replace(pageIndexs, currentPage, 0);
		}

		@Override
		public void onLoadMore() {

			if (listener != null) {
				listener.onLoadMore(currentPage);
			}
			Yr.d("页面加载更多：" + currentPage);

			XListView listView = listViews.get(currentPage);
			listView.showFooter();
			YCollections.intPlusPlus(pageIndexs, currentPage);
		}

		@Override
		public void onInit(int flags) {
			// The flags value is passed on as the page index.
			if (listener != null) {
				listener.onInit(flags);
			}
			Yr.d("页面初始化：" + flags);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {


		}

		@Override
		public void onPageSelected(int page) {
			// The listener is told before currentPage changes, so during the call currentPage
			// still holds the old page.
			if (listener != null) {
				listener.onPageSelected(page);
			}
			this.currentPage = page;
			Yr.d("页面变化 当前页面：" + page);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * Redraws one page's list, then the pager adapter.
		 */
		public void notify(int page) {
			Yr.d("notify页面：" + page);
			adapters.get(page).notifyDataSetChanged();
			pagerAdapter.notifyDataSetChanged();
		}

		public void notify(int page, List<?> list, int pageSize) {
			Yr.d("刷新页面：" + page);
			listViews.get(page).checkContentForFooter(list, pageSize);
			notify(page);
		}

		/**
		 * Ends all three loading states, so one call suits whichever kind of request finished.
		 */
		public void stop(int page) {
			this.listViews.get(page).stopInit();
			this.listViews.get(page).stopRefresh();
			this.listViews.get(page).stopLoadMore();
		}

		/**
		 * @return isPullToRefreshEnable
		 */
		public boolean isPullToRefreshEnable() {
			return isPullToRefreshEnable;
		}

		/**
		 * @param isPullToRefreshEnable
		 *            isPullToRefreshEnable to set
		 */
		public void setPullToRefreshEnable(boolean isPullToRefreshEnable) {
			this.isPullToRefreshEnable = isPullToRefreshEnable;
		}

		/**
		 * @return isPullToLoadEnable
		 */
		public boolean isPullToLoadEnable() {
			return isPullToLoadEnable;
		}

		/**
		 * @param isPullToLoadEnable
		 *            isPullToLoadEnable to set
		 */
		public void setPullToLoadEnable(boolean isPullToLoadEnable) {
			this.isPullToLoadEnable = isPullToLoadEnable;
		}

		public int getTotalPageCount() {
			return totalPageCount;
		}

		public void setTotalPageCount(int totalPageCount) {
			this.totalPageCount = totalPageCount;
		}

		public void setCurrentPage(int page) {
			// When the page differs, setCurrentItem reports it through onPageSelected, which also
			// sets currentPage and informs the listener.
			viewPager.setCurrentItem(page);
			this.currentPage = page;
		}

		public int getCurrentPage() {
			return currentPage;
		}

		public XListView getListView(int page) {
			return listViews.get(page);
		}

		public void setAdapter(Adapter adapter) {
			this.adapter = adapter;
		}

		public abstract static class Adapter {
			public abstract YSimAdapter getSimAdapter(int index);

			public abstract int getCount();
		}

		/**
		 * Settings apply only to list views created afterwards, because initView reads them once.
		 * Arguments come refresh first, while the PullEnable constructor takes load-more first.
		 */
		public void setPagePullEnable(int page, boolean refreshEnable,
				boolean loadMoreEnable) {
			PullEnable pullEnable = pullEnableMap.get(page);
			if (pullEnable == null) {
				pullEnableMap.put(page, new PullEnable(loadMoreEnable,
						refreshEnable));
			} else {
				pullEnable.setPullToLoadEnable(loadMoreEnable);
				pullEnable.setPullToRefreshEnable(refreshEnable);
			}
		}

		/**
		 * Holds the two per-page pull flags as boxed Booleans.
		 */
		public static class PullEnable {
			public Boolean pullToLoadEnable;
			public Boolean pullToRefreshEnable;

			public Boolean isPullToLoadEnable() {
				return pullToLoadEnable;
			}

			public void setPullToLoadEnable(Boolean pullToLoadEnable) {
				this.pullToLoadEnable = pullToLoadEnable;
			}

			public Boolean isPullToRefreshEnable() {
				return pullToRefreshEnable;
			}

			public void setPullToRefreshEnable(Boolean pullToRefreshEnable) {
				this.pullToRefreshEnable = pullToRefreshEnable;
			}

			public PullEnable(Boolean pullToLoadEnable,
					Boolean pullToRefreshEnable) {
				super();
				this.pullToLoadEnable = pullToLoadEnable;
				this.pullToRefreshEnable = pullToRefreshEnable;
			}

		}

		/**
		 * 页面滑动联动的监听器
		 * 
		 */
		public static interface YListViewsViewPagerFragmentListener {
			/**
			 * 刷新页面
			 * 
			 * @param page
			 */
			public void onRefresh(int page);

			/**
			 * 改变页面
			 * 
			 * @param page
			 */
			public void onPageSelected(int page);

			/**
			 * 加载更多
			 * 
			 * @param page
			 */
			public void onLoadMore(int page);

			/**
			 * 页面初始化
			 * 
			 * @param page
			 */
			public void onInit(int page);
		}

		public void setYListViewsViewPagerFragmentListener(
				YListViewsViewPagerFragmentListener listener) {
			this.listener = listener;
		}

	}
	/**
	 * Swaps element i for newT and returns the old value, e.g. replace([0, 3], 1, 0) gives [0, 0]
	 * and returns 3. An index out of range is logged, and remove then still throws
	 * IndexOutOfBoundsException.
	 */
	public static <T> T replace(List<T> list, int i, T newT) {
		if (list.size() > i) {
		} else {
			Yr.logError(new Exception("下标越界"));
		}
		T remove = list.remove(i);
		list.add(i, newT);
		return remove;
	}

	/**
	 * Increments element i in place, e.g. [0, 2] with i 1 becomes [0, 3]; an out-of-range index is
	 * logged, and remove then throws.
	 */
	public static void intPlusPlus(List<Integer> list, int i) {
		if (list.size() > i) {
		} else {
			Yr.logError(new Exception("下标越界"));
		}
		int remove = list.remove(i);
		list.add(i, remove + 1);
	}

	@Override
	protected String getKeShiId() {
		return id;
	}
	
	
}
