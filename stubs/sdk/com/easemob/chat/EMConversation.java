// Stand-in for the Easemob chat SDK: one user's conversation with another, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	final List<EMMessage> messages = new ArrayList<EMMessage>();

	public EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.msgId.equals(msgId))
				return m;
		}
		return null;
	}
}
