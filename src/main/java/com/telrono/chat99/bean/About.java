/*
 * Holds eight string values read through plain getters. Four setters (the first field, agreement,
 * about and raw) pass their input through Code.de before storing it, while the four wp-prefixed
 * setters store input as given, so getters return transformed text only for the first group.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

public class About {
	String QQ;
	String about;//内容
	String agreement;//协议
	String raw;
	String wpstorekey;
	String wptimespan;
	String wpversion;
	String wpversioncontent;
	
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = Code.de(qQ);
	}
	public String getAgreement() {
		return agreement;
	}
	public void setAgreement(String agreement) {
		this.agreement = Code.de(agreement);
	}
	public String getWpversioncontent() {
		return wpversioncontent;
	}
	public void setWpversioncontent(String wpversioncontent) {
		this.wpversioncontent = wpversioncontent;
	}
	public String getWpstorekey() {
		return wpstorekey;
	}
	public void setWpstorekey(String wpstorekey) {
		this.wpstorekey = wpstorekey;
	}
	public String getWptimespan() {
		return wptimespan;
	}
	public void setWptimespan(String wptimespan) {
		this.wptimespan = wptimespan;
	}
	public String getWpversion() {
		return wpversion;
	}
	public void setWpversion(String wpversion) {
		this.wpversion = wpversion;
	}

	
	
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = Code.de(about);
	}
	public String getRaw() {
		return raw;
	}
	public void setRaw(String raw) {
		this.raw = Code.de(raw);
	}
	@Override
	public String toString() {
		// Prints only about and raw; the other six fields are left out of this text.
		return "About [about=" + about + ", raw=" + raw + "]";
	}
}
