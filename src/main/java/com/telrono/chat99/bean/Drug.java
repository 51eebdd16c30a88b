/*
 * Holds one drug record as strings plus a JSONArray, filled by a six-value constructor, a full
 * twelve-value constructor or setters. The full constructor passes every string except id and issc
 * through Code.de. The short constructor stores its values as given. Only some setters apply
 * Code.de, so the same field can be handled differently depending on which path filled it.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

import java.io.Serializable;

import org.json.JSONArray;

public class Drug implements Serializable{
	private String id;// 编号
	private String name;// 名称
	private String imgurl;// 图片
	private String productname;// 厂商
	private String intro;// 简介
	private String price;// 价钱
//	不是每个都有的
	private String englisehame;// 货号
	private String allcode;// 整个连接
	private String huaxue;// 化学成分
	private String yaoli;// 药理毒理
	private JSONArray asklist;//推荐的询问列表
	
	/**
	 * Set only by the full constructor or setIssc; the short and no-argument constructors leave it
	 * null.
	 */
	private String issc;//是否收藏了
	

	public String getIssc() {
		return issc;
	}

	public void setIssc(String issc) {
		this.issc = issc;
	}

	/**
	 * Stores the six values unchanged, without Code.de; englisehame, allcode, huaxue, yaoli,
	 * asklist and issc stay null.
	 */
	public Drug(String id, String name, String imgurl, String productname,
			String intro, String price) {
		super();
		this.id = id;
		this.name = name;
		this.imgurl = imgurl;
		this.productname = productname;
		this.intro = intro;
		this.price = price;
	}

	/**
	 * Parameter order differs from field order: intro comes tenth, after yaoli. asklist is kept as
	 * the same reference that was passed in.
	 */
	public Drug(String id, String name, String englisehame, String imgurl,
			String productname, String price, String allcode, String huaxue,
			String yaoli, String intro, JSONArray asklist,String issc) {
		super();
		this.id = id;
		this.name = Code.de(name);
		this.englisehame = Code.de(englisehame);
		this.imgurl = Code.de(imgurl);
		this.productname = Code.de(productname);
		this.price = Code.de(price);
		this.allcode = Code.de(allcode);
		this.huaxue = Code.de(huaxue);
		this.yaoli = Code.de(yaoli);
		this.intro = Code.de(intro);
		this.asklist = asklist;
		this.issc=issc;
	}
	/**
	 * Leaves every field null, so values must come through the setters.
	 */
	public Drug(){}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = Code.de(name);
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		// Stored as given, unlike the full constructor, which runs imgurl through Code.de.
		this.imgurl = imgurl;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = Code.de(productname);
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = Code.de(intro);
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = Code.de(price);
	}
	public String getEnglisehame() {
		return englisehame;
	}
	public void setEnglisehame(String englisehame) {
		// This setter and those for allcode, huaxue and yaoli store values unchanged, while the
		// full constructor passes the same fields through Code.de.
		this.englisehame = englisehame;
	}
	public String getAllcode() {
		return allcode;
	}
	public void setAllcode(String allcode) {
		this.allcode = allcode;
	}
	public String getHuaxue() {
		return huaxue;
	}
	public void setHuaxue(String huaxue) {
		this.huaxue = huaxue;
	}
	public String getYaoli() {
		return yaoli;
	}
	public void setYaoli(String yaoli) {
		this.yaoli = yaoli;
	}
	public JSONArray getAsklist() {
		return asklist;
	}
	public void setAsklist(JSONArray asklist) {
		this.asklist = asklist;
	}
	@Override
	public String toString() {
		// Prints only the six fields the short constructor sets; englisehame, allcode, huaxue,
		// yaoli, asklist and issc are left out.
		return "Drug [id=" + id + ", name=" + name + ", imgurl=" + imgurl
				+ ", productname=" + productname + ", intro=" + intro
				+ ", price=" + price + "]";
	}
	
}
