package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

import java.io.Serializable;

/**
 * 医生实体
 */
public class Doctor2 implements Serializable {
    /**
     * Every number here is a boxed Integer, so a field never set stays null rather than 0.
     * Unboxing such a getter result into an int throws NullPointerException.
     */
    Integer tattitude;
    String sex;
    Integer plevelscore;
    String department;
    String img;
    Integer sattitudescore;
    Integer online;
    String city;
    Integer id;
    Integer tspeed;
    String title;
    String username;
    Integer commentcount;
    Integer age;
    Integer tlevel;
    String province;
    Integer askcount;
    Integer friendcount;
    String imgurl;
    Integer comprescore;
    String goodat;
    String intro;
    Integer aspeedscore;
    Integer isfollow;
    String  realname;
    String  hospital;
    String time;
	
	/**
	 * Only the passed fields are set. Every other Integer field stays null, and id is null too if
	 * null is passed.
	 */
	public Doctor2(String department, Integer id, String title, String username,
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
 * All fields start null until the setters fill them.
 */
public Doctor2( ) {

	}

	/**
	 * Constructors store arguments as given; only the setters call Code.de.
	 */
	public Doctor2(Integer tattitude, String sex, Integer plevelscore,
			String department, String img, Integer sattitudescore, Integer online,
			String city, Integer id, Integer tspeed, String title, String username,
			Integer commentcount, Integer age, Integer tlevel, String province,
			Integer askcount, Integer friendcount, String imgurl, Integer comprescore,
			String goodat, String intro, Integer aspeedscore, Integer isfollow,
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

	/**
	 * @return the tattitude
	 */
	public Integer getTattitude() {
		return tattitude;
	}
	
	/**
	 * @param tattitude the tattitude to set
	 */
	public void setTattitude(Integer tattitude) {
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
	public Integer getPlevelscore() {
		return plevelscore;
	}
	
	/**
	 * @param plevelscore the plevelscore to set
	 */
	public void setPlevelscore(Integer plevelscore) {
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
		// Unlike Doctor.setImg, this stores Code.de of the argument.
		this.img = Code.de(img);
	}
	
	/**
	 * @return the sattitudescore
	 */
	public Integer getSattitudescore() {
		return sattitudescore;
	}
	
	/**
	 * @param sattitudescore the sattitudescore to set
	 */
	public void setSattitudescore(Integer sattitudescore) {
		this.sattitudescore = sattitudescore;
	}
	
	/**
	 * @return the online
	 */
	public Integer getOnline() {
		// Returns null when online was never set, so comparing it with an int unboxes it and
		// throws.
		return online;
	}
	
	/**
	 * @param online the online to set
	 */
	public void setOnline(Integer online) {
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
	public Integer getId() {
		return id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		// Accepts null, which getId then returns as is.
		this.id = id;
	}
	
	/**
	 * @return the tspeed
	 */
	public Integer getTspeed() {
		return tspeed;
	}
	
	/**
	 * @param tspeed the tspeed to set
	 */
	public void setTspeed(Integer tspeed) {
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
	public Integer getCommentcount() {
		return commentcount;
	}
	
	/**
	 * @param commentcount the commentcount to set
	 */
	public void setCommentcount(Integer commentcount) {
		this.commentcount = commentcount;
	}
	
	/**
	 * @return the age
	 */
	public Integer getAge() {
		return age;
	}
	
	/**
	 * @param age the age to set
	 */
	public void setAge(Integer age) {
		this.age = age;
	}
	
	/**
	 * @return the tlevel
	 */
	public Integer getTlevel() {
		return tlevel;
	}
	
	/**
	 * @param tlevel the tlevel to set
	 */
	public void setTlevel(Integer tlevel) {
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
	public Integer getAskcount() {
		return askcount;
	}
	
	/**
	 * @param askcount the askcount to set
	 */
	public void setAskcount(Integer askcount) {
		this.askcount = askcount;
	}
	
	/**
	 * @return the friendcount
	 */
	public Integer getFriendcount() {
		return friendcount;
	}
	
	/**
	 * @param friendcount the friendcount to set
	 */
	public void setFriendcount(Integer friendcount) {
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
		// Unlike Doctor.setImgurl, this also passes through Code.de, so copying an image URL
		// between Doctor and Doctor2 through setters treats it differently.
		this.imgurl = Code.de(imgurl);
	}
	
	/**
	 * @return the comprescore
	 */
	public Integer getComprescore() {
		return comprescore;
	}

	
	/**
	 * @param comprescore the comprescore to set
	 */
	public void setComprescore(Integer comprescore) {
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
	public Integer getAspeedscore() {
		return aspeedscore;
	}

	
	/**
	 * @param aspeedscore the aspeedscore to set
	 */
	public void setAspeedscore(Integer aspeedscore) {
		this.aspeedscore = aspeedscore;
	}

	
	/**
	 * @return the isfollow
	 */
	public Integer getIsfollow() {
		return isfollow;
	}

	
	/**
	 * @param isfollow the isfollow to set
	 */
	public void setIsfollow(Integer isfollow) {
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
		// Labelled "Doctor [", the same as Doctor.toString. Null Integer fields print as "null".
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
