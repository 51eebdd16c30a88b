/*
 * Downloads one URL on a background thread into a file named after its last path segment on
 * external storage, publishing percentage progress when the length is known. Subclasses get
 * progress and the result through the two-argument hooks, together with the tags set before
 * execution.
 */
package com.selledex.android.utils.http;

import android.os.AsyncTask;
import android.os.Environment;

import com.selledex.android.utils.YStreams;
import com.selledex.android.utils.Yr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class YDownTask extends AsyncTask<String, Integer, File> {

	protected String path;
	Map<String, Object> tags = new HashMap<String, Object>();

	/**
	 * Returns the live map, not a copy, so puts can be chained and the entries later reach both
	 * hooks.
	 */
	public Map<String, Object> setTags(String key, Object obj) {
		tags.put(key, obj);
		return tags;
	}

	@Override
	protected File doInBackground(String... params) {
		InputStream input = null;
		OutputStream output = null;
		File file = null;
		// Only the first parameter is used, and it is read before the try, so running with no
		// arguments throws rather than returning null.
		path = params[0];
		try {
			file = new File(getDownPath(path));
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			output = new FileOutputStream(file);
			URL url = new URL(path);

			URLConnection connection = url.openConnection();
			input = connection.getInputStream();
			int fileLength = connection.getContentLength();// 文件大小
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) > 0) {
				output.write(data, 0, count);
				total += count;// 已经下载的大小
				//更新
				if (fileLength > 0) {
					// total is a long, so total * 100 cannot overflow on large files; 512 of 2048
					// bytes gives 25.
					publishProgress((int) (total * 100 / fileLength));
				}
			}

		} catch (Exception e) {
			Yr.logError(e);
			// A failed download leaves no file: callers download only while none exists.
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			YStreams.closeStream(input, output);
		}
		// Null when the download failed.
		return file;
	}

	/**
	 * Keeps the text after the last slash, so a URL ending in /files/app.apk saves as app.apk, and
	 * URLs sharing a file name share one local file.
	 */
	public static String getDownPath(String path) {
		return Environment.getExternalStorageDirectory() + "/Android/data/YApp/"
				+ path.substring(path.lastIndexOf("/") + 1);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		onProgressUpdate(values, tags);
	}

	protected void onProgressUpdate(Integer[] values, Map<String, Object> tags2) {

	}

	@Override
	protected void onPostExecute(File result) {
		super.onPostExecute(result);
		Yr.d("-----------------------------下载成功： " + result);
		onPostExecute(result, tags);
	}

	protected void onPostExecute(File result, Map<String, Object> tags2) {
	}
}
