// Stand-in for the Easemob chat SDK: a text body; toString() is txt:"<text>" as the callers parse it.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageBody extends MessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	JSONObject toJson() throws JSONException {
		return new JSONObject().put("type", "txt").put("msg", message);
	}

	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
