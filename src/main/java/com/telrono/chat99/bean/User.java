/*
 * Holds the signed-in account's data: numeric iid and age, plus string credential, contact and
 * profile fields. Only the nickname, sex, province and city setters pass their text through
 * Code.de. The full constructor stores every value unchanged. md5Pwd is set only by setMd5Pwd,
 * because the constructor has no parameter for it.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

public class User {
	/**
	 * 自己类
	 */
	private int iid;
	private String pwd;
	private String md5Phone;
	private String username;
	private String nickname;
	private String email;
	private int age;
	private String sex;
	private String province;
	private String city;
	private String imgurl;// 头像
	private String thirdid;
	private String isexist;
	private String md5Pwd;

	/**
	 * Leaves every string null and iid and age at 0 until setters fill them.
	 */
	public User() {
		super();
		
	}

	public String getThirdid() {
		return thirdid;
	}

	public void setThirdid(String thirdid) {
		this.thirdid = thirdid;
	}

	public String getIsexist() {
		return isexist;
	}

	public void setIsexist(String isexist) {
		this.isexist = isexist;
	}

	public String getMd5Pwd() {
		return md5Pwd;
	}

	public void setMd5Pwd(String md5Pwd) {
		this.md5Pwd = md5Pwd;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getIid() {
		return iid;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMd5Phone() {
		return md5Phone;
	}

	public void setMd5Phone(String md5Phone) {
		this.md5Phone = md5Phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		// A nickname given to the full constructor is stored unchanged instead of going through
		// Code.de as it does here.
		this.nickname = Code.de(nickname);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		// Like setNickname, setProvince and setCity, this runs Code.de, while the email, username,
		// pwd and other string setters store raw input.
		this.sex = Code.de(sex);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = Code.de(province);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = Code.de(city);
	}

	/**
	 * Takes thirteen values in field order, without md5Pwd, and assigns each one unchanged.
	 * Nickname, sex, province and city set here therefore skip the Code.de step their setters
	 * apply.
	 */
	public User(int iid, String pwd, String md5Phone, String username,
			String nickname, String email, int age, String sex,
			String province, String city, String imgurl, String thirdid,
			String isexist) {
		super();
		this.iid = iid;
		this.pwd = pwd;
		this.md5Phone = md5Phone;
		this.username = username;
		this.nickname = nickname;
		this.email = email;
		this.age = age;
		this.sex = sex;
		this.province = province;
		this.city = city;
		this.imgurl = imgurl;
		this.thirdid = thirdid;
		this.isexist = isexist;
	}

	/**
	 * Lists all fourteen fields, with md5Pwd placed before thirdid and isexist rather than in
	 * declaration order.
	 */
	@Override
	public String toString() {
		return "User [iid=" + iid + ", pwd=" + pwd + ", md5Phone=" + md5Phone
				+ ", username=" + username + ", nickname=" + nickname
				+ ", email=" + email + ", age=" + age + ", sex=" + sex
				+ ", province=" + province + ", city=" + city + ", imgurl="
				+ imgurl + ", md5Pwd=" + md5Pwd + ", thirdid=" + thirdid
				+ ", isexist=" + isexist + "]";
	}

}
