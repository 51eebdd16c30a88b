/*
 * Maps a remote image URL to a file in the chat library's image directory by keeping only the part
 * after the last slash. Thumbnails get a th prefix, so .../b.jpg gives b.jpg and thb.jpg; with no
 * slash, the whole string is used.
 */
package com.telrono.chat99.utils;

import com.easemob.util.PathUtil;

/**
 * 聊天图片在本地的保存路径
 */
public class ImageUtils {

	public static String getImagePath(String remoteUrl) {
		return PathUtil.getInstance().getImagePath() + "/" + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
	}

	public static String getThumbnailImagePath(String thumbRemoteUrl) {
		return PathUtil.getInstance().getImagePath() + "/th" + thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1);
	}
}
