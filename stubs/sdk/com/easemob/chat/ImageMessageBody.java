// Stand-in for the Easemob chat SDK: an image body (the thumbnail is the image itself).
package com.easemob.chat;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessageBody extends FileMessageBody {
	String thumbnailUrl;
	String secret = "";

	public ImageMessageBody(File file) {
		super(file);
		thumbnailUrl = remoteUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	JSONObject toJson() throws JSONException {
		return toJson("img").put("thumb", thumbnailUrl).put("secret", secret);
	}

	@Override
	public String toString() {
		return "image:" + localUrl;
	}
}
