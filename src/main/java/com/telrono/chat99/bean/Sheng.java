/*
 * A province built only through its constructor. The name is passed through Code.de, and toPinyin
 * then turns it into firstName. There are no setters, so firstName always matches the stored name.
 */
package com.telrono.chat99.bean;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import com.telrono.chat99.utils.Code;

/**
 * 省，firstName 为名称的拼音（侧边栏按其首字母分组）
 */
public class Sheng {
	private int id;
	private String name;
	private List<Shi> chird;
	private String firstName;

	public Sheng(int id, String name, List<Shi> chird) {
		this.id = id;
		this.name = Code.de(name);
		this.chird = chird;
		firstName = toPinyin(this.name);
	}

	/**
	 * Converts each char with pinyin4j's default format minus tones, so output is lowercase and ü
	 * is written as u:.
	 */
	private static String toPinyin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 不会出现：只设了声调
			}
			// For a character with several readings, only the first is used. Chars with no pinyin,
			// such as digits or Latin letters, are copied as is; for example, 北京 becomes beijing.
			sb.append(pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0]);
		}
		return sb.toString();
	}

	public String getName() {
		return name;
	}

	public List<Shi> getChird() {
		return chird;
	}

	public String getFirstName() {
		return firstName;
	}
}
