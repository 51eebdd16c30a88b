// Stand-in for the Easemob chat SDK: the message <-> JSON coding of the local IM's store
// ({"from","to","chattype","bodies":[{"type":"txt|img|audio",...}],"ext":{attributes}}).
package com.easemob.chat;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageEncoder {

	static String getJSONMsg(EMMessage message) {
		try {
			JSONObject json = new JSONObject().put("from", message.from).put("to", message.to)
					.put("chattype", message.chatType == EMMessage.ChatType.GroupChat ? "groupchat" : "chat");
			JSONArray bodies = new JSONArray();
			if (message.body != null)
				bodies.put(message.body.toJson());
			json.put("bodies", bodies);
			json.put("ext", new JSONObject(message.attributes));
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static EMMessage getMsgFromJson(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			JSONObject b = json.getJSONArray("bodies").getJSONObject(0);
			String type = b.getString("type");
			EMMessage message;
			if ("img".equals(type)) {
				message = new EMMessage(EMMessage.Type.IMAGE);
				ImageMessageBody body = new ImageMessageBody(null);
				fileBody(body, b);
				body.thumbnailUrl = b.optString("thumb", body.remoteUrl);
				body.secret = b.optString("secret");
				message.body = body;
			} else if ("audio".equals(type)) {
				message = new EMMessage(EMMessage.Type.VOICE);
				VoiceMessageBody body = new VoiceMessageBody(null, b.optInt("length"));
				fileBody(body, b);
				message.body = body;
			} else {
				message = new EMMessage(EMMessage.Type.TXT);
				message.body = new TextMessageBody(b.getString("msg"));
			}
			message.from = json.optString("from", null);
			message.to = json.optString("to", null);
			if ("groupchat".equals(json.optString("chattype")))
				message.chatType = EMMessage.ChatType.GroupChat;
			JSONObject ext = json.optJSONObject("ext");
			if (ext != null) {
				for (Iterator<String> keys = ext.keys(); keys.hasNext();) {
					String key = keys.next();
					message.attributes.put(key, ext.getString(key));
				}
			}
			return message;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void fileBody(FileMessageBody body, JSONObject b) {
		body.localUrl = b.optString("localurl", null);
		body.remoteUrl = b.optString("url", null);
	}
}
