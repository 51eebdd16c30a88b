/*
 * Empties a directory of its direct entries while keeping the directory itself.
 */
package com.selledex.android.utils;

import java.io.File;

/**
 * File 相关操作类
 */
public class YFiles {

	/**
	 * 清空所有文件，但是不删除目录
	 * 
	 * @param dir
	 */

	public static void delete(File dir) {
		// A missing directory is only logged; list() then returns null and nothing is deleted.
		if (!dir.exists()) {
			try {
				throw new Exception("目录不存在： " + dir);
			} catch (Exception e) {
				Yr.log(e);
			}
		}
		String[] fileNames = dir.list();
		if (fileNames != null) {
			for (String temp : fileNames) {
				File file = new File(dir.toString() + "/" + temp);
				deleteFile(file);
			}
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 */
	private static void deleteFile(File file) {
		if (file.exists()) {
			// File.delete leaves non-empty subdirectories in place, and its result is ignored.
			file.delete();
		}
	}

}
