/*
 * Regex helpers: the first match, all matches, and the first match inside a slice bounded by
 * occurrences of two marker strings.
 */
package com.selledex.yutil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YPattern {
	/**
	 * 字符串模式匹配，返回匹配上的字符串
	 * @param str
	 * @param regex
	 * @return 
	 */
	public static String findMatchStr(String str,String regex){
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		if(m.find()){
			return m.group();
		}
		return null;
	}
	
	/**
	 * 同上，取所有匹配上 的字符串
	 * @param str
	 * @param regex
	 * @return
	 */
	public static String[] findMatchStrArr(String str,String regex){
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		int size = 0;
		// Counts the matches first so the array can be sized exactly, then a fresh matcher repeats
		// the same search to fill it.
		while(m.find()){
			size++;
		}
		String[] strArr = new String[size];
		Matcher m1= p.matcher(str);
		int i = 0;
		while(m1.find()){
			strArr[i] = m1.group();
			i++;
		}
		return strArr;
		
	}
	
	public static String findStrInScope(String str,String regex,String s1,String s2,int timeOfS1,int timeOfS2){
		int start = YStrings.indexOf(str, s1, timeOfS1);
		int end = YStrings.indexOf(str, s2, timeOfS2);
		// The slice starts at the s1 position and stops before the s2 position; an end before
		// start throws StringIndexOutOfBoundsException.
		return findMatchStr(str.substring(start, end), regex);
	}
}
