/*
 * Keeps chat messages in step with the app server and the per-user local database. Saving sends a
 * message's fields to the server with saveMsg, which chooses a text, image or voice upload by
 * message type. Loading with getMessages reads stored messages for one problem and one doctor
 * name, and asks the server only when none are found. Server results are written to the database,
 * rebuilt as EMMessage objects, and handed to an OnGetMessagesListener, while image and voice
 * files download in the background. The updataUnread methods mark messages as read on the server,
 * and the results are only logged.
 */
package com.telrono.chat99.utils;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.MessageEncoder;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.telrono.chat99.ChatApp;
import com.telrono.chat99.dao.Db;
import com.selledex.android.utils.YHttps;
import com.selledex.android.utils.YStreams;
import com.selledex.android.utils.YVolleys;
import com.selledex.android.utils.Yr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息记录器
 */
public class MsgRecorder {

	public static void handleReceive(int problemId, EMMessage msg) {
	}

	public static void handleImgMsg(final int problemId, EMMessage msg) {
		try {
			Urls.Url url = Urls.getUrl(Urls.TYPE_APPSTACK).putParam("type",
					"Addstackinfo").putParam("stackid",
					String.valueOf(problemId)).putParam("msgid", msg.getMsgId())
					.putParam("msgtime", String.valueOf(msg.getMsgTime()))
					.putParam("", msg.direct + "").putParam(
							"isacked", String.valueOf(msg.isAcked)).putParam("status",
							msg.status + "").putParam(
							"participant", msg.getTo()).putParam("",
							msg.getBody().toString());
			// Fire-and-forget: both the reply and any network error are only logged, and nothing
			// is reported to the caller.
			YVolleys.getJSONObject(url.toString(),
					new YVolleys.GetJSONObjectListener<JSONObject>() {

				@Override
				public void onSuccess(JSONObject t) {
					Yr.log(t);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Yr.log(error);
				}
			});

		} catch (Exception e) {
			Yr.logError(e);
		}

	}


	/**
	 * The lastMsgId argument is not passed on, and the server fallback always requests from
	 * message id "0". If the database lookup throws, the exception is logged and the listener is
	 * never called.
	 */
	public static void getMessages(final String problemId, final String doctorname,
			final String lastMsgId,final OnGetMessagesListener listener) {
		try {
			//先从数据库获取消息
			List<EMMessage> msgs = loadFromDB(problemId,doctorname);
			Yr.log(msgs);
			// loadFromDB always returns a list, so in practice this tests for an empty list. An
			// empty list goes to the server, and a list with at least one message is returned
			// straight away.
			if (msgs != null && msgs.size() <= 0){
				//如果本地消息记录为空，就从服务器获取
				Yr.log("************get msg from Server**************");
				loadMsgFromServer(problemId,doctorname, "0",listener);
			}  else {
				Yr.log("*************get msg from DB***************");
				//否则从数据库返回消息
				listener.onGetMessagesListener(msgs);
			}
		} catch (Exception e) {
			Yr.logError(e);
		}
	}

	/**
	 * 从服务器获取消息
	 * @param problemId
	 * @param doctorname
	 * @param lastMsgId
	 * @param listener
	 */
	public static void loadMsgFromServer(String problemId, final String doctorname,
			String lastMsgId, final OnGetMessagesListener listener) {

		// Asks the server for the message list of one problem (stackid) for the current user,
		// starting after msgid.
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPSTACK).putParam("type",
				"stackinfolist").putParam("stackid",
				problemId).putParam("msgid",lastMsgId).putParam("userid",
						ChatApp.getUser_2().getIid()+"");
		YVolleys.getJSONObject(url.toString(),
				new YVolleys.GetJSONObjectListener<JSONObject>() {

			@Override
			public void onSuccess(JSONObject t) {
				Yr.log(t);
				try {
					// If data or list is missing, the outer catch logs the error and the listener
					// is never called.
					JSONArray msgs = t.getJSONObject("data")
							.getJSONArray("list");
					//盛放所有消息的容器
					List<EMMessage> all = new ArrayList<EMMessage>();
					for (int i = 0; i < msgs.length(); i++) {
						// A message that can't be read is left out; the others still load.
						try {
							JSONObject msg = msgs.getJSONObject(i);
							//保存消息到数据库
							MsgRecorder.saveToDB(msg);
							String bodyStr = msg.getString("");
							// The body text is decoded with Code.de first; MessageEncoder then
							// builds the message, and the fields below overwrite its id, time,
							// direction, ack flag and status.
							String bodyStrDe = Code.de(bodyStr);
							EMMessage message = MessageEncoder.getMsgFromJson(bodyStrDe);
							message.setMsgId(msg.getString("msgid"));
							// 设置消息的发送时间
							message
							.setMsgTime(Long.parseLong(msg
									.getString("msgtime")));
							// 设置消息的发送,接收方向
							message.direct = msg.getInt("") == 0 ?
									EMMessage.Direct.SEND
									:
										EMMessage.Direct.RECEIVE;
									// 设置是否已阅读
									message.isAcked = msg.getInt("isacked") == 0 ? false
											: true;
									// 设置消息所处状态
									int statusInt = msg.getInt("status");
									// Before this, direction is set to SEND when the stored value
									// is 0 and RECEIVE otherwise, and isacked 0 becomes false.
									// Status is matched by enum ordinal; for example 2 becomes
									// SUCCESS. A value with no match leaves the status that
									// MessageEncoder produced.
									if (statusInt == EMMessage.Status.CREATE.ordinal()) {
										message.status = EMMessage.Status.CREATE;
									} else if (statusInt == EMMessage.Status.INPROGRESS
											.ordinal()) {
										message.status = EMMessage.Status.INPROGRESS;
									} else if (statusInt == EMMessage.Status.SUCCESS
											.ordinal()) {
										message.status = EMMessage.Status.SUCCESS;
									} else if (statusInt == EMMessage.Status.FAIL
											.ordinal()) {
										message.status = EMMessage.Status.FAIL;
									}
									MessageBody body = message.getBody();
									if (body instanceof ImageMessageBody) {
										ImageMessageBody imb = (ImageMessageBody) body;
										String bodiesStrDe = Code.de(msg.getString(""));
										Yr.log(bodiesStrDe);
										// Decodes the raw body a second time and reads the url of
										// the first entry in bodies. A missing key throws, and
										// that message is dropped.
										String url = new JSONObject(
												bodiesStrDe).getJSONArray("bodies")
												.getJSONObject(0).getString("url") + "";
										Yr.log(url);
										// The remote url is attached as a message attribute before
										// the download starts, so it is available even if the
										// download fails.
										message.setAttribute("", url);
										//异步下载图片资源到本地
										loadResourceToMessage(imb);
										Yr.log(imb.getLocalUrl());
									} else if (body instanceof VoiceMessageBody) {
										VoiceMessageBody vmb = (VoiceMessageBody) body;
										//异步下载语音资源到本地
										loadResourceToMessage(vmb);
										Yr.log(vmb.getLocalUrl());
									}
									Yr.log(message.getBody());
									all.add(message);
						} catch (Exception e) {
							Yr.logError(e);
						}
					}
					// Called once, after every row has been tried. Image and voice downloads
					// started above may still be running, so local files can be missing when the
					// listener runs.
					listener.onGetMessagesListener(all);
				} catch (Exception e) {
					Yr.logError(e);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the listener is never called, so callers get no empty-list
				// result.
				Yr.logError(error);
			}
		});
	}

	/**
	 * 将语音资源下载到本地
	 * @param vmb
	 */
	protected static void loadResourceToMessage(final VoiceMessageBody vmb) {
		// Runs on the shared thread pool, so several downloads can run at once. The download
		// writes to the local path already set on the body.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				File f = new File(vmb.getLocalUrl());
				File dir = f.getParentFile();
				// Creates missing parent folders first, because FileOutputStream cannot create
				// them.
				if (dir!=null && !dir.exists()){
					dir.mkdirs();
				}
				InputStream is = null;
				OutputStream os = null;
				try {
					URL myURL = new URL(vmb.getRemoteUrl());
					URLConnection httpsConn = myURL
							.openConnection();
					is = httpsConn.getInputStream();
					os = new FileOutputStream(f);
					byte[] buffer = new byte[1024];
					int ch = 0;
					// Copies in 1 KB chunks until read returns -1 at end of stream. A failure
					// part-way leaves a partial file and is only logged.
					while ((ch = is.read(buffer)) > 0) {
						os.write(buffer, 0, ch);
					}
				} catch (Exception e) {
					Yr.logError(e);
				} finally {
					YStreams.closeStream(is, os);
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 将图像资源下载到本地
	 * @param imb
	 */
	private static void loadResourceToMessage(final ImageMessageBody imb) {
		// Chosen over the voice overload by the static type ImageMessageBody.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String imgPathLocal = imb.getRemoteUrl();
				ImageUtils.getImagePath(imgPathLocal);

				String thumbImgPath = imb.getThumbnailUrl();
				// The file is written at the thumbnail path that ImageUtils derives from the
				// body's thumbnail url.
				thumbImgPath = ImageUtils.getThumbnailImagePath(thumbImgPath);
				Yr.log();
				//打开输入流
				InputStream is = null;
				//打开输出流
				OutputStream os = null;
				File f = new File(thumbImgPath);
				File dir = f.getParentFile();
				if (!dir.exists()){
					dir.mkdirs();
				}
				//从网络下载图片资源
				try {
					// Fetches the body's remote url, not the thumbnail url, and stores it in the
					// thumbnail file.
					URL myURL = new URL(imb.getRemoteUrl());
					URLConnection httpsConn = myURL
							.openConnection();
					is = httpsConn.getInputStream();
					//保存到本地
					os = new FileOutputStream(f);
					//写入到本地
					byte[] buffer = new byte[1024];
					int ch = 0;
					while ((ch = is.read(buffer)) > 0) {
						os.write(buffer, 0, ch);
					}
				} catch (Exception e) {
					Yr.logError(e);
				} finally {
					YStreams.closeStream(is, os);
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 将消息json对象保存到数据库
	 * 
	 * @param messageJson
	 */
	protected static void saveToDB(JSONObject messageJson) {
		// Each user has a separate database, chosen by their MD5 phone value, so the current user
		// must be set before this is called.
		com.telrono.chat99.dao.Db.getInstance(ChatApp.getUser_2().getMd5Phone()).saveMessage(messageJson);
	}

	/**
	 * 从数据库中加载信息
	 * 
	 * @param problemId
	 * @param doctorname
	 * @return
	 * @throws EaseMobException
	 */
	private static List<EMMessage> loadFromDB(String problemId, String doctorname) throws EaseMobException {
		Yr.log(doctorname);
		// Finds the stored messages for the doctor name, then keeps only those of this problem.
		List<EMMessage> msgs = com.telrono.chat99.dao.Db.getInstance(ChatApp.getUser_2().getMd5Phone()).findMessages(doctorname);
		return filterByProblemId(problemId, msgs);
	}

	/**
	 * Returns a new list, which is empty when no message matches. A null input list throws and
	 * goes to the caller.
	 */
	private static List<EMMessage> filterByProblemId(String problemId,
			List<EMMessage> messages) throws EaseMobException {
		List<EMMessage> msgWithProId = new ArrayList<EMMessage>();
		Yr.log(msgWithProId);
		if(messages.size() > 0){
			for (EMMessage message : messages) {
				try {
					// Example: with problemId "12", a message whose problemid attribute is "12" is
					// kept and one with "13" is dropped. If the attribute is missing, the lookup
					// throws, is logged, and the message is dropped.
					if(message.getStringAttribute("problemid").equals(problemId)){
						try {
							//跳过cmd类型的消息
							String type = message.getStringAttribute("type");
							// A missing type attribute throws into the inner catch, and the
							// message is still kept. Only a type of exactly "cmd" is skipped.
							if(type.equals("cmd")){
								continue;
							}
						} catch (Exception e) {
							Yr.log(e);
						}
						msgWithProId.add(message);
					}
				} catch (Exception e) {
					Yr.log(e);
				}
			}
		} 
		return msgWithProId;
	}

	/**
	 * 保存消息到服务器
	 * 
	 * @param message
	 * @param problemId
	 */
	public static void saveMsg(EMMessage message, String problemId) {
		// Both short overloads pass a null listener; the first also uses the default server type.
		saveMsg(message, problemId,null,false);
	}
	public static void saveMsg(EMMessage message, String problemId,boolean isSendToAllDoctor) {
		saveMsg(message, problemId, null,isSendToAllDoctor);
	}
	/**
	 * 保存消息到服务器
	 * 
	 * @param message
	 * @param problemId
	 * @param listener
	 * @param isSendToAllDoctor
	 */
	public static void saveMsg(EMMessage message, String problemId, OnDoSomeThingListener listener, boolean isSendToAllDoctor) {
		try {
			Yr.log("save msg : " + message);
			// Types other than text, image and voice are ignored. Any exception, including a
			// failed synchronous upload, is logged and not thrown.
			if (message.getType() == EMMessage.Type.TXT) {
				// 调用保存服务器接口,保存消息到服务器
				saveTxtMsg(message, problemId, listener, isSendToAllDoctor);
			} else if (message.getType() == EMMessage.Type.IMAGE) {
				saveImageMsg(message, problemId, listener, isSendToAllDoctor);
			} else if (message.getType() == EMMessage.Type.VOICE){
				saveVoiceMsg(message, problemId, listener, isSendToAllDoctor);
			}
		} catch (Exception e) {
			Yr.logError(e);
		}
	}

	/**
	 * 保存语音类型的信息到服务器
	 * @param message
	 * @param problemId
	 * @throws Exception
	 */
	private static void saveVoiceMsg(EMMessage message, String problemId) throws Exception {
		saveVoiceMsg(message, problemId, null, false);
	}
	/**
	 * Works like saveImageMsg, but passes "2" where that method passes "1", and uploads the voice
	 * file. The database must already hold this message's JSON, or the JSONObject constructor
	 * throws.
	 */
	private static void saveVoiceMsg(EMMessage message, String problemId, OnDoSomeThingListener listener, boolean isSendToAllDoctorTemp) throws Exception {
		String jsonStrByMsgId = com.telrono.chat99.dao.Db.getInstance(ChatApp.getUser_2().getMd5Phone())
				.getJsonStrByMsgId(message.getMsgId());
		JSONObject msgJson = new JSONObject(jsonStrByMsgId);
		Yr.log(msgJson);
		// The file to upload is the localurl of the first entry in bodies in the stored JSON.
		String localurl = msgJson.getJSONArray("bodies").getJSONObject(0).getString("localurl");
		File file = new File(localurl);
		String participant;
		// The participant is the other party: the recipient when the current user's username sent
		// the message, otherwise the sender.
		if (message.getFrom().equals(ChatApp.getUser_2().getUsername())) {
			participant = message.getTo();
		} else {
			participant = message.getFrom();
		}
		// When the message goes to all doctors, the request uses the TYPE_APPSTACKV endpoint
		// instead of TYPE_APPSTACK.
		Urls.Url url = Urls.getUrl(isSendToAllDoctorTemp ? Urls.TYPE_APPSTACKV : Urls.TYPE_APPSTACK).putParam(
				"type", "Addstackinfo").putParam("stackid", String.valueOf(problemId)).putParam("msgid",
						message.getMsgId()).putParam("msgtime",
								String.valueOf(message.getMsgTime())).putParam("", message.direct.ordinal() + "").putParam(
										"isacked", message.isAcked ? "1" : "0").putParam("status",
												message.status.ordinal() + "").putParam("", "2").putParam(
														"participant", participant).putParam("",
																jsonStrByMsgId);
		Yr.log(url.toString());
		// Blocks until the upload returns, because the response string is parsed right away, so
		// this must not run on the main thread.
		String doPost = YHttps.post(url.toString(), null, file);
		JSONObject json = new JSONObject(doPost);
		// The listener fires only when Utils.isError reports no error in the reply.
		if (!Utils.isError(json)) {
			if (listener != null) {
				listener.doSomeThing();
			}
		}
	}

	private static void saveImageMsg(EMMessage message, String problemId) throws Exception {
		saveImageMsg(message, problemId , null, false);
	}
	/**
	 * 保存图像类型的信息到服务器
	 * 
	 * @param message
	 * @param problemId
	 * @throws Exception
	 */
	private static void saveImageMsg(EMMessage message, String problemId, OnDoSomeThingListener listener, boolean isSendToAllDoctorTemp) throws Exception {
		// Reads the message's stored JSON, uploads the image at its localurl together with the
		// message fields, and blocks until the server replies.
		String jsonStrByMsgId = com.telrono.chat99.dao.Db.getInstance(ChatApp.getUser_2().getMd5Phone())
				.getJsonStrByMsgId(message.getMsgId());

		JSONObject msgJson = new JSONObject(jsonStrByMsgId);
		Yr.log(msgJson);
		String localurl = msgJson.getJSONArray("bodies").getJSONObject(0)
				.getString("localurl");

		String participant;
		if (message.getFrom().equals(ChatApp.getUser_2().getUsername())) {
			participant = message.getTo();
		} else {
			participant = message.getFrom();
		}
		File file = new File(localurl);
		// 请求保存消息接口
		Urls.Url url = Urls.getUrl(isSendToAllDoctorTemp ? Urls.TYPE_APPSTACKV : Urls.TYPE_APPSTACK).putParam(
				"type", "Addstackinfo").putParam("stackid", String.valueOf(problemId)).putParam("msgid",
						message.getMsgId()).putParam("msgtime",
								String.valueOf(message.getMsgTime())).putParam("", message.direct.ordinal() + "").putParam(
										"isacked", message.isAcked ? "1" : "0").putParam("status",
												message.status.ordinal() + "").putParam("", "1").putParam(
														"participant", participant).putParam("",
																jsonStrByMsgId);

		//同步上传文件
		String doPost = YHttps.post(url.toString(), null, file);
		JSONObject json = new JSONObject(doPost);
		if (!Utils.isError(json)) {
			if (listener != null) {
				listener.doSomeThing();
			}
		}
	}

	private static void saveTxtMsg(EMMessage message, String problemId) {
		saveTxtMsg(message, problemId, null, false);
	}

	private static void saveTxtMsg(EMMessage message, String problemId, OnDoSomeThingListener listener, boolean isSendToAllDoctorTemp) {
		String participant;
		// The sender is compared with the user's MD5 phone value, while the image and voice
		// uploads compare it with the username.
		if (message.getFrom().equals(ChatApp.getUser_2().getMd5Phone())) {
			participant = message.getTo();
		} else {
			participant = message.getFrom();
		}
		Yr.log("save msg-- from:" + message.getFrom());
		Yr.log("save msg-- to:" + message.getTo());
		// The query also carries userid, and the message's JSON as stored in the database.
		Urls.Url url = Urls.getUrl(isSendToAllDoctorTemp ? Urls.TYPE_APPSTACKV : Urls.TYPE_APPSTACK).putParam(
				"type", "addstackinfo").putParam("stackid", String.valueOf(problemId)).putParam("msgid",
						message.getMsgId()).putParam("userid",
								ChatApp.getUser_2().getIid() + "").putParam("", "0").putParam(
										"msgtime", String.valueOf(message.getMsgTime())).putParam("",
												message.direct.ordinal() + "").putParam("isacked", message.isAcked ? "1" : "0").putParam(
														"status", message.status.ordinal() + "").putParam("participant",
																participant).putParam("",
																		com.telrono.chat99.dao.Db.getInstance(
																				ChatApp.getUser_2().getMd5Phone())
																				.getJsonStrByMsgId(message.getMsgId()));
		Yr.d(url.toString());
		// Asynchronous, unlike the image and voice uploads. The listener fires on any successful
		// response, because the reply is not checked with Utils.isError.
		YVolleys.getJSONObject(url.toString(),
				new YVolleys.GetJSONObjectListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject t) {
				//成功保存消息到服务器
				if (listener != null) {
					listener.doSomeThing();
				}
				Yr.log(t);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Yr.log(error);
			}
		});
	}

	/**
	 * Marks a single message as read by its msgid; the reply is only logged.
	 */
	public static void updataUnread(EMMessage message, String problemId) {
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPSTACK).putParam("type",
				"updateunread").putParam("msgid", message.getMsgId());
		YVolleys.getJSONObject(url.toString(),
				new YVolleys.GetJSONObjectListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject t) {
				Yr.log(t);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Yr.log(error);
			}
		});
	}

	//将该问题下的所有消息都设置为已读
	public static void updataUnread(String problemId){
		// Marks messages as read by problem (stackid) and user id instead of by message id.
		Urls.Url url = Urls.getUrl(Urls.TYPE_APPSTACK)
				.putParam("type", "updateunread")
				.putParam("stackid", problemId)
				.putParam("userid", ChatApp.getUser_2().getIid()+"");
		YVolleys.getJSONObject(url.toString(), new YVolleys.GetJSONObjectListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject t) {
				Utils.isError(t);
				Yr.log(t);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Yr.log(error);
			}
		});

	}

	/**
	 * Receives the loaded messages. On the server path it is called from the Volley response
	 * callback.
	 */
	public interface OnGetMessagesListener {
		/**
		 * 完成回调
		 * 
		 * @param all
		 */
		void onGetMessagesListener(List<EMMessage> all);
	}

	/**
	 * Called only after a save succeeds; failures give no callback.
	 */
	public interface OnDoSomeThingListener {
		/**
		 * 完成回调
		 */
		void doSomeThing();
	}
}
