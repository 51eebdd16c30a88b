// Stand-in for the Easemob chat SDK: a small local IM in this process. Login opens the user's
// <user>_emmsg.db (table chat); a sent message is stored for the sender and delivered to the
// receiver's conversation and store; a message for the logged-in user goes out as the ordered
// new-message broadcast (extras from, msgid), a read ack to the sender as the ack broadcast; what
// is meant for another user goes out when that user logs in. Callbacks come on the main thread.
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private static final int INVALID_USER = -1005;
	private static final int NOT_LOGGED_IN = -1001;

	private Context app;
	String currentUser;
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, List<Intent>> offline = new HashMap<String, List<Intent>>();
	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();

	/** One IM per running application (a new application starts with no one logged in). */
	public static synchronized EMChatManager getInstance() {
		Context current = context();
		if (instance.app != current) {
			instance = new EMChatManager();
			instance.app = current;
		}
		return instance;
	}

	public void login(final String user, final String pwd, final EMCallBack callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
					callback.onError(INVALID_USER, "invalid user name or password");
					return;
				}
				currentUser = user;
				open(user).close();
				callback.onSuccess();
				List<Intent> waiting = offline.remove(user);
				if (waiting != null) {
					for (Intent intent : waiting)
						context().sendOrderedBroadcast(intent, null);
				}
				for (ConnectionListener l : new ArrayList<ConnectionListener>(connectionListeners))
					l.onConnected();
			}
		});
	}

	public void logout() {
		currentUser = null;
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public EMConversation getConversation(String user) {
		return conversation(currentUser, user);
	}

	public EMMessage getMessage(String msgId) {
		Map<String, EMConversation> mine = conversations.get(currentUser);
		if (mine != null) {
			for (EMConversation c : mine.values()) {
				EMMessage m = c.getMessage(msgId);
				if (m != null)
					return m;
			}
		}
		return null;
	}

	public void clearConversation(String user) {
		conversation(currentUser, user).messages.clear();
		SQLiteDatabase db = open(currentUser);
		db.delete("chat", "participant=?", new String[] { user });
		db.close();
	}

	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		post(new Runnable() {
			@Override
			public void run() {
				if (currentUser == null || message.to == null) {
					message.status = EMMessage.Status.FAIL;
					callback.onError(NOT_LOGGED_IN, "not logged in or no receiver");
					return;
				}
				message.status = EMMessage.Status.SUCCESS;
				conversation(currentUser, message.to).messages.add(message);
				store(currentUser, message, message.to);
				callback.onSuccess();
				deliver(message);
			}
		});
	}

	private void deliver(EMMessage sent) {
		EMMessage received = MessageEncoder.getMsgFromJson(MessageEncoder.getJSONMsg(sent));
		received.msgId = sent.msgId;
		received.msgTime = sent.msgTime;
		received.direct = EMMessage.Direct.RECEIVE;
		received.status = EMMessage.Status.SUCCESS;
		conversation(sent.to, sent.from).messages.add(received);
		store(sent.to, received, sent.from);
		broadcast(sent.to, getNewMessageBroadcastAction(), sent.from, sent.msgId);
	}

	/** The logged-in user has read msgId from user from: the sender's copy becomes acked. */
	public void ackMessageRead(String from, String msgId) {
		EMMessage sent = conversation(from, currentUser).getMessage(msgId);
		if (sent == null)
			return;
		sent.isAcked = true;
		ContentValues values = new ContentValues();
		values.put("isacked", 1);
		SQLiteDatabase db = open(from);
		db.update("chat", values, "msgid=?", new String[] { msgId });
		db.close();
		broadcast(from, getAckMessageBroadcastAction(), currentUser, msgId);
	}

	/** Attachments are files this process already shares; there is nothing to fetch. */
	public void asyncFetchMessage(EMMessage message) {
	}

	private EMConversation conversation(String user, String peer) {
		Map<String, EMConversation> mine = conversations.get(user);
		if (mine == null) {
			mine = new HashMap<String, EMConversation>();
			conversations.put(user, mine);
		}
		EMConversation c = mine.get(peer);
		if (c == null) {
			c = new EMConversation();
			mine.put(peer, c);
		}
		return c;
	}

	private void store(String user, EMMessage message, String participant) {
		ContentValues values = new ContentValues();
		values.put("msgid", message.msgId);
		values.put("msgtime", message.msgTime);
		values.put("msgdir", message.direct.ordinal());
		values.put("isacked", message.isAcked ? 1 : 0);
		values.put("isdelivered", 1);
		values.put("status", message.status.ordinal());
		values.put("participant", participant);
		values.put("msgbody", MessageEncoder.getJSONMsg(message));
		if (message.chatType == EMMessage.ChatType.GroupChat)
			values.put("groupname", message.to);
		SQLiteDatabase db = open(user);
		db.insert("chat", null, values);
		db.close();
	}

	private SQLiteDatabase open(String user) {
		SQLiteDatabase db = context().openOrCreateDatabase(user + "_emmsg.db", Context.MODE_PRIVATE, null);
		db.execSQL("create table if not exists chat (_id integer primary key autoincrement, msgid text, msgtime integer,"
				+ " msgdir integer, isacked integer, isdelivered integer, status integer, participant text,"
				+ " msgbody text, groupname text)");
		return db;
	}

	/** Sends to user now if logged in, else when user logs in. */
	private void broadcast(String user, String action, String from, String msgId) {
		Intent intent = new Intent(action).putExtra("from", from).putExtra("msgid", msgId);
		if (user.equals(currentUser)) {
			context().sendOrderedBroadcast(intent, null);
		} else {
			if (!offline.containsKey(user))
				offline.put(user, new ArrayList<Intent>());
			offline.get(user).add(intent);
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static Context context() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
