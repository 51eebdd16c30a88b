package com.selledex.bean;

/**
 * 数据库连接参数
 */
public class DataBaseBean {
	private String driver;
	private String url;
	private String user;
	private String password;

	public DataBaseBean(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}
}
