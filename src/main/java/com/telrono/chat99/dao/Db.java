/*
 * Gives the app its SQLite access through two kinds of instance: a shared one over the database
 * "db", and a per-username one over "<username>_emmsg.db" whose "chat" table holds messages. Each
 * kind sets only its own helper, so saveUser works only on getInstance(), and the message methods
 * work only on an instance from getInstance(username). Messages come in as JSON through
 * saveMessage. They can be read back as raw body text or as EMMessage objects built row by row,
 * and command messages can be deleted in bulk.
 */
package com.telrono.chat99.dao;

import android.database.Cursor;

import com.easemob.chat.EMMessage;
import com.easemob.chat.core.c;
import com.telrono.chat99.bean.Message;
import com.telrono.chat99.bean.User;
import com.telrono.chat99.utils.Code;
import com.selledex.android.utils.YSqliteOpenHelper;
import com.selledex.android.utils.Yr;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Db {
	/**
	 * This instance is built when the class loads, and its constructor calls getWritableDatabase
	 * so the file is opened or created at once.
	 */
	private static Db db = new Db();
	YSqliteOpenHelper helper;
	YSqliteOpenHelper userHelper;
	private static Db currentDb;

	private Db() {
		helper = new YSqliteOpenHelper(Yr.getContext(), "db", 1);
		helper.getWritableDatabase();
	}

	String username;
	private Db(String dbName) {
		userHelper = new YSqliteOpenHelper(Yr.getContext(), dbName, 5);
	}

	public static Db getInstance() {
		return db;
	}

	/**
	 * The cached instance is reused while the same username is asked for. The first call, or a
	 * different name, builds a new instance and replaces the reference, so only one user database
	 * is cached at a time. The name is checked again under the lock before building.
	 */
	public static Db getInstance(String username) {
		if (currentDb == null || currentDb.username == null
				|| !currentDb.username.equals(username)) {
			synchronized (Db.class) {
				if (currentDb == null || currentDb.username == null
						|| !currentDb.username.equals(username)) {
					currentDb = new Db(username + "_emmsg.db");
					currentDb.username = username;
				}
			}
		}
		return currentDb;
	}

	public void saveUser(User user) {
		helper.add("user", user);
	}

	public List<EMMessage> findAllMsg() {
		
		
		
		return new ArrayList<EMMessage>();
	}

	/**
	 * Returns msgbody from the first chat row with this msgid, or null when no row matches or the
	 * query throws; the exception is only logged.
	 */
	public String getJsonStrByMsgId(String id) {
		String str = null;
		String sql = "select * from chat where msgid=?";
		Cursor cursor = null;
		try {
			cursor = userHelper.getWritableDatabase().rawQuery(sql,
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			Yr.log(e);
		}
		if (cursor != null && cursor.moveToNext()) {
			str = cursor.getString(cursor.getColumnIndex("msgbody"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return str;
	}

	public void saveMessage(JSONObject msg) {
		Yr.log(msg);
		try {
			String msgid = msg.getString("msgid");
			// The msgid is put straight into the where text, so single quotes are doubled: a'b
			// becomes 'a''b'. If a matching row already exists, the message is skipped, not
			// updated.
			if (userHelper.getCount("chat", "msgid='" + msgid.replace("'", "''") + "'") > 0) {
				Yr.log("信息已有");
			} else {
				// A missing or mistyped key throws JSONException, which the outer catch logs, so
				// nothing is stored.
				Long msgtime = msg.getLong("msgtime");
				int msgdir = msg.getInt("msgdir");
				int isacked = msg.getInt("isacked");
				int status = msg.getInt("status");
				String participant = msg.getString("participant");
				String msgbody = msg.getString("msgbody");

				Message bean = new Message(msgid, msgtime, msgdir, isacked, 0,
						status, participant, Code.de(msgbody), null);
				Yr.log(bean);
				userHelper.add("chat", bean);

				Yr.log();
			}
		} catch (Exception e) {
			Yr.logError(e);
		}
	}

	public List<EMMessage> findMessages(String username) {
		// Selects one-to-one rows only (groupname null) for this participant, oldest first. A row
		// whose conversion throws is logged and left out of the result.
		String sql = "select * from chat where participant = ? and groupname is null order by msgtime";
		Cursor cursor = userHelper.getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(username) });
		List<EMMessage> emMessages = new ArrayList<EMMessage>();
		EMMessage message = null;
		while (cursor.moveToNext()) {
			try {
				// the SDK's cursor-to-message converter is not public
				Method m = c.a().getClass()
						.getDeclaredMethod("a", Cursor.class);
				m.setAccessible(true);
				message = (EMMessage) m.invoke(c.a(), cursor);
				emMessages.add(message);
			} catch (Exception e) {
				Yr.logError(e);
			}
		}
		cursor.close();
		return emMessages;
	}

	public void clearCmdMsg() {
		// Matches any body containing the text "type":"cmd"; the body is searched as plain text,
		// not parsed as JSON.
		String sql = "delete from chat where chat.[msgbody] like '%\"type\":\"cmd\"%' ";
		try {
			userHelper.getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
			Yr.log(e);
		}
	}
}
