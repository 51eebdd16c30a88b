/*
 * MainActivity hosts a four-tab home screen in which every tab is backed by a fragment that is
 * added once and then only hidden or shown. onCreate registers a chat connection listener, builds
 * the fragment list and then the tabs from it, registers receivers for new-message and ack
 * broadcasts, requests the ad settings, and starts location through a static map helper. The
 * helper's callbacks post named Event objects on the default EventBus. Static fields such as
 * location, address, isLocation and unreadTexts are shared across instances, and onDestroy undoes
 * the registrations and clears the tab lists.
 */
package com.telrono.chat99.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.easemob.EMCallBack;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.example.lib_test.YMapHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.Const;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Event;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.dao.Db;
import com.telrono.chat99.fragment.HomeFragment;
import com.telrono.chat99.fragment.WoFragment;
import com.telrono.chat99.fragment.ZiWoChaXunFragment;
import com.telrono.chat99.fragment.ZiXunFragment1;
import com.telrono.chat99.utils.Parser;
import com.telrono.chat99.utils.ShaPre;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.selledex.android.Listener.YPositionOnClickListener;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YFragments;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.YXmlUtils;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also acts as the TabHost content factory, but each tab's real content is a fragment
 * placed in android.R.id.tabcontent, so the factory only hands back a placeholder view.
 */
public class MainActivity extends YPBActivity implements TabHost.TabContentFactory {

	/** 设置界面 */
	public static final int REQUEST_SETTING = 0x47;
	/**
	 * Request code that tags the ad request so onGetJSONObjectSuccess can route its response to
	 * the ad branch.
	 */
	private static final int REQUESTCODE_AD = 0;
	private NewMessageBroadcastReceiver receiver;
	@FindView(id = R.id.rl_main_ad)
	private RelativeLayout adRelativeLayout;
	@FindView(id = R.id.rl_main_ad_parent)
	RelativeLayout adParentRelativeLayout;
	@FindView(id = R.id.iv_main_ad)
	private ImageView adImageView;
	@FindView(id = R.id.tabhost_main)
	private TabHost mTabHost;
	public static int unread = 0;
	/**
	 * Positions in contents and unreadTexts, in the order initFragment builds them; INDEX_RECORD
	 * is 2, the third tab, and INDEX_WO is 3, the last.
	 */
	int INDEX_HOME = 0;
	int INDEX_SEARCH = 1;
	int INDEX_RECORD = 2;
	int INDEX_WO = 3;
	private android.app.AlertDialog.Builder conflictBuilder;
	private boolean isConflictDialogShow;
	/**
	 * Holds the first fix delivered by the map helper; later fixes are dropped once isLocation is
	 * true.
	 */
	public static BDLocation location;
	public static YMapHelper mapHelper;
	private TabHost.OnTabChangeListener l;
	private MyConnectionListener connectionListener;
	/** 定位*/
	public static LatLng latLng;
	public static String city,address;
	
	/** 是否已经定位成功 */
	public static boolean isLocation;
	/**
	 * Static list of the unread badge views, one per tab in tab order. initTab fills it and
	 * onDestroy clears it, so the INDEX_* lookups only work between those two calls.
	 */
	private static List<TextView> unreadTexts = new ArrayList<TextView>();
	/** 导航引擎是否初始化成功 */
	public static boolean isNaviInit;
	
	/**
	 * Pairs a tab's label and icon selector with the fragment that the tab shows.
	 */
	class Content {
		String name;
		int imgRes;
		Fragment fragment;

		public Content(String name, int imgRes, Fragment fragment) {
			super();
			this.name = name;
			this.imgRes = imgRes;
			this.fragment = fragment;
		}

	}

	private List<Content> contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		Const.mainActivity = this;
		MobclickAgent.updateOnlineConfig(this);
		// 初始化环信连接监听器
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);

		// initFragment must run before initTab, because initTab reads contents for every label and
		// icon and sizes the tab list from it.
		initFragment();
		initTab();
		// The offline command purge in onLoginSuccess runs here only when a user is already logged
		// in at start-up.
		if (ChatApp.isLogined())
			onLoginSuccess();
		registerReceiver();

		initAd();

		UmengUpdateAgent.showUpdateDialog(this, null);
		UmengUpdateAgent.update(this);
		// Location starts last; its results arrive later through the helper's callbacks, not
		// during onCreate.
		initLocation(this);
	}

	/**
	 * 获取sdcard路径
	 * 
	 * @return sdcard路径
	 */
	private String getSdcardDir() {
		// Returns null when external storage is not mounted, and initEngine passes that value
		// straight to the navigation engine.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Navigation engine start-up is asynchronous. isNaviInit becomes true only in
	 * engineInitSuccess, so callers must check the flag rather than assume the engine is ready
	 * after this returns.
	 */
	void initEngine() {
		BaiduNaviManager.getInstance().initEngine(MainActivity.this, getSdcardDir(), new BNaviEngineManager.NaviEngineInitListener() {
			@Override
			public void engineInitSuccess() {
				// 导航初始化是异步的,可以调用成功后的方法了。
				isNaviInit = true;
				Yr.log("开始初始化成功");
			}

			@Override
			public void engineInitStart() {
				Yr.log("开始初始化导航");
			}

			@Override
			public void engineInitFail() {
				Yr.log("初始化导航失败");
			}
		}, new LBSAuthManagerListener() {

			@Override
			public void onAuthResult(int status, String msg) {
				String str = null;
				// A status of 0 means the key check passed; any other status shows the failure
				// text followed by msg.
				if (0 == status) {
					str = "key校验成功!";
				} else {
					str = "key校验失败, " + msg;
				}
				Toast.makeText(MainActivity.this, str, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Called from the anonymous map helper in initLocation to store the fix in the shared static
	 * field.
	 */
	protected static void setLocation(BDLocation l) {
		location = l;
	}

	private void initAd() {
		// Builds the ad query with type=adv. The reply comes back through onGetJSONObjectSuccess
		// with REQUESTCODE_AD.
		Urls.Url url = new Urls.Url(1).putParam("type", "adv");
		YHttps.getJSONObject(Request.newInstance(this)
				.setUrl(url.toString()).setRequestCode(REQUESTCODE_AD));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The index comes from the "selectFragment" extra and defaults to 0, the home tab. The tab
		// host and fragment visibility are tracked separately, so both are switched; an index
		// outside 0–3 throws in contents.get.
		int index = intent.getIntExtra("selectFragment", 0);
		mTabHost.setCurrentTab(index);
		setFragment(index);
	}

	public void btn_ad_off(View v) {
		adParentRelativeLayout.setVisibility(View.GONE);
	}

	private final int FRAGMENT_HOME = 0;

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response)
			throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		// Responses that Utils.isError flags are dropped without any message.
		if (!Utils.isError(response.jsonObject)) {
			switch (request.getRequestCode()) {
			case REQUESTCODE_AD:
				int openFlag = response.jsonObject.getJSONObject("data").getInt(
						"flag");
				// A flag of 1 keeps the ad hidden and only 2 shows it. A flag of 3 passes this
				// check but fails the equality test below, so nothing happens.
				if (openFlag > 1) {
					// openFlag==1广告未开启；
					// openFlag==2 广告开启
					if (openFlag == 2) {
						adParentRelativeLayout.setVisibility(View.VISIBLE);
						String imgurl = response.jsonObject.getJSONObject("data")
								.getString("imgurl");
						// url is final so the click listener below can capture it.
						final String url = response.jsonObject.getJSONObject("data")
								.getString("url");
						
						YXUtils.display(imgurl, adImageView, null);
						
						// Clicking the image hides the ad panel first and then opens the link.
						adImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// 点击事件
								adParentRelativeLayout.setVisibility(View.GONE);
								openLiuLanQi(url);
							}
						});
					}
				}

				break;

			}
		}
	}

	/**
	 * Login runs in two stages: the app server first, then the chat server, which is reached only
	 * after the app server answers without error. It does nothing when no stored user or stored
	 * password exists.
	 */
	private void initUser() {
		final User user = ShaPre.readUser();
		if (user == null || user.getPwd() == null)
			return;
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("type", "login")
				.putParam("username", user.getUsername())
				.putParam("pwd", user.getPwd());
		showPb("登录服务器...");
		YVolleys.getJSONObject(url.toString(),
				new YVolleys.GetJSONObjectListener<JSONObject>() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						// An error reply from the server only hides the progress dialog.
						if (Utils.isError(jsonObject)) {
							dismissPb();
						} else {
							User u = Parser
									.parseJSonOjectToUser(jsonObject
											.optJSONObject("data"));
							// The parsed user gets the MD5 of the stored username and password
							// plus the plain password before it is stored in ChatApp.
							u.setMd5Phone(UCenter.MD5(user.getUsername()));
							u.setMd5Pwd(UCenter.MD5(user.getPwd()));
							u.setPwd(user.getPwd());
							ChatApp.setUser(u);
							showPb("登录聊天系统...");
							Yr.d("---login 登录环信 用户名："
									+ user.getMd5Phone());
							EMChatManager.getInstance().login(
									user.getMd5Phone(), user.getMd5Pwd(),
									new EMCallBack() {
										@Override
										public void onSuccess() {
											// The chat callbacks can run off the UI thread, so
											// dismissing the dialog and the login follow-up are
											// posted back with runOnUiThread.
											runOnUiThread(new Runnable() {
												public void run() {
													dismissPb();
													onLoginSuccess();
												}
											});
											Yr.d("登陆环信成功");
										}

										@Override
										public void onProgress(int progress,
												String status) {
										}

										@Override
										public void onError(int code,
												final String message) {
											runOnUiThread(new Runnable() {
												public void run() {
													dismissPb();
													Yr.toast(message);
													Yr.log(message);
												}
											});

										}
									});
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Yr.log(error);
						Yr.toast("登陆失败");
					}
				});
	}

	/**
	 * Hands the url to whatever app handles ACTION_VIEW; if no app can handle it, startActivity
	 * throws ActivityNotFoundException.
	 */
	void openLiuLanQi(String url) {
		Intent action = new Intent();
		action.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		action.setData(content_url);
		startActivity(action);
	}


	@Override
	protected void onTest() {
		super.onTest();
	}

	/**
	 * All four fragments are added to tabcontent up front and hidden, then home is shown. Later
	 * tab switches only toggle visibility, so each fragment keeps its state. The list order fixes
	 * the tab order and the INDEX_* values.
	 */
	private void initFragment() {
		contents = new ArrayList<Content>(Arrays.asList(
				new Content("首页", R.drawable.ic_home_ask_doctor_selector,
						new HomeFragment()),
				new Content("自我查询", R.drawable.ic_home_search_selector,
						new ZiWoChaXunFragment()),
				new Content("健康资讯", R.drawable.ic_home_zixun_selector,
						new ZiXunFragment1()
						),
				new Content("我", R.drawable.ic_home_wo_selector,
						new WoFragment())));
		for (Content content : contents) {
			
			YFragments
					.add(this, android.R.id.tabcontent, content.fragment);
			YFragments.hide(this, content.fragment);
		}
		YFragments.show(this, contents.get(0).fragment);
	}

	/**
	 * Hides every fragment and then shows the one at index, so exactly one is visible afterwards.
	 */
	public void setFragment(int index) {
		for (Content content : contents) {
			YFragments.hide(this, content.fragment);
		}
		YFragments.show(this, contents.get(index).fragment);
	}

	/**
	 * Both receivers use priority 5. They are registered here on every onCreate and unregistered
	 * in onDestroy.
	 */
	private void registerReceiver() {
		// 注册一个接收消息的BroadcastReceiver
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(receiver, intentFilter);
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
	}

	/**
	 * Marks the acknowledged message as acked inside its conversation. A missing conversation or
	 * message id is ignored.
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				// 把message设为已读
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isAcked = true;
				}
			}
		}
	};

	/** 初始化地图定位及搜索等 */
	public static void initLocation(final Context context) {
		Yr.d("初始化百度地图");
		mapHelper = new YMapHelper(context, "YOUR_BAIDU_MAP_KEY") {
			@Override
			//云检索回调
			protected void onGetSearchResult(NearbySearchInfo peek,
					List<CloudPoiInfo> poiList, int total, int size, int status) {
				super.onGetSearchResult(peek, poiList, total, size, status);
				EventBus.getDefault().post(
						new Event("onGetSearchResult", peek, poiList, total,
								size, status));
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult codeResult) {
				super.onGetGeoCodeResult(codeResult);
				if (codeResult == null) {
					Yr.toast("null");
					return;
				}
				Yr.d(codeResult.getAddress() + "," + codeResult.getLocation());
				YEvents.post(new Event("onGetGeoCodeResult", codeResult));
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				super.onGetReverseGeoCodeResult(result);
				address = result.getAddress();
				EventBus.getDefault()
						.post(new Event("onGetReverseGeoCodeResult", result));
			}

			@Override
			public void onGetTransitRouteResult(BaiduMap baiduMap,
					TransitRouteResult result) {
				super.onGetTransitRouteResult(baiduMap, result);
				Yr.d();
				YEvents.post(new Event("onGetTransitRouteResult", result));
			}

			@Override
			public void onReceiveLocation(BDLocation l) {
				// Only the first fix is handled: once isLocation is true, later fixes return here.
				// Because the flag is static, this also applies to later activity instances.
				if (isLocation)
					return;
				Yr.d("定位成功啦："+l.getLatitude() + "," + l.getLongitude());
				super.onReceiveLocation(l);
				MainActivity.setLocation(l);
				// The reverse geocode result arrives in onGetReverseGeoCodeResult, which stores
				// the static address.
				mapHelper.reverseGeoCode(l);
				// The same fix is posted under two event names, so subscribers that match either
				// name receive it.
				YEvents.post(new Event("onReceiveLocation", l));
				YEvents.post(new Event("onGetLocationListener", l));
				isLocation = true;
			}
		};
		// Location is started before the cloud, geocoder and route search parts are initialised.
		mapHelper.initLocation().start();
		mapHelper.initCloudManager();
		mapHelper.initGeoCoder();
		mapHelper.initRoutePlanSearch();
	}

	/** 设置tab */
	ArrayList<View> tabViews = new ArrayList<View>();

	/**
	 * setup() is required before addTab on a TabHost taken from the layout. Each tab's indicator
	 * view and unread badge are stored in parallel lists by index, and the index as a string is
	 * used as the tab tag.
	 */
	private void initTab() {
		mTabHost.setup();
		TabHost.TabSpec ts;
		int size = contents.size();
		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_home_tab_item, null);
			tabViews.add(view);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_home_tab_ic);
			iv.setImageResource(contents.get(i).imgRes);
			TextView title = (TextView) view.findViewById(R.id.tv_home_tab_title);
			title.setText(contents.get(i).name);
			TextView unreadText = (TextView) view.findViewById(R.id.tv_home_tab_unread);
			unreadTexts.add(unreadText);
			ts = mTabHost.newTabSpec(i + "")
					.setIndicator(view)
					.setContent(this);
			mTabHost.addTab(ts);
		}
		// The custom click listener on each indicator view takes over the tab click. It records
		// mLastTab, shows the fragment and then selects the tab, using the position carried by
		// YPositionOnClickListener.
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setOnClickListener(new YPositionOnClickListener(i) {

				@Override
				public void onClick(View v) {
					mLastTab=position;
					showFragment(position);
					mTabHost.setCurrentTab(position);
				}
			});
		}
		
	}

	/**
	 * The last tab the user clicked, 0 by default; the 4135 branch of onActivityResult returns to
	 * it when no user is logged in.
	 */
	int mLastTab ;
	private void showFragment(int position) {
		for (Content content : contents) {
			YFragments.hide(this, content.fragment);
		}
		YFragments.show(this, contents.get(position).fragment);
	}

	/**
	 * Writes to the badge of the INDEX_RECORD tab without changing its visibility.
	 */
	public void setUnread(String s) {
		unreadTexts.get(INDEX_RECORD).setText(s);
	}

	@Override
	public View createTabContent(String tag) {
		return new TextView(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver and listener registrations made in onCreate. Unless
		// remember-password is on, the stored user XML is cleared, and the static lists are
		// emptied so the next initTab starts again at index 0.
		unregisterReceiver(receiver);
		unregisterReceiver(ackMessageReceiver);
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		if (!ShaPre.isRemenberPwd())
			YXmlUtils.clear(this, User.class.getName());
		Const.mainActivity = null;
		tabViews.clear();
		unreadTexts.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cast relies on the INDEX_WO slot holding the WoFragment built in initFragment.
		WoFragment woFragment = (WoFragment) contents.get(INDEX_WO).fragment;
		woFragment.refresh();
	}

	private class MyConnectionListener implements ConnectionListener {
		@Override
		public void onConnected() {

		}
		@Override
		public void onDisConnected(String errorString) {
			// Only disconnect messages containing "conflict" open the dialog; other disconnect
			// reasons are only passed to super handling, not acted on here.
			if (errorString != null && errorString.contains("conflict")) {
				Yr.log("---error:" + errorString);
				showConflictDialog();
			}
		}
		@Override
		public void onReConnected() {
			Yr.log("**********重连成功**********");
		}
		@Override
		public void onReConnecting() {
			Yr.log("**********重连中**********");
		}
		@Override
		public void onConnecting(String progress) {
			Yr.log("**********连接中**********");
		}
	}

	/***
	 * 下线通知对话框
	 */
	private void showConflictDialog() {
		// Logs out before building the dialog. The dialog cannot be cancelled, so OK is the only
		// way out; OK drops the builder and opens LoginActivity.
		isConflictDialogShow = true;
		ChatApp.logout();
		if (!MainActivity.this.isFinishing()) {
			try {
				if (conflictBuilder == null) {
					conflictBuilder = new android.app.AlertDialog.Builder(MainActivity.this);
				}
				conflictBuilder.setTitle("下线通知");
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								conflictBuilder = null;
								startActivity(new Intent(MainActivity.this, LoginActivity.class));
							}
						});
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
			} catch (Exception e) {
				Log.e("###", "---------color conflictBuilder error"
						+ e.getMessage());
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 4135 it waits 100 ms on a background thread, then on the UI thread goes
		// back to mLastTab if no user is logged in. Otherwise it selects the INDEX_RECORD tab and
		// fragment.
		if (requestCode == 4135) {

			new Thread() {
				@Override
				public void run() {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						Yr.log(e);
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (!ChatApp.isLogined()) {
								mTabHost.setCurrentTab(mLastTab);
							}else{
								// 申请成功要先切换到"记录"页,否则无法加载记录
								mTabHost.setCurrentTab(INDEX_RECORD);
								showFragment(INDEX_RECORD);
							}
						}
					});
				}
			}.start();

		} else if (requestCode == REQUEST_SETTING) {
			// A settings result without data returns early and skips super.onActivityResult. A
			// "result" extra of "exit" finishes the activity.
			if (data == null) {
				return;
			}
			if ("exit".equals(data.getStringExtra("result"))) {
				finish();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void resetUnread() {
		// Hides the INDEX_RECORD badge and resets its text to "0".
		unreadTexts.get(INDEX_RECORD).setVisibility(View.GONE);
		unreadTexts.get(INDEX_RECORD).setText("0");
	}

	public void updataUnread(int unread) {
		// A value of exactly 10000 is treated as 0. For example, 3 shows the INDEX_WO badge with
		// "3", while 10000 or 0 hides it with text "0". The final count is also passed to
		// WoFragment.
		if (unread==10000) {
			unread = 0;
		}
		if(unread>0){
			unreadTexts.get(INDEX_WO).setVisibility(View.VISIBLE);
			unreadTexts.get(INDEX_WO).setText(unread + "");
		}else{
			unreadTexts.get(INDEX_WO).setVisibility(View.GONE);
			unreadTexts.get(INDEX_WO).setText(unread + "");
		}
		((WoFragment)contents.get(INDEX_WO).fragment).updataUnread(unread);
	}

	private void onLoginSuccess() {
		// Unless getIsexist returns "0", stored command messages are cleared from the per-user Db
		// keyed by the MD5 phone.
		if (!"0".equals((ChatApp.getUser_2().getIsexist()))) {
			Db.getInstance(ChatApp.getUser_2().getMd5Phone()).clearCmdMsg();// 先在登录的时候将以前的离线指令消息都删除掉
		}

	}

	/**
	 * Looks up the broadcast message by id. Command messages may clear a cached avatar; normal
	 * messages may raise a notification and always trigger the prompt and an unread refresh.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance()
					.getMessage(msgid);
			if (message != null) {
				Yr.d("************************Main页面收到信息 ："+message.getBody().toString()+"*****************************");
				if (Utils.isCmd(message)) {
					// 这个属于指令性质的消息，通过 genre判断指令类型
					try {
						String jsonStr = message.getBody().toString();
						// Drops the first five characters and the last one before parsing as JSON.
						// A body shorter than six characters makes substring throw, and the catch
						// below logs it.
						jsonStr = jsonStr.substring(5, jsonStr.length() - 1);
						JSONObject jsonObject = new JSONObject(jsonStr);
						String genre = jsonObject.getString("genre");
						// 只处理头像变化：删除缓存
						if (!"updateonline".equals(genre) && "imgChanged".equals(genre)) {
							JSONObject changedJsonObject = jsonObject.getJSONObject("changedUser");
							String url = changedJsonObject.getString("img");
							YXUtils.clearMemoryAndDiskCache(url);
						}

					} catch (Exception e) {
						Yr.logError(e);
					}

				} else {
					// 这个属于正常的消息
					// 如果主页面已经在前台显示，这个时候就不需这个要 notification 了
					if (!(Yr.isTopActivy(MainActivity.this, "MainActivity"))) {
						String fromNick = null;
						try {
							// If reading the attribute throws, fromNick stays null and the
							// notification text starts with "null".
							fromNick = message
									.getStringAttribute("telrono_from_nick");
						} catch (EaseMobException e) {
							Yr.logError(e);
						}
						String bodyString;
						bodyString = message.getBody().toString();
						// Image and voice messages get fixed labels. Other types get the same trim
						// as command bodies, then use the "text" field from Utils.getMessageJson
						// when it returns non-null.
						if (message.getType() == EMMessage.Type.IMAGE) {
							bodyString = "图片";
						}else if (message.getType() == EMMessage.Type.VOICE) {
							bodyString = "语音";
						}else{
							
							bodyString = bodyString.substring(5, bodyString.length()-1);
							JSONObject messageJson = Utils.getMessageJson(message);
							if (messageJson != null) {
								try {
									bodyString = messageJson.getString("text");
								} catch (JSONException e) {
									Yr.logError(e);
								}
							}
						
						}
						Utils.showNotificationForChatActivity(
								MainActivity.this,
								fromNick +" : " + bodyString,
								fromNick, bodyString,new Intent(MainActivity.this, MainActivity.class)
								);
					}
					// Runs for every normal message, whether or not the activity is on top.
					ChatApp.prompt();
					// 实时更新未读咨询条数
					try {
						// Passes the problemid attribute and the INDEX_RECORD tab's badge, found
						// through the tab widget. Any failure, including a missing attribute, is
						// logged and skipped.
						WoFragment f = (WoFragment) contents.get(INDEX_WO).fragment;
						f.refreshUnread(message, message.getStringAttribute("problemid"), (TextView)mTabHost.getTabWidget().getChildAt(INDEX_RECORD).
								findViewById(R.id.tv_home_tab_unread));
					} catch (Exception e) {
						Yr.log(e);
					}
				
				}
			}
		}
	}

	/** 声明一个自定义事件类 */
	public static class YEvents {
		/**
		 * Thin static wrapper over the default EventBus, so events posted here and through
		 * EventBus.getDefault() reach the same subscribers.
		 */
		public static void post(Object event){
			EventBus.getDefault().post(event);
		}
		
		public static void register(Object subscriber){
			EventBus.getDefault().register(subscriber);
		}
		public static void unregister(Object subscriber){
			EventBus.getDefault().unregister(subscriber);
		}
	}
	
	public void btn_test(View v){
		
	}

	@Override
	public void onNetStateChange(int connectType) {
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back sends a HOME intent instead of finishing, so the activity and its receivers stay
        // alive; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键时回到桌面，不退出
            Intent intent = new Intent(Intent.ACTION_MAIN);  
              
            intent.addCategory(Intent.CATEGORY_HOME);  
  
            startActivity(intent); 
            
            result = true;
        }else{
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
}
