package com.selledex.android.annotation.object;

/**
 * 用来发送http请求，获得数据
 * 
 * 
 */
public interface YHttpHandler {

	/**
	 * 发出GET请求
	 * 
	 * @param url
	 * @param resultListener
	 */
	void get(String url, HttpResultListener resultListener);

	/**
	 * 
	 * 获取对应的服务端数据结果
	 * 
	 */
	public static interface HttpResultListener {

		/**
		 * 加载中
		 */
		public void onLoding(String url, long totalSize, long downloadedSize);

		/**
		 * 获取结果成功
		 */
		public void onSuccess(String url, String result);

		/**
		 * 获取结果失败
		 */
		public void onError(String url, Exception result);

	}
}
