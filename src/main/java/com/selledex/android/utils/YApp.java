/*
 * Sets up process-wide services when the application starts. It initialises logging first, then a
 * database helper that is handed to YHttpCacher, then the global configuration of the image
 * loader.
 */
package com.selledex.android.utils;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selledex.android.db.YHttpCacher;

/**
 * 需要在AndroidManifest中设置为程序名 ，初始化程序 Db static 等操作
 */
public class YApp extends Application {
	/**
	 * 数据库操作方法 init 之后可进行使用
	 */
	private YSqliteOpenHelper YDBHelper;

	@Override
	public void onCreate() {
		// 初始化Yr日志打印工具
		Yr.init(getApplicationContext());
		// 初始化数据库
		initDB();
		initUil();
	}

	private void initUil() {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
		// Loader threads run two steps below normal thread priority.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		// Disk cache files are named by the MD5 of the image URI.
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
		// LIFO loads the most recently queued image request first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 初始化数据库
	 */
	private void initDB() {
		// The database file is YDB.db at version 1, and this one helper is shared with
		// YHttpCacher.
		YDBHelper = new YSqliteOpenHelper(this.getApplicationContext(), "YDB.db", 1);
		// 初始化 YHttp 仅需要一个 YDBHelper
		YHttpCacher.init(YDBHelper);

		// 这里打开数据库 调用 onCreate() 方式。
		YDBHelper.getWritableDatabase();
	}

}
