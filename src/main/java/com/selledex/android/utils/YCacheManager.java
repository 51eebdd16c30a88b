/*
 * Caches strings as files in a YStringCache folder under the app cache directory, each named by
 * the MD5 of its lookup key. A write wraps the content in a JSON object with the write time in
 * milliseconds and a lifetime in seconds, and runs on a new thread per call. A read checks
 * stringMap, then parses the wrapper from disk and returns the content only while it has not
 * expired.
 */
package com.selledex.android.utils;

import com.selledex.yutil.YEncrypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 缓存管理工具<br>
 * 1、字符串的简单存储<br>
 */
public class YCacheManager {
	/*********************** 单例模式 *************************************************************************/
	private static YCacheManager cacheManager = new YCacheManager();

	/**
	 * Instance fields such as stringFile are set before this body runs. Building that path calls
	 * Yr.getContext(), so a context must be available when the class first loads.
	 */
	private YCacheManager() {
		if (!stringFile.exists()) {
			stringFile.mkdirs();
		}

	}

	public static YCacheManager getInstance() {
		return cacheManager;
	}

	/*********************** 单例模式结束 *************************************************************************/

	/**
	 * 缓存内存,但是仅存在与 App进程之中
	 */
	private Map<String, String> stringMap = new HashMap<String, String>();
	/**
	 * 缓存在 这里面
	 */
	private File stringFile = new File(Yr.getContext().getCacheDir() + "/YStringCache/");

	/**************************************** 缓存数据 *********************************************************************/
	/**
	 * 在后台线程中将内容写入缓存文件
	 */
	class StringOuter extends Thread {
		String url;
		String response;

		public StringOuter(String url, String response) {
			this.url = url;
			this.response = response;
		}

		public void run() {
			FileOutputStream fos = null;
			try {
				// 获取缓存位置
				String stringPath = stringFile + "/" + url;
				// The file is overwritten, so a later write for the same key replaces the earlier
				// one.
				fos = new FileOutputStream(stringPath);
				byte[] bytes;
				bytes = this.response.getBytes("UTF-8");
				fos.write(bytes, 0, bytes.length);
			} catch (Exception e) {
				Yr.log(e);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Yr.log(e);
					}
				}
			}
		}
	}

	/**
	 * 添加 或 更新 缓存的内容
	 * 
	 * @param sql
	 *            所要缓存的目标sql
	 * @param stringJson
	 *            缓存的目标内容
	 */
	public void cacheString(final String sql, final String stringJson) {
		String key = YEncrypt.MD5(sql);
		// The one-argument form stores timeout Long.MAX_VALUE, so the entry does not expire.
		// stringJson is spliced in unquoted, so it must itself be JSON value text, such as an
		// object, or a later getString fails to parse it.
		String resutString = "{'content':" + stringJson + ",'cacheTime':" + System.currentTimeMillis() + ",'timeout':" + Long.MAX_VALUE + " }";
		// start returns at once, so a getString right after this may not yet find the file.
		new StringOuter(key, resutString).start();
	}

	/**
	 * ***
	 * 
	 * @param sql
	 *            所要缓存的目标sql
	 * @param stringJson
	 *            缓存的目标内容
	 * @param time
	 *            缓存的有效时长，时间单位为秒
	 */
	public void cacheString(final String sql, final String stringJson, long time) {
		String key = YEncrypt.MD5(sql);
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("'content':").append(stringJson).append(",");
		sb.append("'cacheTime':").append(System.currentTimeMillis()).append(",");
		sb.append("'timeout':").append(time);
		sb.append(" }");
		String resultString = sb.toString();
		new StringOuter(key, resultString).start();
	}

	/**
	 * 获取Strings 的缓存
	 * 
	 * @param sqlString
	 *            Strings 缓存的 Sql
	 * @return 缓存内容 null 无缓存OR缓存已经过期
	 */
	public String getString(String sqlString) {
		// 如果 内存中有的话 ，就直接返回内存中的缓存
		String result = stringMap.get(sqlString);
		if (result == null) {
			// 如果 内存中没有的话 ，就查找磁盘
			String key = YEncrypt.MD5(sqlString);
			File file = new File(stringFile + "/" + key);
			if (file.exists()) {
				// 如果文件存在的话 去读取 且返回值
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					BufferedReader br = new BufferedReader(new InputStreamReader(fis));
					String temp;
					StringBuffer sb = new StringBuffer();
					while ((temp = br.readLine()) != null) {
						// Lines are joined without their breaks.
						sb.append(temp);
					}
					JSONObject jo = new JSONObject(sb.toString());
					long cacheTime = jo.getLong("cacheTime");// 获取缓存时的时间
					long useTime = jo.getLong("timeout");// 缓存有效时长（秒）
					long nowTime = System.currentTimeMillis();
					// 判断缓存是否没有过期,如果过期了，则返回null
					if ((nowTime - cacheTime) / 1000 <= useTime) {
						// getString coerces the value, so object content comes back as its compact
						// JSON text.
						result = jo.getString("content");
					}
				} catch (Exception e) {
					// Any read or parse failure, such as a missing cacheTime, is logged and the
					// method returns null.
					Yr.log(e);
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							Yr.log(e);
						}
					}
				}
			}
		}
		return result;
	}

	/** 将缓存文件删除掉 */
	public void clearStringCache(String sql) {
		// The argument is used as the file name as-is, not hashed, so callers must pass the MD5
		// name.
		File file = new File(stringFile + "/" + sql);
		if (file.exists()) {
			if (!file.delete()) {
				Yr.log("删除文件失败！");
			}
		}
	}

	/** 将缓存文件删除掉 */
	public void clearStringCache() {
		// Deletes the files inside the folder but keeps the folder, so later writes still have a
		// directory.
		YFiles.delete(stringFile);
	}
}
