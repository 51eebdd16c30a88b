// Stand-in for the Easemob chat SDK: what image and voice bodies share, a local file and the URL
// it is fetched from (the local IM shares one file system, so the URL is the file's URI).
package com.easemob.chat;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileMessageBody extends MessageBody {
	String localUrl;
	String remoteUrl;

	FileMessageBody(File file) {
		if (file != null) {
			localUrl = file.getAbsolutePath();
			remoteUrl = file.toURI().toString();
		}
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	JSONObject toJson(String type) throws JSONException {
		return new JSONObject().put("type", type).put("localurl", localUrl).put("url", remoteUrl)
				.put("filename", localUrl == null ? null : new File(localUrl).getName());
	}
}
