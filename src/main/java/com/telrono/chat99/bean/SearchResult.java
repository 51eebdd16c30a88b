/*
 * A disease search hit. name passes through Code.de on set, while spellcode and id are stored as
 * given, with int ids turned into decimal strings.
 */
package com.telrono.chat99.bean;

import com.telrono.chat99.utils.Code;

/**
 * 疾病搜索结果，spellcode 为拼音
 */
public class SearchResult {
	private String id;
	private String name;
	private String spellcode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId(int id) {
		this.id = id + "";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = Code.de(name);
	}

	public String getSpellcode() {
		return spellcode;
	}

	public void setSpellcode(String spellcode) {
		this.spellcode = spellcode;
	}
}
