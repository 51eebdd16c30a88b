// Stand-in for the Easemob chat SDK: where chat files are kept (the app's files folder).
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		try {
			Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return new File(context.getFilesDir(), "image");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
