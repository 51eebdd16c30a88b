/*
 * Binds a caller-owned list of chat SDK messages to rows, choosing one of six layouts by message
 * type and direction. getView fills the user head and the type-specific body, then for sent rows
 * calls showStatus. showStatus maps status to a progress bar and retry icon, and for any status
 * other than SUCCESS, FAIL or INPROGRESS it starts sendMessage. The send callback saves successful
 * messages through MsgRecorder and redraws on the UI thread. Received non-voice messages are
 * acknowledged as read when first bound, while voice messages are acknowledged only when tapped.
 */
package com.telrono.chat99.adapter;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.http.YDownTask;
import com.selledex.android.utils.xutils.YXUtils;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.R;
import com.telrono.chat99.bean.Doctor;
import com.telrono.chat99.bean.WenTi;
import com.telrono.chat99.listener.DefaultBitmapLoadCallBack;
import com.telrono.chat99.listener.VoicePlayClickListener;
import com.telrono.chat99.utils.ImageUtils;
import com.telrono.chat99.utils.LoadImageTask;
import com.telrono.chat99.utils.MsgRecorder;
import com.telrono.chat99.utils.SmileUtils;
import com.telrono.chat99.utils.Utils;

/**
 * 聊天消息列表：按方向显示文字、图片、语音（指令消息按文字显示），
 * 状态为 CREATE 的发出消息在这里发送并保存到服务器，发送失败的点状态图标重发
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * The index is the view type: 0/1 text received/sent, 2/3 picture, 4/5 voice; this order must
	 * match getItemViewType.
	 */
	private static final int[] LAYOUTS = { R.layout.row_received_message, R.layout.row_sent_message,
			R.layout.row_received_picture, R.layout.row_sent_picture, R.layout.row_received_voice,
			R.layout.row_sent_voice };

	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so the caller changes the list and then calls refresh.
	 */
	private List<EMMessage> messages;
	/**
	 * Passed on to VoicePlayClickListener.
	 */
	private String username;
	/**
	 * Passed to MsgRecorder.saveMsg for each successfully sent message.
	 */
	private String advisoryId;
	/**
	 * Must be non-null: received rows fall back to its image and real name, and sendMessage reads
	 * its id.
	 */
	private Doctor doctor;

	public MessageAdapter(Context context, List<EMMessage> messages, String username, int chatType,
			String advisoryId, Doctor doctor) {
		// The context is cast, so any non-Activity context throws ClassCastException here.
		this.activity = (Activity) context;
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.username = username;
		this.advisoryId = advisoryId;
		this.doctor = doctor;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		// Base 2 for images, 4 for voice and 0 for anything else, so text and command messages
		// share the text layouts.
		int type = message.getType() == EMMessage.Type.IMAGE ? 2 : message.getType() == EMMessage.Type.VOICE ? 4 : 0;
		// Plus 1 for sent messages; for example, a sent voice message gives 4 + 1 = 5, which is
		// row_sent_voice.
		return type + (message.direct == EMMessage.Direct.SEND ? 1 : 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		final ViewHolder holder;
		// The list recycles rows only within one view type, so a reused convertView already has a
		// holder with matching views.
		if (convertView == null) {
			convertView = inflater.inflate(LAYOUTS[getItemViewType(position)], null);
			holder = new ViewHolder();
			holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
			// Only this layout's views are looked up, and the other holder fields stay null, which
			// is why tv and tv_userId are null-checked later.
			if (message.getType() == EMMessage.Type.IMAGE) {
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
				holder.tv = (TextView) convertView.findViewById(R.id.percentage);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
			} else if (message.getType() == EMMessage.Type.VOICE) {
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_voice);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
			} else {
				holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setUserHead(message, holder);
		if (message.getType() == EMMessage.Type.IMAGE) {
			handleImageMessage(message, holder);
		} else if (message.getType() == EMMessage.Type.VOICE) {
			handleVoiceMessage(message, holder);
		} else {
			handleTextMessage(message, holder);
		}

		// Sent rows show delivery state. Tapping the status icon resets the status to CREATE and
		// redraws, so the next bind sends again through showStatus.
		if (message.direct == EMMessage.Direct.SEND) {
			showStatus(message, holder);
			holder.staus_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 重发
					message.status = EMMessage.Status.CREATE;
					refresh();
				}
			});
		} else if (!message.isAcked && message.getType() != EMMessage.Type.VOICE) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
				Yr.log(e);
			}
		}
		return convertView;
	}

	/**
	 * Sent messages use the logged-in user from ChatApp, or null when there is none. Received
	 * messages prefer the sender attributes and fall back to the doctor's image and real name.
	 */
	private void setUserHead(EMMessage message, ViewHolder holder) {
		String imgurl;
		String nick;
		if (message.direct == EMMessage.Direct.SEND) {
			imgurl = ChatApp.getUser_2() == null ? null : ChatApp.getUser_2().getImgurl();
			nick = ChatApp.getUser_2() == null ? null : ChatApp.getUser_2().getNickname();
		} else {
			imgurl = attribute(message, "telrono_from_imgurl", doctor.getImgurl());
			nick = attribute(message, "telrono_from_nick", doctor.getRealname());
		}
		if (holder.tv_userId != null) holder.tv_userId.setText(nick);
		// Resets to the default first, so a recycled row does not keep the previous head while
		// YXUtils loads the new one.
		holder.head_iv.setImageResource(R.drawable.ic_touxiang_default);
		YXUtils.display(imgurl, holder.head_iv, new DefaultBitmapLoadCallBack());
	}

	/**
	 * Any exception from getStringAttribute, such as a missing key, yields defaultValue.
	 */
	private String attribute(EMMessage message, String key, String defaultValue) {
		try {
			return message.getStringAttribute(key);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	private void handleTextMessage(EMMessage message, ViewHolder holder) {
		String text = ((TextMessageBody) message.getBody()).getMessage();
		JSONObject messageJson = Utils.getMessageJson(message);
		// A JSON payload with a text key replaces the body text; either way SmileUtils turns
		// emoticon codes into images.
		if (messageJson != null && messageJson.has("text")) text = messageJson.optString("text");
		holder.tv.setText(SmileUtils.getSmiledText(activity, text));
	}

	private void handleImageMessage(EMMessage message, ViewHolder holder) {
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		// Placeholder, so a recycled row does not show the old picture while LoadImageTask runs.
		holder.iv.setImageResource(R.drawable.ic_touxiang_default);
		// Sent images load from the local file and its thumbnail path. Received ones use the cache
		// paths derived from the remote thumbnail and remote image, with the remote URL as the
		// source.
		if (message.direct == EMMessage.Direct.SEND) {
			new LoadImageTask().execute(ImageUtils.getThumbnailImagePath(body.getLocalUrl()), body.getLocalUrl(),
					body.getRemoteUrl(), message.getChatType(), holder.iv, activity, message);
		} else {
			new LoadImageTask().execute(ImageUtils.getThumbnailImagePath(body.getThumbnailUrl()),
					ImageUtils.getImagePath(body.getRemoteUrl()), body.getRemoteUrl(), message.getChatType(), holder.iv,
					activity, message);
		}
	}

	private void handleVoiceMessage(final EMMessage message, final ViewHolder holder) {
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		// Length with a trailing double quote; for example, 12 shows as 12".
		holder.tv.setText(body.getLength() + "\"");
		// The unread marker stays visible until the message is acked.
		if (holder.iv_read_status != null) holder.iv_read_status.setVisibility(message.isAcked ? View.GONE : View.VISIBLE);
		// Wraps the sender and remote URL in a WenTi, the form VoicePlayClickListener takes.
		WenTi wenTi = new WenTi();
		wenTi.setAuthorid(message.getFrom());
		wenTi.setContent(body.getRemoteUrl());
		final VoicePlayClickListener playListener = new VoicePlayClickListener(wenTi, holder.iv, holder.iv_read_status,
				this, activity, username, holder);
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acks a received voice message on its first play; playback runs whether or not
				// the ack succeeds.
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						Yr.log(e);
					}
				}
				playListener.onClick(v);
			}
		});
		// Prefetches the voice file to YDownTask's download path when it is not there yet; the
		// empty callback means it is only cached.
		if (!new File(YDownTask.getDownPath(wenTi.getContent())).exists()) {
			new YDownTask() {
				@Override
				protected void onPostExecute(File result, Map<String, Object> tags) {
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wenTi.getContent());
		}
	}

	/**
	 * SUCCESS hides progress, the retry icon and the image percentage; FAIL shows the retry icon;
	 * INPROGRESS shows progress only.
	 */
	private void showStatus(final EMMessage message, ViewHolder holder) {
		switch (message.status) {
		case SUCCESS:
			holder.pb.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.GONE);
			if (holder.tv != null && message.getType() == EMMessage.Type.IMAGE) holder.tv.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.pb.setVisibility(View.GONE);
			holder.staus_iv.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.pb.setVisibility(View.VISIBLE);
			holder.staus_iv.setVisibility(View.GONE);
			break;
		// CREATE and any other status land here, so binding the row is what starts the send.
		default:
			holder.pb.setVisibility(View.VISIBLE);
			holder.staus_iv.setVisibility(View.GONE);
			sendMessage(message);
		}
	}

	/**
	 * 发送消息，成功后保存到服务器
	 */
	private void sendMessage(final EMMessage message) {
		// Both outcomes call updateSendedView, so the row rebinds and showStatus reflects whatever
		// status the message now holds.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Only successful sends are saved; the last argument is true when the doctor id is
				// 0.
				MsgRecorder.saveMsg(message, advisoryId, doctor.getId() == 0);
				updateSendedView();
			}

			@Override
			public void onError(int code, String error) {
				// The error string goes to Yr.log; the redraw then shows the failed state, with
				// the retry icon if the status is FAIL.
				Yr.log(error);
				updateSendedView();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * notifyDataSetChanged must run on the UI thread, and runOnUiThread posts it there from the
	 * callback thread.
	 */
	private void updateSendedView() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Every row uses head_iv, so every layout needs iv_userhead; staus_iv and pb are read only on
	 * sent rows.
	 */
	public static class ViewHolder {
		public ImageView iv;
		public TextView tv;
		public ProgressBar pb;
		public ImageView staus_iv;
		public ImageView head_iv;
		public TextView tv_userId;
		public ImageView iv_read_status;
	}
}
