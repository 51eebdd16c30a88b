// Stand-in for the Umeng feedback SDK: the feedback conversation, kept in memory; sync sends the
// user's new replies and answers on the main thread with them (no developer replies arrive).
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	public interface SyncListener {
		void onSendUserReply(List<Reply> replyList);

		void onReceiveDevReply(List<DevReply> replyList);
	}

	private final List<Reply> replies = new ArrayList<Reply>();
	private int sent;

	public void addUserReply(String content) {
		replies.add(new Reply(content));
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sending = new ArrayList<Reply>(replies.subList(sent, replies.size()));
		sent = replies.size();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sending);
				listener.onReceiveDevReply(new ArrayList<DevReply>());
			}
		});
	}
}
