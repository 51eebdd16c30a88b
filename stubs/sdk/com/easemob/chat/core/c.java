// Stand-in for the Easemob chat SDK: its internal store, whose a(Cursor) turns a row of the
// table chat (<user>_emmsg.db) into a message; dao/Db reaches it by reflection.
package com.easemob.chat.core;

import android.database.Cursor;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageEncoder;

public class c {
	private static final c instance = new c();

	public static c a() {
		return instance;
	}

	EMMessage a(Cursor cursor) {
		EMMessage message = MessageEncoder.getMsgFromJson(cursor.getString(cursor.getColumnIndex("msgbody")));
		message.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
		message.setMsgTime(cursor.getLong(cursor.getColumnIndex("msgtime")));
		message.direct = cursor.getInt(cursor.getColumnIndex("msgdir")) == 0 ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE;
		message.isAcked = cursor.getInt(cursor.getColumnIndex("isacked")) != 0;
		message.status = EMMessage.Status.values()[cursor.getInt(cursor.getColumnIndex("status"))];
		return message;
	}
}
