// Stand-in for the Easemob chat SDK: a voice body with its length in seconds.
package com.easemob.chat;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessageBody extends FileMessageBody {
	int length;

	public VoiceMessageBody(File file, int length) {
		super(file);
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	@Override
	JSONObject toJson() throws JSONException {
		return toJson("audio").put("length", length);
	}

	@Override
	public String toString() {
		return "voice:" + localUrl;
	}
}
