/*
 * Question-detail screen that loads one question thread from the askinfo API and shows its entries
 * as chat rows. initData sends the request, and onGetJSONObjectSuccess stores the parsed list in
 * wenTis and refreshes the adapter. The adapter picks a row type from the suffix of each entry's
 * content: image, voice or text. The author of the first entry is kept as qAuthorid. Entries by
 * that author use the "received" layouts and the question avatar, and all others use the "sent"
 * layouts and the answer avatar.
 */
package com.telrono.chat99.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.telrono.chat99.R;
import com.telrono.chat99.adapter.MessageAdapter;
import com.telrono.chat99.bean.WenTi;
import com.telrono.chat99.listener.VoicePlayClickListener;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.ShowBigImage;
import com.telrono.chat99.utils.Urls;
import com.selledex.android.adpter.YBaseAdapter;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.bean.Request;
import com.selledex.android.bean.Response;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YJsons1;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.http.YDownTask;
import com.selledex.android.utils.xutils.YXUtils;
import com.selledex.exception.NotConnectException;

import java.io.File;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONException;

public class WenTiXiangQingActivity extends LiJiZiXunActivity implements XListView.IXListViewListener {

	@FindView(id = R.id.wentixiangqing_view_list)
	XListView listView;
	/**
	 * Stays null until the first successful response; getCount reports 0 until then.
	 */
	private List<WenTi> wenTis;
	private LayoutInflater inflater;
	/**
	 * Author id of the first list entry, which all row-side and avatar choices compare against.
	 */
	private String qAuthorid;
	private YBaseAdapter baseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wen_ti_xiang_qing);
		initView();
	}

	private static final int HTTP_GET_ASKINFO = 0;

	private void initData(int requestCode) {
		// REFRESH has no break, so after clearing cached askinfo responses it falls through into
		// the same fetch as INIT.
		switch (requestCode) {
		case Request.REQUEST_REFRESH:
			YHttps.clearCache("type=askinfo");
		case Request.REQUEST_INIT: {
			Urls.Url url = Urls.getUrl(Urls.TYPE_APPASK).putParam("type", "askinfo")
					.putParam("askid", getIntent().getStringExtra("id"));
			// The response is cached for 30*60 = 1800 seconds under the URL without auth
			// parameters, and the request code comes back in the callbacks.
			YHttps.getJSONObject(Request.newInstance(this).setAliveSecond(30 * 60).setUrl(url.toString())
					.setCacheKey(url.getNoAuthUrl()).setRequestCode(requestCode));
		}
			break;
		}
	}

	@Override
	public void onGetJSONObjectError(Exception e, Request request) {
		super.onGetJSONObjectError(e, request);
		if (e instanceof NotConnectException) {
			Yr.toast("网络未连接");
		}
		// All three list indicators are stopped because the error callback does not check which
		// request failed.
		listView.stopInit();
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onGetJSONObjectSuccess(Request request, Response response) throws JSONException {
		super.onGetJSONObjectSuccess(request, response);
		switch (request.getRequestCode()) {
		case Request.REQUEST_INIT:
		case Request.REQUEST_REFRESH:
			listView.stopInit();
			listView.stopRefresh();
			// Replaces the whole list on each load, and get(0) requires the list to be non-empty.
			wenTis = YJsons1.JSONArrayToBeanListF(response.jsonObject.getJSONObject("data").getJSONArray("list"),
					WenTi.class);
			qAuthorid = wenTis.get(0).getAuthorid();
			baseAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void initView() {
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "问题详情");
		inflater = getLayoutInflater();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.startInit(0);
		listView.setXListViewListener(this);
		baseAdapter = new YBaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a fresh row through createViewByMessage and fills a new
				// holder from that row's views.
				final WenTi message = wenTis.get(position);
				MessageAdapter.ViewHolder holder = new MessageAdapter.ViewHolder();
				View view = createViewByMessage(message, position);
				// The regex must match the whole content: "a/b.png" matches, "b.png.txt" does not,
				// and the check is case-sensitive, so "b.PNG" falls to text.
				if (message.getContent().matches(".+\\.(jpg|png)")) {
					try {
						holder.iv = ((ImageView) view.findViewById(R.id.iv_sendPicture));
						holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
						holder.tv = (TextView) view.findViewById(R.id.percentage);
						holder.pb = (ProgressBar) view.findViewById(R.id.progressBar);
						holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
						holder.tv_userId = (TextView) view.findViewById(R.id.tv_userid);
					} catch (Exception e) {
						Yr.log(e);
					}
				} else if (message.getContent().matches(".+\\.amr")) {
					try {
						holder.iv = ((ImageView) view.findViewById(R.id.iv_voice));
						holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
						holder.tv = (TextView) view.findViewById(R.id.tv_length);
						holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
						holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
						holder.tv_userId = (TextView) view.findViewById(R.id.tv_userid);
						holder.iv_read_status = (ImageView) view.findViewById(R.id.iv_unread_voice);
					} catch (Exception e) {
						Yr.log(e);
					}
				} else {
					try {
						holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
						holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
						holder.head_iv = (ImageView) view.findViewById(R.id.iv_userhead);
						holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
						holder.tv_userId = (TextView) view.findViewById(R.id.tv_userid);
					} catch (Exception e) {
						Yr.log(e);
					}

				}
				view.setTag(holder);
				setTouXiang(message, position, holder);
				// handle chat image message
				if (message.getContent().matches(".+\\.(jpg|png)")) {
					handleImageMessage(message, holder, position, view);
				} else if (message.getContent().matches(".+\\.amr")) {
					handleVoiceMessage(message, holder, position, view);
				} else {
					handleTextMessage(message, holder, position);
				}
				return view;
			}

			// setBackground is API 16+, hence the NewApi suppression.
			@SuppressLint("NewApi")
			private void setTouXiang(final WenTi message, int position, MessageAdapter.ViewHolder holder) {
				holder.head_iv.setBackground(null);
				if (message.getAuthorid().equals(qAuthorid)) {
					holder.head_iv.setImageResource(R.drawable.ic_wentixiangqing_q);
				} else {
					holder.head_iv.setImageResource(R.drawable.ic_wentixiangqing_a);
				}
			}

			@Override
			public int getCount() {
				return wenTis == null ? 0 : wenTis.size();
			}
		};
		listView.setAdapter(baseAdapter);
	}

	/**
	 * Text rows can lack the image view and progress bar, so both are null-checked before being
	 * hidden.
	 */
	protected void handleTextMessage(WenTi message, MessageAdapter.ViewHolder holder, final int position) {
		if (holder.iv != null) {
			holder.iv.setVisibility(View.GONE);
		}
		holder.tv.setText(message.getContent());
		if (holder.pb != null) {
			holder.pb.setVisibility(View.GONE);
		}
	}

	private void showTime(final MessageAdapter.ViewHolder holder, File result) {
		// 显示时间，音乐播放的时长。
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(result.toString());
			player.prepare();
			// Duration is in milliseconds and adding 500 rounds to the nearest second, so 2499 ms
			// gives 2 and 2500 ms gives 3, shown with a trailing quote mark.
			holder.tv.setText((player.getDuration() + 500) / 1000 + "\"");
		} catch (Exception e) {
			Yr.logError(e);
		} finally {
			// Releasing in finally frees the player even when preparing the file fails.
			player.release();
		}
	}

	/**
	 * show voice message
	 */
	protected void handleVoiceMessage(WenTi message, MessageAdapter.ViewHolder holder, int position, View convertView) {
		if (holder.iv_read_status != null) {
			holder.iv_read_status.setVisibility(View.GONE);
		}
		if (holder.pb != null) {
			holder.pb.setVisibility(View.GONE);
		}
		// Playback is delegated to VoicePlayClickListener, which gets the adapter and qAuthorid
		// along with the row's views.
		holder.iv.setOnClickListener(new VoicePlayClickListener(message, holder.iv, holder.iv_read_status, baseAdapter,
				this, qAuthorid, holder));
		// A voice file not yet at its download path is fetched on the thread pool, and its length
		// is shown when the download finishes; otherwise the local file is read at once.
		if (!new File(YDownTask.getDownPath(message.getContent())).exists()) {
			// Copied to a final local so the anonymous download task can capture it.
			final MessageAdapter.ViewHolder tmHolder = holder;
			new YDownTask() {
				@Override
				protected void onPostExecute(File result, Map<String, Object> tags) {
					showTime(tmHolder, result);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message.getContent());
		} else {
			showTime(holder, new File(YDownTask.getDownPath(message.getContent())));
		}
	}

	/**
	 * show image message
	 */
	protected void handleImageMessage(final WenTi message, MessageAdapter.ViewHolder holder, final int position,
			View convertView) {
		if (holder.pb != null) {
			holder.pb.setVisibility(View.GONE);
		}
		if (holder.iv != null) {
			holder.iv.setVisibility(View.VISIBLE);
		}
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.err.println("image view on click");
				Intent intent = new Intent(WenTiXiangQingActivity.this, ShowBigImage.class);
				File file = YXUtils.getBitmapFileFromDiskCache(message.getContent());
				// The "uri" extra is added only when the image is in the disk cache; otherwise
				// ShowBigImage starts without it.
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					intent.putExtra("uri", uri);
					System.err.println("here need to check why download everytime");
				}
				startActivity(intent);
			}
		});
		holder.tv.setText("");
		// Loads the image from the content URL into the row's image view.
		YXUtils.display(message.getContent(), holder.iv, null);
	}

	/**
	 * Three content kinds times two sides give six possible row layouts.
	 */
	protected View createViewByMessage(WenTi message, int position) {
		View view = null;
		if (message.getContent().matches(".+\\.(jpg|png)")) {
			Yr.log(position);
			view = message.getAuthorid().equals(qAuthorid) ? inflater.inflate(R.layout.row_received_picture, null)
					: inflater.inflate(R.layout.row_sent_picture, null);
		} else if (message.getContent().matches(".+\\.amr")) {
			view = message.getAuthorid().equals(qAuthorid) ? inflater.inflate(R.layout.row_received_voice, null)
					: inflater.inflate(R.layout.row_sent_voice, null);
		} else {
			Yr.log(position);
			view = message.getAuthorid().equals(qAuthorid) ? inflater.inflate(R.layout.row_received_message, null)
					: inflater.inflate(R.layout.row_sent_message, null);
		}
		return view;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads through the cache-clearing path.
		initData(Request.REQUEST_REFRESH);

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 初始化时加载数据
	 */
	@Override
	public void onInit(int id) {
		// The first load uses the cached request path without clearing the cache.
		initData(Request.REQUEST_INIT);
	}

	public static class YMediaPlayer {

	}

}
