/*
 * Sends user feedback through a feedback agent's default conversation. btn_fankui_tijiao requires
 * non-empty feedback text, stores the contact entry on the agent's user info through setUser, adds
 * the text as a user reply and syncs it. The screen closes with a thank-you toast once the reply
 * is reported as sent.
 */
package com.telrono.chat99.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.telrono.chat99.R;
import com.telrono.chat99.utils.Actionbars;
import com.telrono.chat99.utils.Activities;
import com.selledex.android.annotation.annotations.FindView;
import com.selledex.android.utils.Yr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FanKuiActivity extends YPBActivity {

	private FeedbackAgent agent;
	private Conversation defaultConversation;

	@FindView(id = R.id.et_fankui_neirong)
	EditText neiRongEditText;
	@FindView(id = R.id.et_fankui_lianxi)
	EditText lianXiEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fan_kui);
		Actionbars.initWithBack(this, findViewById(R.id.actionbar), "用户反馈");

		agent = new FeedbackAgent(this);
		defaultConversation = agent.getDefaultConversation();
	}

	/**
	 * Reuses the agent's existing user info and contact map when present, creates them otherwise,
	 * and overwrites only the "contact" key before saving it back.
	 */
	void setUser(String s) {
		UserInfo info = agent.getUserInfo();
		if (info == null) {
			info = new UserInfo();
		}

		Map<String, String> contact = info.getContact();
		if (contact == null) {
			contact = new HashMap<String, String>();
		}
		contact.put("contact", s);

		info.setContact(contact);
		agent.setUserInfo(info);
	}

	public void btn_fankui_tijiao(View v) {
		String feebStr = neiRongEditText.getText().toString();
		String lianXiStr = lianXiEditText.getText().toString();
		if (TextUtils.isEmpty(feebStr)) {
			Yr.toast("请先填写反馈");
		} else {
			// An empty contact is replaced with "无", so a contact value is always stored.
			if (TextUtils.isEmpty(lianXiStr)) {
				lianXiStr = "无";
			}
			if (!TextUtils.isEmpty(lianXiStr)) {
				setUser(lianXiStr);
			}
			String reply = feebStr;
			showPb();
			defaultConversation.addUserReply(reply);
			// The toast and finish happen only in onSendUserReply; developer replies received
			// during the sync are ignored.
			defaultConversation.sync(new com.umeng.fb.model.Conversation.SyncListener() {
				@Override
				public void onSendUserReply(List<Reply> replyList) {
					Yr.toast("感谢您的反馈");
					Activities.finish(FanKuiActivity.this);
				}

				@Override
				public void onReceiveDevReply(List<DevReply> replyList) {
				}
			});
		}

	}
}
