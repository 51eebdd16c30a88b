/*
 * AsyncTask that shows a chat image message's preview in an ImageView. doInBackground unpacks
 * seven positional arguments into fields. It decodes a 160x160 scaled bitmap from the local
 * thumbnail or, for sent messages, from the local full-size file, and otherwise returns null. On
 * the UI thread, onPostExecute either shows and caches that bitmap, or loads the message's
 * "imgurl" attribute online. Both paths install a click handler that opens ShowBigImage and may
 * send a read receipt. When a message has failed status and a network is available, it is fetched
 * again.
 */
package com.telrono.chat99.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.xutils.YXUtils;

import java.io.File;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView iv = null;
	String localFullSizePath = null;

	String thumbnailPath = null;
	String remotePath = null;

	EMMessage.ChatType chatType;
	Activity activity;

	EMMessage message = null;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// The arguments must come in this order: thumbnail path, full-size path, remote path,
		// ChatType, ImageView, Activity, EMMessage. A wrong type or fewer entries throws on the
		// background thread.
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		remotePath = (String) args[2];
		chatType = (EMMessage.ChatType) args[3];
		iv = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];

		// thumbnailPath must be non-null, because new File(null) throws NullPointerException.
		File file = new File(thumbnailPath);
		if (file.exists()) {
			return com.easemob.util.ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
		} else {
			// A received message with no local thumbnail returns null, which sends onPostExecute
			// down the online-loading branch.
			if (message.direct == EMMessage.Direct.SEND) {
				return com.easemob.util.ImageUtils.decodeScaleImage(localFullSizePath, 160, 160);
			} else {
				return null;
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		Yr.log("结果........" + image);
		if (image != null) {
			iv.setImageBitmap(image);
			Yr.log(thumbnailPath);
			// The bitmap is cached under thumbnailPath, the same key this code sets as the view's
			// tag.
			ImageCache.getInstance().put(thumbnailPath, image);
			iv.setClickable(true);
			iv.setTag(thumbnailPath);
			iv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (thumbnailPath != null) {
						Intent intent = new Intent(activity,
								ShowBigImage.class);
						File file = new File(localFullSizePath);
						// If the full-size file is on disk, ShowBigImage gets its file Uri under
						// "uri"; otherwise it gets only "remotepath".
						if (file.exists()) {
							Uri uri = Uri.fromFile(file);
							intent.putExtra("uri", uri);
						} else {
							// The local full size pic does not exist yet.
							// ShowBigImage needs to download it from the
							// server
							// first
							intent.putExtra("remotepath", remotePath);
						}
						if (message != null
								&& message.getChatType() == EMMessage.ChatType.Chat) {
						}
						// On this path isAcked is set before the read receipt is sent, so it stays
						// true even if ackMessageRead throws. Group chats are not excluded here.
						if (message != null
								&& message.direct == EMMessage.Direct.RECEIVE
								&& !message.isAcked) {
							message.isAcked = true;
							try {
								EMChatManager.getInstance().ackMessageRead(
										message.getFrom(), message.getMsgId());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						activity.startActivity(intent);
					}
				}
			});
		} else {
			Yr.log("remotePath........" + remotePath);
			// 显示在线上的
			try {
				// If reading the "imgurl" attribute throws EaseMobException, the error is logged,
				// nothing is displayed, and the failure check below still runs.
				YXUtils.display(message.getStringAttribute("imgurl"),
						iv, new BitmapLoadCallBack<ImageView>() {

							@Override
							public void onLoadFailed(ImageView container,
									String uri, Drawable drawable) {
							}

							@Override
							public void onLoadCompleted(ImageView container,
									final String uri, Bitmap bitmap,
									BitmapDisplayConfig config, BitmapLoadFrom from) {
								// Unlike the local path, this bitmap is not put into ImageCache
								// and the view's tag is left unchanged.
								iv.setImageBitmap(bitmap);
								iv.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										System.err
												.println("image view on click");
										Intent intent = new Intent(activity,
												ShowBigImage.class);
										File file = new File(localFullSizePath);
										if (file.exists()) {
											Uri uri = Uri.fromFile(file);
											intent.putExtra("uri", uri);
											System.err
													.println("here need to check why download everytime");
										} else {
											// The local full size pic does not
											// exist yet.
											// ShowBigImage needs to download it
											// from the server
											// first
											intent.putExtra("secret",
													((ImageMessageBody) message
															.getBody())
															.getSecret());
											// The query string is cut at the last '?', e.g.
											// "a/b.jpg?t=1" becomes "a/b.jpg". A uri with no '?'
											// is passed whole.
											intent.putExtra("remotepath",
													uri.lastIndexOf("?") < 0 ? uri : uri.substring(0,
															uri.lastIndexOf("?")));
										}
										// Group-chat messages are never acknowledged here, and
										// isAcked is set only after ackMessageRead returns without
										// throwing.
										if (message != null
												&& message.direct == EMMessage.Direct.RECEIVE
												&& !message.isAcked
												&& message.getChatType() != EMMessage.ChatType.GroupChat) {
											try {
												EMChatManager.getInstance()
														.ackMessageRead(
																message.getFrom(),
																message.getMsgId());
												message.isAcked = true;
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										activity.startActivity(intent);
									}
								});
							}
						});
			} catch (EaseMobException e) {
				Yr.logError(e);
			}
			// A message in FAIL status is refetched on a new thread only when a network is
			// connected, whether or not the online display above succeeded.
			if (message.status == EMMessage.Status.FAIL) {
				if (CommonUtils.isNetWorkConnected(activity)) {
					new Thread(new Runnable() {
						public void run() {
							EMChatManager.getInstance()
									.asyncFetchMessage(message);
						}
					}).start();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
