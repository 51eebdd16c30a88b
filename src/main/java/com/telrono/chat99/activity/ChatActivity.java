/*
 * Runs a one-to-one consultation chat about a single problem with a doctor, using EMMessage
 * objects for text, voice and picture messages. onCreate reads the problem and doctor from the
 * intent, builds the views, registers receivers, creates the MessageAdapter over the shared
 * messages list, then either posts the problem summary or loads saved history. Sending,
 * incoming-message broadcasts and pull-to-refresh history loads all change that same list and then
 * refresh the adapter. When no doctor is assigned yet (id 0), an incoming "autosend" message fills
 * in the doctor and chat partner. Leaving with a doctor assigned and no rating given first opens a
 * rating popup, and onDestroy unregisters the receivers and sends a closeChat command.
 */
package com.telrono.chat99.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.adapter.MessageAdapter;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.Problem;
import com.telrono.chat99.bean.UpdateOnline;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.fragment.RecordFragment;
import com.telrono.chat99.listener.DefaultBitmapLoadCallBack;
import com.telrono.chat99.listener.VoicePlayClickListener;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.CommonUtils;
import com.telrono.chat99.utils.MsgRecorder;
import com.telrono.chat99.utils.Prompt;
import com.telrono.chat99.utils.SmileUtils;
import com.telrono.chat99.utils.UCenter;
import com.telrono.chat99.utils.Urls;
import com.telrono.chat99.utils.Utils;
import com.telrono.chat99.utils.VoiceRecorder;
import com.telrono.chat99.view.MyRelativeLayout;
import com.selledex.android.Listener.YSimpleTextWatcher;
import com.selledex.android.adpter.YBaseAdapter;
import com.selledex.android.adpter.YPagerAdapter;
import com.selledex.android.adpter.YSimpleAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.YConnects;
import com.selledex.android.utils.YDensitys;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.YResources;
import com.selledex.android.utils.YViews;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.android.views.YHideFootView;
import com.selledex.android.views.YRadioGroup;
import com.selledex.android.views.YStarsView;
import com.selledex.yutil.YBeanUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen class; as the XListView listener its onRefresh pulls older messages into the top of the
 * list, and as the YStarsView move listener its onMove turns a star drag into a score of 0.00 to
 * 5.00.
 */
public class ChatActivity extends YPBActivity implements XListView.IXListViewListener, YStarsView.OnMoveListener  {
	/**
	 * Request codes compared in onActivityResult. This class starts only REQUEST_CODE_CAMERA and
	 * REQUEST_CODE_LOCAL; the six resend codes all call resendMessage.
	 */
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	private static final int REQUEST_CODE_MAP = 4;
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_NET_DISK = 9;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	public static final int REQUEST_CODE_PICK_VIDEO = 12;
	public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
	public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
	public static final int REQUEST_CODE_SEND_USER_CARD = 17;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
	
	/**
	 * Result codes; RESULT_CODE_EXIT_GROUP is checked before any request code and finishes the
	 * screen with RESULT_OK.
	 */
	public static final int RESULT_CODE_COPY = 1;
	public static final int RESULT_CODE_DELETE = 2;
	public static final int RESULT_CODE_FORWARD = 3;
	public static final int RESULT_CODE_OPEN = 4;
	public static final int RESULT_CODE_DWONLOAD = 5;
	public static final int RESULT_CODE_TO_CLOUD = 6;
	public static final int RESULT_CODE_EXIT_GROUP = 7;

	/**
	 * Offline banner, shown by checkNet and by onNetStateChange(-1), hidden when the network
	 * returns or by iv_hint_bar_dacha.
	 */
	@FindView(id = R.id.hint_bar)
	private View hintBar;
	
	/**
	 * Values for chatType; CHATTYPE_GROUP makes the send methods mark messages as GroupChat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * Each text change switches the bar between the send button (text present) and the more button
	 * (empty).
	 */
	@FindView(id = R.id.et_chat_input)
	EditText mInputEidt;
	
	private View mFaceLayout;

	@FindView(id = R.id.btn_chat_more)
	Button mMoreBtn;
	@FindView(id = R.id.btn_chat_send)
	Button mSendBtn;

	/** 是否是表情 */
	private boolean isFaceUp;
	/**
	 * Names of R.drawable fields that start with "ee_", in the order YBeanUtils returns them;
	 * face-pager pages index into it 20 names at a time.
	 */
	private List<String> resList;

	@FindView(id = R.id.listview_chat)
	private XListView mListView;
	
	/**
	 * Spacer under the list; the input layout listener sets its height to 0 when
	 * getSoftInputHeight reports 0.
	 */
	@FindView(id = R.id.chat_view_listBottom)
	private View listBottom;
	
	/**
	 * Shown in place of the input bar when the chat has already been rated.
	 */
	@FindView(id = R.id.tv_chat_pingjia)
	private TextView pingJiaGuoTextView;
	
	/**
	 * Shows the doctor's queue status from updateStatus; hidden while the doctor id is 0.
	 */
	@FindView(id = R.id.tv_chat_zhuangtai)
	private TextView zhuangTaiText;
	
	@FindView(id=R.id.tv_actionbar_title)
	TextView titleTv;
	
	private View moreLayout;

	@FindView(id = R.id.rl_chat_main)
	private MyRelativeLayout rootView;
	// 录音相关
	@FindView(id = R.id.mic_image)
	private ImageView micImage;
	/**
	 * Visible only while the hold-to-talk button is pressed.
	 */
	@FindView(id = R.id.recording_container)
	private View recordingContainer;
	@FindView(id = R.id.tv_chat_mic_hint)
	private TextView recordingHint;
	
	@FindView(id = R.id.btn_chat_say)
	private Button sayBtn;
	/**
	 * Screen-dim wake lock held during a recording; every exit path (up, cancel, start failure)
	 * releases it when held.
	 */
	private PowerManager.WakeLock wakeLock;
	
	@FindView(id = R.id.btn_chat_jianpan)
	private Button keyboardBtn;
	
	@FindView(id = R.id.rl_chat_shurulan)
	private View inputRl;
	
	@FindView(id = R.id.btn_chat_voice)
	private Button voiceBtn;
	
	/**
	 * Input bar with a sliding footer; the footer is swapped between the face pager and the more
	 * panel.
	 */
	@FindView(id = R.id.layout_chat_input_bar)
	YHideFootView inputView;
	/**
	 * Six volume images, indexed by micImageHandler.
	 */
	private Drawable[] micImages;
	private InputMethodManager manager;
	/**
	 * Posts volume levels to micImageHandler while recording.
	 */
	private VoiceRecorder voiceRecorder;
	/**
	 * Backing list shared with MessageAdapter, which gets this same instance; every add must be
	 * followed by a refresh or notify for the list view to update.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	/**
	 * Target file for the camera intent; onActivityResult sends it only if the camera actually
	 * wrote it.
	 */
	private File cameraFile;
	private YViews.ListViewScrollYSaver saver; 
	private MessageAdapter adapter;
	/**
	 * Chat partner's username, MD5-hashed when it is all digits; checkQiangDa can replace it when
	 * a doctor picks up the problem.
	 */
	private String toChatUsername;
	private NewMessageBroadcastReceiver receiver;
	private int chatType;
	private User user;
	/**
	 * Problem id as a string; sent as the "problemid" attribute and used to pick incoming messages
	 * that belong to this chat.
	 */
	private String advisoryId;
	/**
	 * Static flag, reset to false on create and when the rating popup closes the screen.
	 */
	public static boolean isRequestFreshRecord;
	private Problem problem;
	private Doctor doctor;
	
	/**
	 * Static flag telling the back key and the back arrow whether the rating popup is currently
	 * up.
	 */
	public static boolean isDialogShow;
	/**是否评价过了*/
	boolean isPingJiaGuo;
	private View popupView;
	PopupWindow popupWindow;
	ImageView pingJiaTouXiangImageView;
	TextView pingJiaNameTextView;
	TextView pingJiaDiZhiTextView;
	TextView pingJiaYiYuanTextView;
	TextView pingJiaZhiChengTextView;
	TextView fuWuTaiDuFenShuTextView;
	TextView zhuanYeShuiPingFenShuTextView;
	TextView huiFuSuDuFenShuTextView;
	TextView zongHePingFenTextView;
	YStarsView pingJiaFuWuTaiDuStarsView;
	YStarsView pingJiaZhuanYeShuiPingStarsView;
	YStarsView pingJiaHuiFuSuDuStarsView;
	YStarsView pingJiaZongHePingJiaStarsView;
	
	YRadioGroup pingJiaRadioGroup;
	EditText pingJiaEditText;
	/**
	 * Two-decimal score format, e.g. 3.0 becomes "3.00".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	@FindView(id=R.id.vp_chat)
	ViewPager   viewPager;
	
	/**
	 * Recorder volume handler; msg.what / 3 picks the image, so what values 0 to 17 cover the six
	 * images, e.g. 14 / 3 = 4 shows the fifth image.
	 */
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Yr.log(msg.what);
			// 根据录音音量切换图片
			micImage.setImageDrawable(micImages[msg.what / 3]);
		}
	};

	// 消息回执广播：标记为已读
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		// Delivery-ack receiver, registered at priority 5.
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message is looked up by id from the chat manager; the ack flag is set only when
			// it is found.
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			if (message != null) {
				message.isAcked = true;
			}
			MsgRecorder.updataUnread(message, advisoryId+"");
			// Stops the ordered broadcast here so lower-priority receivers do not handle the same
			// ack.
			abortBroadcast();
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Request tag compared in onGetJsonObjectSuccess.
	 */
	final String GET_CHAT_LIST = "GET_CHAT_LIST";
	/**
	 * initIntentData must run first because the action bar title, setUp and initPopup all read
	 * doctor; setUp creates the adapter before initData adds any messages.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initIntentData(getIntent());
		// Back arrow: finish at once if already rated or no doctor is assigned; otherwise close an
		// open footer first, then toggle the rating popup, the same as the back key in onKeyDown.
		Actionbars.initWithLeft(this, R.drawable.ic_back_actionbar_selector, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isPingJiaGuo||doctor.getId()==0) finish();
				else{
					if(inputView.isShow()){
						inputView.toggle();
					}else{
						if(isDialogShow) dismissPopupWindow();
						else 
							showPopup();
					}
				}
			}
			}, findViewById(R.id.layout_chat_top_bar),doctor.getRealname()+" "+doctor.getTitle());
		isRequestFreshRecord = false;
		setUp();
		initData();
		checkNet();
	}

	/**
	 * Sets the banner once from the current connection; later changes arrive through
	 * onNetStateChange.
	 */
	private void checkNet() {
		if(YConnects.isConnected(this)){
			hintBar.setVisibility(View.GONE);
		}else{
			hintBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A new chat (any "from" extra other than "record") starts by posting the problem as text,
	 * e.g. age 30 and sex 男 give "[年龄 :30 性别 :男]   " followed by the content; opening from
	 * "record" loads history instead.
	 */
	private void initData() {
		if(!"record".equals(getIntent().getStringExtra("from")))
		sendText("[年龄 :"+problem.getAge()+" 性别 :"+problem.getSex()+"]   "+problem.getContent());
		else{
			showPb("加载聊天记录...");
			Yr.log("------问题id ： "+advisoryId+"----医生环信id： "+toChatUsername+"---");
			// A null third argument asks for history from the start; the callback appends all
			// results and scrolls to the last row.
			MsgRecorder.getMessages(advisoryId,toChatUsername,null,new MsgRecorder.OnGetMessagesListener() {
				@Override
				public void onGetMessagesListener(List<EMMessage> emMessages) {
					dismissPb();
					messages.addAll(emMessages);
					adapter.notifyDataSetChanged();
					mListView.setSelection(adapter.getCount()-1);
				}
			});
		}
		// Defaults to single chat when the intent carries no chatType.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
	}
	
	/**
	 * Requires "problem" and "doctor" serializable extras, since both are used without null
	 * checks; the user comes from ChatApp.
	 */
	private void initIntentData(Intent intent){
		user = ChatApp.getUser_2();
		problem = (Problem) intent.getSerializableExtra("problem");
		advisoryId = problem.getProblemId()+"";
		doctor = (Doctor) intent.getSerializableExtra("doctor");
		isPingJiaGuo = intent.getBooleanExtra("isPingJiaGuo", false);
		toChatUsername = doctor.getUsername();
		// Digit-only usernames are hashed, e.g. "12345" becomes UCenter.MD5("12345"), which keeps
		// it in the same form as the usernames used elsewhere for the chat.
		if (toChatUsername.matches("[\\d]+")) toChatUsername = UCenter.MD5(toChatUsername);
	}
	/**
	 * Handles volley results by tag; the "pingjia" rating request only shows a toast when
	 * Utils.isError reports no error.
	 */
	@Override
	protected void onGetJsonObjectSuccess(String requestTag,
			String noEnCodeUrl, String url, JSONObject t) {
		super.onGetJsonObjectSuccess(requestTag, noEnCodeUrl, url, t);
		if(GET_CHAT_LIST.equals(requestTag)){
			
		}else if("pingjia".equals(requestTag)){
			if(!Utils.isError(t)){
				Yr.toast("评价成功");
			}
		}
	}

	/**
	 * initView
	 */
	private void setUp() {
		// Doctor id 0 means nobody has taken the problem yet, so the status is hidden and a
		// generic title is shown.
		zhuangTaiText.setVisibility(doctor.getId()==0?View.GONE:View.VISIBLE);
		titleTv.setText(doctor.getId()==0?"咨询窗口":doctor.getRealname());
		// Touching the input closes the footer panel so it and the keyboard are not both open;
		// returning false lets the EditText still handle the touch.
		mInputEidt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(inputView.isShow())inputView.slideDown();
				return false;
			}
		});
		// On each layout change of the input, a reported soft-input height of 0 collapses the
		// list-bottom spacer.
		mInputEidt.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if(getSoftInputHeight(mInputEidt)==0){
					ViewGroup.LayoutParams layoutParams = listBottom.getLayoutParams();
					Yr.log(getSoftInputHeight(v));
					layoutParams.height=0;
					listBottom.setLayoutParams(layoutParams);
					Yr.log("不弹出");
				}
			}
		});
		initStatus();
		setUpReciver();
		resList = new ArrayList<String>();
		// Reflection over R.drawable collects the emoji drawable names; the same names are looked
		// up as static fields of SmileUtils when an emoji is tapped.
		String[] beanFieldNames = YBeanUtils.getBeanFieldNames(R.drawable.class);
		for (String name : beanFieldNames) {
			if(name.startsWith("ee_")){
				resList.add(name);
			}
		}
		
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Only onTextChanged is overridden; clearing the text, as sendText does, switches back to
		// the more button.
		mInputEidt.addTextChangedListener(new YSimpleTextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					toFileMode();
				} else {
					toSendMode();
				}
			};
			
		});
		
		initInputLayout();
		micImages = new Drawable[] {
				getResources().getDrawable(R.drawable.ic_chat_yinliang0),
				getResources().getDrawable(R.drawable.ic_chat_yinliang1),
				getResources().getDrawable(R.drawable.ic_chat_yinliang2),
				getResources().getDrawable(R.drawable.ic_chat_yinliang3),
				getResources().getDrawable(R.drawable.ic_chat_yinliang4),
				getResources().getDrawable(R.drawable.ic_chat_yinliang5)};
		voiceRecorder = new VoiceRecorder(micImageHandler);
		// Acquired on ACTION_DOWN in PressToSpeakListen, so the screen stays on during a
		// recording.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "99");
		
		sayBtn.setOnTouchListener(new PressToSpeakListen());
		
		// Header tip row plus pull-to-refresh for older messages; load-more at the bottom is
		// disabled and onLoadMore is empty.
		mListView.addHeaderView(getLayoutInflater().inflate(R.layout.chat_tv_tishi, null));
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		// The adapter is built with the same messages list, partner username, problem id and
		// doctor as this screen.
		adapter = new MessageAdapter(this, messages,toChatUsername,chatType,advisoryId+"",doctor);
		mListView.setAdapter(adapter);
		saver = new YViews.ListViewScrollYSaver(mListView);
		// 滚动到底
		int count = mListView.getCount();
		if(count>0){
			mListView.setSelection(count-1);
		}
		// Built last because the popup fills in doctor fields.
		initPopup();
	}
	/**
	 * Asks the APPUSER endpoint for type "doctorstatus" of this doctor and passes data.online to
	 * updateStatus; JSON and network errors are only logged.
	 */
	private void initStatus() {
		final Urls.Url url = Urls.getUrl(Urls.TYPE_APPUSER).putParam("doctor",doctor.getId()+"").putParam("type","doctorstatus");
		YVolleys.getJSONObject(url.toString(), new YVolleys.GetJSONObjectListener<JSONObject>() {
			public void onSuccess(JSONObject t) {
				if(!Utils.isError(t)){
					try {
						int online = t.getJSONObject("data").getInt("online");
						updateStatus(online);
					} catch (JSONException e) {
						Yr.logError(e);
					}
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				Yr.log(error);
			}
		});
	}
	/**
	 * Maps the online count to a label: 0 idle, 1 to 3 "n consulting", exactly 10000 offline,
	 * anything else as a queue of online minus 3, e.g. 5 gives "（2人排队）".
	 */
	protected void updateStatus(int online) {
		if(online==0) zhuangTaiText.setText("（空闲）");
		else if(online>0&&online<=3) zhuangTaiText.setText("（"+online+"人正在咨询）");
		else if(online==10000) zhuangTaiText.setText("（离线）");
		else zhuangTaiText.setText("（"+(online-3)+"人排队）");
		
	}

	/**
	 * Inflates the rating popup once and keeps its views in fields; the popup is only shown later
	 * by showPopup.
	 */
	private void initPopup() {
		popupView = LayoutInflater.from(this).inflate(R.layout.layout_chat_pingjia, null);
		pingJiaTouXiangImageView = (ImageView) popupView.findViewById(R.id.iv_chat_pingjia_touxiang);
		pingJiaRadioGroup = (YRadioGroup) popupView.findViewById(R.id.yRadioGroup1);
		pingJiaNameTextView = (TextView) popupView.findViewById(R.id.tv_chat_pingjia_name);
		pingJiaDiZhiTextView = (TextView) popupView.findViewById(R.id.tv_chat_pingjia_dizhi);
		pingJiaYiYuanTextView = (TextView) popupView.findViewById(R.id.tv_chat_pingjia_yiyuan);
		pingJiaZhiChengTextView = (TextView) popupView.findViewById(R.id.tv_chat_pingjia_zhicheng);
		fuWuTaiDuFenShuTextView = (TextView) popupView.findViewById(R.id.tv_chat_pingjia_fenshu_fuwutaidu);
		zhuanYeShuiPingFenShuTextView = (TextView) popupView.findViewById(R.id.tv_chat_pingjia_fenshu_zhuanyeshuiping);
		huiFuSuDuFenShuTextView = (TextView) popupView.findViewById(R.id.tv_chat_pingjia_fenshu_huifusudu);
		zongHePingFenTextView = (TextView) popupView.findViewById(R.id.tv_chat_pingjia_fenshu_zonghepingjia);
		pingJiaFuWuTaiDuStarsView = (YStarsView) popupView.findViewById(R.id.star_fuwutaidu);
		pingJiaZhuanYeShuiPingStarsView = (YStarsView) popupView.findViewById(R.id.star_zhuanyeshuiping);
		pingJiaHuiFuSuDuStarsView = (YStarsView) popupView.findViewById(R.id.star_huifusudu);
		pingJiaZongHePingJiaStarsView = (YStarsView) popupView.findViewById(R.id.star_zonghepingjia);
		
		// Fills doctor details now; checkQiangDa calls it again once a doctor is assigned.
		setupPopupView();
		// event
		popupView.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		// Confirm needs non-empty text and a chosen radio; the three scores are read back from the
		// text views onMove writes, so the sent values are the displayed ones, e.g. "3.00".
		popupView.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pingjia = pingJiaEditText.getText().toString();
				if(TextUtils.isEmpty(pingjia)){
					Yr.toast("描述不能为空");
					return;
				}
				if(pingJiaRadioGroup.getCheckedRadio() ==null){
					Yr.toast("请评价");				
					return;
				}
				// Status is "0" for radioButton1, "1" for radioButton2 and "2" for any other
				// checked radio.
				Urls.Url url = Urls.getUrl(Urls.TYPE_APPCOMMENT)
						.putParam("type", "addcomment")
						.putParam("stackid", advisoryId+"")
						.putParam("Aspeed", huiFuSuDuFenShuTextView.getText().toString())
						.putParam("Plevel", zhuanYeShuiPingFenShuTextView.getText().toString())
						.putParam("sattitude", fuWuTaiDuFenShuTextView.getText().toString())
						.putParam("Status", pingJiaRadioGroup.getCheckedRadio().getId()==R.id.radioButton1?"0":pingJiaRadioGroup.getCheckedRadio().getId()==R.id.radioButton2?"1":"2")
						.putParam("Content", pingjia)
						.putParam("userid", ChatApp.getUser_2().getIid()+"")
						.putParam("doctorid", doctor.getId()+"");
				// The request is fired and the screen finishes right away; the reply is handled
				// under the "pingjia" tag in onGetJsonObjectSuccess.
				getJSONObject("pingjia", url.toString(), null);
				isRequestFreshRecord =false;
				dismissPopupWindow();
				RecordFragment.isPingJiaGuoFromChat = true;
				finish();
			}
		});
		// Closes the popup and the screen without sending a rating.
		popupView.findViewById(R.id.xiacizaishuo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRequestFreshRecord =false;
				dismissPopupWindow();
				finish();
			}
		});
		// A tap on the popup root outside its child views also dismisses it.
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		// Full-screen and focusable so the popup receives input while shown.
		popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		isDialogShow = false;
	}

	/**
	 * Only three of the four star views report moves to onMove; the overall one is not registered.
	 */
	private void setupPopupView() {
		pingJiaFuWuTaiDuStarsView.setOnMoveListener(this);
		pingJiaZhuanYeShuiPingStarsView.setOnMoveListener(this);
		pingJiaHuiFuSuDuStarsView.setOnMoveListener(this);
		pingJiaEditText = (EditText) popupView.findViewById(R.id.editText1);
		YXUtils.display(doctor.getImgurl(), pingJiaTouXiangImageView, new DefaultBitmapLoadCallBack());
		pingJiaNameTextView.setText(doctor.getRealname());
		pingJiaDiZhiTextView.setText(doctor.getProvince()+doctor.getCity());
		pingJiaYiYuanTextView.setText(doctor.getDepartment());
		pingJiaZhiChengTextView.setText(doctor.getTitle());
	}

	private void dismissPopupWindow() {
		isDialogShow = false;
		popupWindow.dismiss();
	}
	/**
	 * The new-message receiver runs at priority 50 and the ack receiver at 5; both abort the
	 * ordered broadcast once handled, and onDestroy unregisters both.
	 */
	private void setUpReciver() {
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(50);
		registerReceiver(receiver, intentFilter);

		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
	}
	/**
	 * A rated chat hides the input bar but still builds the panels.
	 */
	private void initInputLayout() {
		if(isPingJiaGuo){
			inputView.setVisibility(View.GONE);
			pingJiaGuoTextView.setVisibility(View.VISIBLE);
		}
		initMoreLayout();
		// Taken before any replaceFooter call, so this is the footer as the layout inflated it.
		mFaceLayout = inputView.getFootView();
		
		// 表情
		viewPager.setAdapter(new YPagerAdapter(viewPager) {
			@Override
			public View getView(final int page) {
				GridView gridView = new GridView(ChatActivity.this);
				gridView.setNumColumns(7);
				gridView.setVerticalSpacing(10);
				gridView.setGravity(Gravity.CENTER);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped name is read as a static String field of SmileUtils, turned
						// into smiley text and appended; any reflection failure is only logged.
						String resname = resList.get(page*20+position);
						try {
							Class<SmileUtils> clazz = (Class<SmileUtils>) Class.forName("com.telrono.chat99.utils.SmileUtils");
							Field declaredField = clazz.getField(resname);
							String str = (String) declaredField.get(null);
							Spannable span = SmileUtils.getSmiledText(ChatActivity.this, str);
							mInputEidt.append(span);
						} catch (Exception e) {
							Yr.log(e);
						}
					}
				});
				List<String> sub ;
				if(page==0)
				sub = resList.subList(0, 20);
				else sub = resList.subList(20, resList.size());
				gridView.setAdapter(new MyAdapter(sub));
				return gridView;
			}
			
			@Override
			public int getCount() {
				return  resList.size()/21+1;
			}
		});
		inputView.setOnHideFootViewSlideListener(new InputViewListener());
	}
	/**
	 * Moves the list up by the footer height while the panel is open and back when it closes, so
	 * recent messages stay visible; duration 0 makes the move instant.
	 */
	class InputViewListener implements YHideFootView.OnHideFootViewSlideListener{
		@Override
		public void onFinishDown(View header, View footer) {
			ObjectAnimator.ofFloat(mListView, "translationY", -footer.getHeight(),0).setDuration(0).start();
		}
		@Override
		public void onFinishUp(View header, View footer) {
			ObjectAnimator.ofFloat(mListView, "translationY", 0,-footer.getHeight()).setDuration(0).start();
		}
		
	}
	/**
	 * Emoji cell adapter that builds a new square ImageView per cell, sized to the larger bitmap
	 * side, e.g. a 48x40 bitmap gets a 48x48 cell; each resource must be a BitmapDrawable for the
	 * cast to hold.
	 */
	class MyAdapter extends YBaseAdapter{
		public MyAdapter(List<String> list) {
			this.list = list;
		}
		List<String> list;
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ImageView iv = new ImageView(ChatActivity.this);
			int id = YResources.getDrawableId(ChatActivity.this, list.get(position));
			Bitmap bm = ((BitmapDrawable) getResources().getDrawable(id)).getBitmap();
			int max = bm.getWidth();
			if(max<bm.getHeight()) max = bm.getHeight();
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(max,max);
			iv.setLayoutParams(params);
			iv.setImageBitmap(bm);
			return iv;
		}
		@Override
		public int getCount() {
			return list.size();
		}
	}
	public void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}
	/**
	 * 初始化更多面板
	 */
	private void initMoreLayout() {
		// Two-item panel: position 0 opens the camera, position 1 the gallery.
		moreLayout = LayoutInflater.from(this).inflate(R.layout.layout_chat_more, null);
		GridView gv = (GridView) moreLayout.findViewById(R.id.gv_chat_more);
		gv.setAdapter(new YSimpleAdapter() {
			@Override
			public int getCount() {
				return 2;
			}
			@Override
			public int[] getSubViewId() {
				return new int[]{R.id.iv_chat_gv_more_item,R.id.tv_chat_gv_more_item};
			}
			@Override
			public int getLayoutRes() {
				return R.layout.layout_chat_gv_more_item;
			}
			@Override
			protected void setUpView(int position, View layout) {
				if(position==0){
					$img(R.id.iv_chat_gv_more_item).setImageResource(R.drawable.ic_chat_paizhao);
					$text(R.id.tv_chat_gv_more_item).setText("拍照");
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								selectPicFromCamera();
						}
					});
				}else  if(position==1){
					$img(R.id.iv_chat_gv_more_item).setImageResource(R.drawable.ic_chat_tupain);
					$text(R.id.tv_chat_gv_more_item).setText("图片");
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectPicFromLocal();
						}
					});
				}
			}
		});
	}
	// 按住说话listener
	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean j = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!CommonUtils.isExitsSdcard()) {
					Toast.makeText(ChatActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					break;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Stops any voice message still playing so playback and recording do not
					// overlap.
					if (VoicePlayClickListener.isPlaying) VoicePlayClickListener.currentPlayListener.stopPlayVoice();
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					// Closes any recording left open before starting a new one for the partner.
					voiceRecorder.stopRecoding();
					voiceRecorder.startRecording(null, toChatUsername, getApplicationContext());
				} catch (Exception e) {
					Yr.log(e);
					v.setPressed(false);
					if (wakeLock.isHeld()) wakeLock.release();
					recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(ChatActivity.this, R.string.recoding_fail,Toast.LENGTH_SHORT).show();
					return false;
				}catch (Throwable e) {
					Yr.log(e);
				}
				j = true;
				break;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld()) wakeLock.release();
				// Y is relative to the button, so a negative value means the finger was released
				// above its top edge, which cancels.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					// stop recording and send voice file
					try {
						Yr.log();
						// The recorder's length goes to sendVoice as a string; 0 or less shows the
						// too-short toast instead.
						int length = voiceRecorder.stopRecoding();
						Yr.log();
						if (length > 0){
							sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(toChatUsername),Integer.toString(length), false);
							Yr.log();
						}else{
							Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Yr.logError(e);
						Toast.makeText(ChatActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
					}
				}
				j = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() < 0) recordingHint.setText(getString(R.string.release_to_cancel));
				else {	
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				j = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld()) wakeLock.release();
				voiceRecorder.discardRecording();
				j = true;
				break;
			default:
				Yr.log();
				break;
			}
			return j;
		}
	}
	/**
	 * Skips when the window's soft input mode is STATE_HIDDEN or nothing has focus, since a window
	 * token is needed.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	private void toSendMode() {
		mSendBtn.setVisibility(View.VISIBLE);
		mMoreBtn.setVisibility(View.GONE);
	}
	private void toFileMode() {
		mSendBtn.setVisibility(View.GONE);
		mMoreBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示语音图标按钮
	 * 
	 * @param view
	 */
	public void btn_chat_voice(View view) {
		// Closes the footer and keyboard, then swaps the text row for the hold-to-talk button.
		if(inputView.isShow()) inputView.toggle();
		hideKeyboard();
		keyboardBtn.setVisibility(View.VISIBLE);
		sayBtn.setVisibility(View.VISIBLE);
		inputRl.setVisibility(View.GONE);
		voiceBtn.setVisibility(View.GONE);
	}
	//聊天列表的最底端
	private void setLastItem() {
		mListView.setSelection(adapter.getCount() -1);
	}
	/**
	 * 显示键盘图标
	 * 
	 * @param view
	 */
	public void btn_chat_jianpan(View view) {
		// Reverse of btn_chat_voice: brings back the text row and voice button.
		if(inputView.isShow()) inputView.toggle();
		hideKeyboard();
		keyboardBtn.setVisibility(View.INVISIBLE);
		sayBtn.setVisibility(View.INVISIBLE);
		inputRl.setVisibility(View.VISIBLE);
		voiceBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示更多
	 * 
	 * @param view
	 */
	public void btn_chat_more(View view) {
		// Open more panel closes, open face panel switches to more and clears isFaceUp, closed
		// panel opens on more; the footer is always replaced with the more panel first.
		hideKeyboard();
		inputView.replaceFooter(moreLayout);
		if(inputView.isShow()){
			if(isFaceUp){
				 inputView.replaceFooter(moreLayout);
				 isFaceUp=false;
			}else inputView.toggle();
		}else{
			inputView.toggle();
		}
	}
	/**
	 * 点击表情按钮
	 * 
	 * @param view
	 */
	public void btn_chat_face(View view) {
		// Mirror of btn_chat_more: open face panel closes, open more panel switches to face,
		// closed panel opens on face; isFaceUp is set whenever face is shown.
		hideKeyboard();
		inputView.replaceFooter(mFaceLayout);
		if(inputView.isShow()){
			if(isFaceUp){
				inputView.toggle();
			}
			else {
				isFaceUp = true;
				inputView.replaceFooter(mFaceLayout);
			}
		}else{
			inputView.toggle();
			isFaceUp = true;
		}
	}
	/**
	 * 点击发送按钮
	 * 
	 * @param view
	 */
	public void btn_chat_send(View view) {
		// Takes the raw input text; empty text is ignored inside sendText.
		String msg = mInputEidt.getText().toString();
		sendText(msg);
	}
	/**
	 * Builds a hidden text command. "type" is set to "cmd" after addAttrToMsg so it overrides the
	 * "nor" set there. The message goes straight to EMChatManager.sendMessage and is not added to
	 * the list; empty content sends nothing.
	 */
	private void sendCmd(String content){
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			addAttrToMsg(message);
			message.setAttribute("type", "cmd");
			setResult(RESULT_OK);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					Yr.log("发送指令成功");
				}
				@Override
				public void onProgress(int progress, String status) {
				}
				@Override
				public void onError(int code, String error) {
					Yr.log(error);
				}
			});
		}
	}
	/**
	 * Returns null for empty content. Otherwise it builds the message with the chat attributes,
	 * appends it to messages, refreshes, scrolls to the bottom, clears the input and returns the
	 * new message id.
	 */
	private String sendText(String content) {
		String msgId = null;
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			addAttrToMsg(message);
			messages.add(message);
			adapter.refresh();
			mListView.setSelection(mListView.getCount() - 1);
			mInputEidt.setText("");
			setResult(RESULT_OK);
			msgId = message.getMsgId();
		}
		return msgId;
	}
	/**
	 * 照相获取图片
	 */
	public void selectPicFromCamera() {
		// Aborts with a toast when no SD card is present.
		if (!CommonUtils.isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}

		// The file name is the user's hashed phone plus the current milliseconds and ".jpg";
		// parent folders are created so the camera app can write to EXTRA_OUTPUT.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), ChatApp.getUser_2().getMd5Phone()
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),REQUEST_CODE_CAMERA);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CODE_EXIT_GROUP) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			switch (resultCode) {
			case RESULT_CODE_FORWARD: // 把消息转发给他人
				
				break;

			default:
				break;
			}
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
				// 清空会话
				EMChatManager.getInstance().clearConversation(toChatUsername);
				adapter.refresh();
				// 照相获取图片
			} else if (requestCode == REQUEST_CODE_CAMERA) {
				if (cameraFile != null && cameraFile.exists()) {
					sendPicture(cameraFile.getAbsolutePath());
				}
				// 发送选中的视频
			} else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {

			}
			// 相册选择图片
			else if (requestCode == REQUEST_CODE_LOCAL) {
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
			}
			// 发送选中的文件
			else if (requestCode == REQUEST_CODE_SELECT_FILE) {

			}
			// 地图
			else if (requestCode == REQUEST_CODE_MAP) {
			}
			// 重发消息
			else if (requestCode == REQUEST_CODE_TEXT) {
				resendMessage();
				
			} else if (requestCode == REQUEST_CODE_VOICE) {
				resendMessage();
				
			} else if (requestCode == REQUEST_CODE_PICTURE) {
				resendMessage();
				
			} else if (requestCode == REQUEST_CODE_LOCATION) {
				resendMessage();
				
			} else if (requestCode == REQUEST_CODE_VIDEO) {
				resendMessage();
				
			} else if (requestCode == REQUEST_CODE_FILE) {
				resendMessage();
				
			}
			else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
				// 粘贴
				
			}
			else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
				adapter.refresh();
			}
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param selectedImage
	 */
	private void sendPicByUri(Uri selectedImage) {
		Cursor cursor = getContentResolver().query(selectedImage, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			String picturePath = null;
			if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0)
				picturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPicture(picturePath);
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPicture(file.getAbsolutePath());
		}
	}
	/**
	 * Index into messages used by resendMessage; it must point to a valid row when a resend result
	 * arrives.
	 */
	public static int resendPos;
	/**
	 * 重发消息
	 */
	private void resendMessage() {
		// Puts the message back into CREATE status and refreshes, so the adapter redraws it from
		// that state and scrolls to it.
		EMMessage msg = null;
		msg = messages.get(resendPos);
		msg.status = EMMessage.Status.CREATE;
		adapter.refresh();
		mListView.setSelection(resendPos);
	}

	/**
	 * 发送图片
	 * 
	 * @param filePath
	 */
	private void sendPicture(final String filePath) {
		// Image message for the given local file, with the same receipt and attributes as text.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);
		message.setReceipt(toChatUsername);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		addAttrToMsg(message);
		messages.add(message);
		// The adapter is set on the list again before refreshing and scrolling to the last row.
		mListView.setAdapter(adapter);
		adapter.refresh();
		mListView.setSelection(mListView.getCount() - 1);
		setResult(RESULT_OK);
	}
	
	private void sendVoice(String filePath, String fileName, String length,
			boolean isResend) {
		// A missing file returns without a message; parse or SDK errors in the try block are
		// swallowed.
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if(chatType == CHATTYPE_GROUP)
			    message.setChatType(EMMessage.ChatType.GroupChat);
			message.setReceipt(toChatUsername);
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			Yr.log(body.getLocalUrl());
			message.addBody(body);
			addAttrToMsg(message);
			messages.add(message);
			adapter.refresh();
			mListView.setSelection(mListView.getCount() - 1);
			setResult(RESULT_OK);
		} catch (Exception e) {
		}
	}

	/**
	 * Adds sender and problem attributes only when a user is loaded; "problemid" is what incoming
	 * messages are matched against, and doctor name and avatar are added only when doctor is set.
	 */
	private void addAttrToMsg(EMMessage message) {
		if(user!=null){
			message.setAttribute("problemid", advisoryId+"");
			message.setAttribute("telrono_from_nick", user.getNickname());
			message.setAttribute("telrono_from_imgurl", user.getImgurl());
			message.setAttribute("telrono_from_username", user.getMd5Phone());
			message.setAttribute("telrono_from_sex", problem.getSex());
			message.setAttribute("telrono_from_age", problem.getAge());
			message.setAttribute("telrono_from_id", user.getIid()+"");
			message.setAttribute("type", "nor");
			if(doctor!=null){
				message.setAttribute("telrono_to_realname", doctor.getRealname());
				message.setAttribute("telrono_to_imgurl", doctor.getImgurl());
			}
		}
	}

	/**
	 * 消息广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// 发来消息的人的用户名
				String username = intent.getStringExtra("from");
				// 消息id
				String msgid = intent.getStringExtra("msgid");
				// 收到这个广播的时候，message已经在db和内存里了，可以通过id获取mesage对象
				EMMessage message = EMChatManager.getInstance().getMessage(msgid);
				Yr.log("************************Chat页面收到信息 ："+message.getBody().toString()+"*****************************"+username);
				try {
					Yr.logValues(15,message,message.getBody(),message.getStringAttribute("problemid"));
				} catch (Exception e1) {
					Yr.d(e1);
				}
				// Command messages: the first five characters and the last one of the body's
				// toString() are dropped before parsing JSON; "updateonline" updates the status
				// for entries whose doctor id matches this chat.
				if (message.getStringAttribute("type").equals("cmd")) {
					Yr.d("===============透传=========================");
					try {
						String msgBody = message.getBody().toString();
						msgBody = msgBody.substring(5, msgBody.length() - 1);
						JSONObject object = new JSONObject(msgBody);
						String genre = object.getString("genre");
						if ("updateonline".equals(genre)) {
							final List<UpdateOnline> updateOnlines = YJsons1.JSONArrayToBeanListF(object.getJSONArray("list"), UpdateOnline.class);
							Yr.d("更新的医生为："+doctor.getId());
							for(UpdateOnline uo:updateOnlines){
								if(uo.getDoctorId()==doctor.getId()){
									Yr.d("更新状态："+uo.getOnline());
									updateStatus(uo.getOnline());
								}
							}
							return;
						}
					} catch (Exception e) {
						Yr.d(e);
					}
				} else if (advisoryId.equals(message.getStringAttribute("problemid"))) {
					// With no doctor assigned, a message from anyone but "admin" may be the
					// pick-up notice, so checkQiangDa runs before the message is shown.
					if (doctor.getId()==0&&!username.equals("admin")) {
						Yr.d("--------------短信提示------------");
						checkQiangDa(message);
					}
					Yr.log(ChatApp.getOpt());
					// Sound and vibration follow the user's options before the message is appended
					// and shown.
					if(ChatApp.getOpt().getRemindBySound()) Prompt.playSound();
					if (ChatApp.getOpt().getRemindByVibrate()) Prompt.playVibrator();
					messages.add(message);
					adapter.refresh();
					mListView.setSelection(mListView.getCount() - 1);
					// 记得把广播给终结掉
					abortBroadcast();
				}
			} catch (Exception e) {
				Yr.logError(e);
			}
			
		}
	}
	/**
	 * For a message whose JSON genre equals "autosend" (any case), the sender becomes the chat
	 * partner (hashed when digits only), and the message's id, nick and avatar attributes fill the
	 * doctor, title and popup. Once the id is non-zero, the back key shows the rating popup and
	 * later messages skip this path; a bad id string is only logged.
	 */
	public void checkQiangDa(EMMessage message){
		JSONObject messageJson = Utils.getMessageJson(message);
		try {
			if(messageJson.getString("genre").equalsIgnoreCase("autosend")){
				try {
					String tempid = message.getFrom();
					if(!tempid.equals("admin")){
						toChatUsername=tempid;
						if (toChatUsername.matches("[\\d]+")) toChatUsername = UCenter.MD5(toChatUsername);
					}
				} catch (Exception e) {
					Yr.d(e);
				}
				String doctorId = message.getStringAttribute("telrono_from_id");
				String doctorNick = message.getStringAttribute("telrono_from_nick");
				String doctorImgurl = message.getStringAttribute("telrono_from_imgurl");
				Yr.logValues(10,doctorId+"===========",doctorNick+"============"+toChatUsername);
				titleTv.setText(doctorNick);
				doctor.setId(Integer.parseInt(doctorId));
				doctor.setRealname(doctorNick);
				doctor.setImgurl(doctorImgurl);
				doctor.setUsername(toChatUsername);
				setupPopupView();
			}
		} catch (Exception e) {
			Yr.d(e);
		}
	}

	@Override
	protected void onPause() {
		Yr.log();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
			Yr.log(e);
		}
		try {
			unregisterReceiver(ackMessageReceiver);
			ackMessageReceiver = null;
		} catch (Exception e) {
			Yr.log(e);
		}
		// Command body telling the partner this problem's chat is closed, carrying advisoryId as
		// problemId.
		String msgBody ="{"
				+"    \"genre\": {"
				+"        \"genre\": \"closeChat\","
				+"        \"data\": {"
				+"            \"problemId\": \""+advisoryId+"\""
				+"        }"
				+"    },"
				+"    \"closeProblemId\": \"84\""
				+"}";
		try {
			sendCmd(msgBody);
		} catch (Exception e) {
			Yr.log(e);
		}
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
		// 拉取更早的消息，跳过“正在为您解答”提示消息
		String lastMsgId ;
		if(messages.size()>0){
			EMMessage emMessage = messages.get(0);
			TextMessageBody txtBody = emMessage.getBody() instanceof TextMessageBody ? (TextMessageBody) emMessage.getBody() : null;
			Yr.d("---txt:"+txtBody);
			JSONObject messageJson = Utils.getMessageJson(emMessage);
			Spannable span = null;
			if(messageJson!=null){
				try {
					span = SmileUtils.getSmiledText(this, messageJson.getString("text"));
				} catch (JSONException e) {
					Yr.logError(e);
				}
			}else if(txtBody!=null){
				span = SmileUtils.getSmiledText(this, txtBody.getMessage());
			}
			if(span!=null&&span.toString().contains("】正在为您解答")){
				if(messages.size()>=2){
					lastMsgId = messages.get(1).getMsgId();
				}else{
					lastMsgId = "0";
				}
			}else{
				lastMsgId = messages.get(0).getMsgId();
			}
		}else{
			lastMsgId = "0";
		}
		Yr.d(lastMsgId);
		// Results are prepended in the order returned; an empty result shows the "到顶了" toast, and
		// the refresh spinner is stopped in this callback.
		MsgRecorder.loadMsgFromServer(advisoryId,toChatUsername,lastMsgId,new MsgRecorder.OnGetMessagesListener() {
			@Override
			public void onGetMessagesListener(List<EMMessage> emMessages) {
				if(emMessages==null||emMessages.size()==0) Yr.toast("到顶了");
				messages.addAll(0,emMessages);
				mListView.stopRefresh();
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onLoadMore() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean j = true;
		if (keyCode == KeyEvent.KEYCODE_BACK&&!isPingJiaGuo&&doctor.getId()!=0) {
			if(inputView.isShow()) inputView.toggle();
			else{
				Yr.log(isDialogShow);
				if(isDialogShow) dismissPopupWindow();
				else showPopup();
			}
		}
		else  j = super.onKeyDown(keyCode, event);
		return j;
	}
	/**
	 * Shown at the top of the root layout; the x offset is the top input height plus 20dp
	 * converted to pixels, and the static flag is set for the back handlers.
	 */
	private void showPopup() {
		popupWindow.showAtLocation((View) findViewById(R.id.rl_chat_main), Gravity.TOP,(int) getResources().getDimension(R.dimen.chat_input_top_height)+YDensitys.dip2px(this, 20), 0);
		isDialogShow = true;
	}

	@Override
	public void onMove(View v, int percent) {
		String format = df.format(percent * 5d / 100);
		switch (v.getId()) {
		case R.id.star_fuwutaidu:
			if(format.endsWith("0")||format.endsWith("5"))
				fuWuTaiDuFenShuTextView.postDelayed(new Runnable() {
					@Override
					public void run() {
						fuWuTaiDuFenShuTextView.setText(format);
					}
				}, (long) 50);
			break;
		case R.id.star_zhuanyeshuiping:
			zhuanYeShuiPingFenShuTextView.setText(df.format(percent * 5d / 100));
			break;
		case R.id.star_huifusudu:
			huiFuSuDuFenShuTextView.setText(df.format(percent * 5d / 100));
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetStateChange(int connectType) {
		switch (connectType) {
		case -1:
			showHint("当前网络无连接，请检查网络");
			break;
		default:
			hintBar.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Shows the banner and sets its text view.
	 */
	private void showHint(String text) {
		hintBar.setVisibility(View.VISIBLE);
		TextView tv = (TextView) hintBar.findViewById(R.id.textView1);
		tv.setText(text);
	}
	/**
	 * Hides the offline banner.
	 */
	public void iv_hint_bar_dacha(View v){
		hintBar.setVisibility(View.GONE);
	}

	@Override
	public void onInit(int tag) {
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Yr.log();
		super.onConfigurationChanged(newConfig);
	}
	public void btn(View v){
		
	}
	/**
	 * Returns root height minus visible frame height minus 50, e.g. root 1920 with frame 0 to 1200
	 * gives 670, and frame 0 to 1870 gives 0.
	 */
	public static int getSoftInputHeight(View mEditTextView){
	    Rect  r = new Rect(); 
        mEditTextView.getRootView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mEditTextView.getRootView().getHeight();
        int heightDifference = screenHeight-(r.bottom-r.top)-50;
        return heightDifference;
	}
}
