package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

import java.io.Serializable;

/**
 * 医生实体
 */
public class Doctor implements Serializable {
	/**
	 * Serializable so that ZuiJinLianXiActivity can pass instances as intent extras under
	 * "doctor".
	 */
	String doctornum;
    double tattitude;
    String name;
    String sex;
    double plevelscore;
    String department;
    String img;
    double sattitudescore;
    /**
     * ZuiJinLianXiActivity reads this as 0, 1 to 3, 10000, or any other value, which it shows as a
     * queue of online minus 3.
     */
    int online;
    String city;
    int id;
    double tspeed;
    String title;
    String username;
    int commentcount;
    int age;
    double tlevel;
    String province;
    int askcount;
    int friendcount;
    String imgurl;
    /**
     * The list row shows this with +"", so double formatting applies: 4.5 prints "4.5" and 5
     * prints "5.0".
     */
    double comprescore;
    String goodat;
    String intro;
    double aspeedscore;
    int isfollow;
    String  realname;
    String  hospital;
    String time;
	
    
    

	public String getDoctornum() {
		return doctornum;
	}
	/**
	 * Stored unchanged, unlike the text setters that pass through Code.de.
	 */
	public void setDoctornum(String doctornum) {
		this.doctornum = doctornum;
	}


	/**
	 * The constructors assign arguments directly and never call Code.de; only the setters do. The
	 * same text given to a constructor and to a setter can end up stored differently.
	 */
	public Doctor(String department, int id, String title, String username,
			String imgurl, String realname, String hospital) {

		this.department = department;
		this.id = id;
		this.title = title;
		this.username = username;
		this.imgurl = imgurl;
		this.realname = realname;
		this.hospital = hospital;
	}


	/**
	 * The only constructor that takes every field, including name and doctornum.
	 */
	public Doctor(double tattitude, String name, String doctornum, String sex,
			double plevelscore, String department, String img,
			double sattitudescore, int online, String city, int id,
			double tspeed, String title, String username, int commentcount,
			int age, double tlevel, String province, int askcount,
			int friendcount, String imgurl, double comprescore, String goodat,
			String intro, double aspeedscore, int isfollow, String realname,
			String hospital, String time) {
		super();
		this.tattitude = tattitude;
		this.name = name;
		this.doctornum = doctornum;
		this.sex = sex;
		this.plevelscore = plevelscore;
		this.department = department;
		this.img = img;
		this.sattitudescore = sattitudescore;
		this.online = online;
		this.city = city;
		this.id = id;
		this.tspeed = tspeed;
		this.title = title;
		this.username = username;
		this.commentcount = commentcount;
		this.age = age;
		this.tlevel = tlevel;
		this.province = province;
		this.askcount = askcount;
		this.friendcount = friendcount;
		this.imgurl = imgurl;
		this.comprescore = comprescore;
		this.goodat = goodat;
		this.intro = intro;
		this.aspeedscore = aspeedscore;
		this.isfollow = isfollow;
		this.realname = realname;
		this.hospital = hospital;
		this.time = time;
	}
/**
 * Leaves every number at 0 and every text field null until the setters fill them.
 */
public Doctor( ) {

	}

	/**
	 * The int tattitude, tspeed and tlevel widen to double. name and doctornum are not taken and
	 * stay null.
	 */
	public Doctor(int tattitude, String sex, double plevelscore,
			String department, String img, double sattitudescore, int online,
			String city, int id, int tspeed, String title, String username,
			int commentcount, int age, int tlevel, String province,
			int askcount, int friendcount, String imgurl, double comprescore,
			String goodat, String intro, double aspeedscore, int isfollow,
			String realname, String hospital, String time) {
		super();
		this.tattitude = tattitude;
		this.sex = sex;
		this.plevelscore = plevelscore;
		this.department = department;
		this.img = img;
		this.sattitudescore = sattitudescore;
		this.online = online;
		this.city = city;
		this.id = id;
		this.tspeed = tspeed;
		this.title = title;
		this.username = username;
		this.commentcount = commentcount;
		this.age = age;
		this.tlevel = tlevel;
		this.province = province;
		this.askcount = askcount;
		this.friendcount = friendcount;
		this.imgurl = imgurl;
		this.comprescore = comprescore;
		this.goodat = goodat;
		this.intro = intro;
		this.aspeedscore = aspeedscore;
		this.isfollow = isfollow;
		this.realname = realname;
		this.hospital = hospital;
		this.time = time;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		// getName returns the Code.de result, not the value passed in.
		this.name = Code.de(name);
	}

	/**
	 * @return the tattitude
	 */
	public double getTattitude() {
		return tattitude;
	}
	
	/**
	 * @param tattitude the tattitude to set
	 */
	public void setTattitude(double tattitude) {
		this.tattitude = tattitude;
	}
	
	
	/**
	 * @return the sex
	 */
	public String getSex() {
		return sex;
	}
	
	/**
	 * @param sex the sex to set
	 */
	public void setSex(String sex) {
		this.sex = Code.de(sex);
	}
	
	
	/**
	 * @return the plevelscore
	 */
	public double getPlevelscore() {
		return plevelscore;
	}
	
	/**
	 * @param plevelscore the plevelscore to set
	 */
	public void setPlevelscore(double plevelscore) {
		this.plevelscore = plevelscore;
	}
	
	/**
	 * @return the department
	 */
	public String getDepartment() {
		return department;
	}
	
	/**
	 * @param department the department to set
	 */
	public void setDepartment(String department) {
		this.department = Code.de(department);
	}
	
	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}
	
	/**
	 * @param img the img to set
	 */
	public void setImg(String img) {
		// img and imgurl are stored unchanged here, while Doctor2 passes both through Code.de.
		this.img = img;
	}
	
	/**
	 * @return the sattitudescore
	 */
	public double getSattitudescore() {
		return sattitudescore;
	}
	
	/**
	 * @param sattitudescore the sattitudescore to set
	 */
	public void setSattitudescore(double sattitudescore) {
		this.sattitudescore = sattitudescore;
	}
	
	/**
	 * @return the online
	 */
	public int getOnline() {
		return online;
	}
	
	/**
	 * @param online the online to set
	 */
	public void setOnline(int online) {
		// No range check: any int is kept, and the list row decides how to show it.
		this.online = online;
	}
	
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = Code.de(city);
	}
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @return the tspeed
	 */
	public double getTspeed() {
		return tspeed;
	}
	
	/**
	 * @param tspeed the tspeed to set
	 */
	public void setTspeed(double tspeed) {
		this.tspeed = tspeed;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = Code.de(title);
	}
	
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = Code.de(username);
	}
	
	/**
	 * @return the commentcount
	 */
	public int getCommentcount() {
		return commentcount;
	}
	
	/**
	 * @param commentcount the commentcount to set
	 */
	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}
	
	/**
	 * @return the age
	 */
	public int getAge() {
		return age;
	}
	
	/**
	 * @param age the age to set
	 */
	public void setAge(int age) {
		this.age = age;
	}
	
	/**
	 * @return the tlevel
	 */
	public double getTlevel() {
		return tlevel;
	}
	
	/**
	 * @param tlevel the tlevel to set
	 */
	public void setTlevel(double tlevel) {
		this.tlevel = tlevel;
	}
	
	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}
	
	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = Code.de(province);
	}
	
	/**
	 * @return the askcount
	 */
	public int getAskcount() {
		return askcount;
	}
	
	/**
	 * @param askcount the askcount to set
	 */
	public void setAskcount(int askcount) {
		this.askcount = askcount;
	}
	
	/**
	 * @return the friendcount
	 */
	public int getFriendcount() {
		return friendcount;
	}
	
	/**
	 * @param friendcount the friendcount to set
	 */
	public void setFriendcount(int friendcount) {
		this.friendcount = friendcount;
	}
	
	/**
	 * @return the imgurl
	 */
	public String getImgurl() {
		return imgurl;
	}
	
	/**
	 * @param imgurl the imgurl to set
	 */
	public void setImgurl(String imgurl) {
		// Handed unchanged to YImageLoader for the avatar in the recent-contacts list.
		this.imgurl = imgurl;
	}
	
	/**
	 * @return the comprescore
	 */
	public double getComprescore() {
		return comprescore;
	}

	
	/**
	 * @param comprescore the comprescore to set
	 */
	public void setComprescore(double comprescore) {
		this.comprescore = comprescore;
	}

	
	/**
	 * @return the goodat
	 */
	public String getGoodat() {
		return goodat;
	}

	
	/**
	 * @param goodat the goodat to set
	 */
	public void setGoodat(String goodat) {
		this.goodat = Code.de(goodat);
	}

	
	/**
	 * @return the intro
	 */
	public String getIntro() {
		return intro;
	}

	
	/**
	 * @param intro the intro to set
	 */
	public void setIntro(String intro) {
		this.intro = Code.de(intro);
	}

	
	/**
	 * @return the aspeedscore
	 */
	public double getAspeedscore() {
		return aspeedscore;
	}

	
	/**
	 * @param aspeedscore the aspeedscore to set
	 */
	public void setAspeedscore(double aspeedscore) {
		this.aspeedscore = aspeedscore;
	}

	
	/**
	 * @return the isfollow
	 */
	public int getIsfollow() {
		return isfollow;
	}

	
	/**
	 * @param isfollow the isfollow to set
	 */
	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}

	
	/**
	 * @return the realname
	 */
	public String getRealname() {
		return realname;
	}

	
	/**
	 * @param realname the realname to set
	 */
	public void setRealname(String realname) {
		// The recent-contacts row shows this as the doctor's name, after Code.de has been applied
		// here.
		this.realname = Code.de(realname);
	}

	
	/**
	 * @return the hospital
	 */
	public String getHospital() {
		return hospital;
	}

	
	/**
	 * @param hospital the hospital to set
	 */
	public void setHospital(String hospital) {
		this.hospital = Code.de(hospital);
	}

	
	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	
	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = Code.de(time);
	}

	
	@Override
	public String toString() {
		// Omits name and doctornum.
		return "Doctor [tattitude=" + tattitude + ", sex=" + sex
				+ ", plevelscore=" + plevelscore + ", department=" + department
				+ ", img=" + img + ", sattitudescore=" + sattitudescore
				+ ", online=" + online + ", city=" + city + ", id=" + id
				+ ", tspeed=" + tspeed + ", title=" + title + ", username="
				+ username + ", commentcount=" + commentcount + ", age=" + age
				+ ", tlevel=" + tlevel + ", province=" + province
				+ ", askcount=" + askcount + ", friendcount=" + friendcount
				+ ", imgurl=" + imgurl + ", comprescore=" + comprescore
				+ ", goodat=" + goodat + ", intro=" + intro + ", aspeedscore="
				+ aspeedscore + ", isfollow=" + isfollow + ", realname="
				+ realname + ", hospital=" + hospital + ", time=" + time + "]";
	}
	
	
	
}
