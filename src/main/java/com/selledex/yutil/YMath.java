/*
 * Random-choice helpers built on randomInt, which draws from [start, end) by rejection, plus a
 * percentage, a seconds-to-units split and recursive permutation of a list. NotRepeatArrayRandomer
 * holds its own copy of the elements and removes each one it returns, so draws never repeat.
 */
package com.selledex.yutil;

import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 随机数的工具类
 */
public class YMath {
	
	public static void main(String[] args) {
		System.out.println(randomFromInt(2,5,6,8,9));
	}

	/**
	 * 随机产生手机号码
	 */
	public static String randomPhoneNum(){
		String s = "0123456789";
		String phoneNum = "";
		for(int i = 0; i < 8; i++){
			// Eight random digits, then a three-digit prefix from the five choices below, giving
			// eleven characters.
			phoneNum = phoneNum + s.charAt(randomInt(0, s.length()));
		}
		
		phoneNum = randomFromT("159","158","189","135","147") +  phoneNum;
		
		Yr.log(phoneNum);
		return phoneNum;
	} 
	
	public static int randomFromInt(int... nums){
		if(nums.length == 0){
			try {
				throw new Exception("没有参数啊");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With no arguments only a stack trace is printed, then indexing the empty array throws
		// ArrayIndexOutOfBoundsException.
		return nums[randomInt(0, nums.length)];
	}
	
	/**
	 * 可变参数实现随机数组
	 * @param contents
	 * @return
	 */
	public static <T> T randomFromT(T... contents){
		if(contents.length == 0){
			try {
				throw new Exception("没有参数啊");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contents[randomInt(0, contents.length)];
	}
	
	/**
	 * 随机从一个List中获取元素
	 * @param list
	 * @return
	 */
	public static <T> T randomFromList(List<T> list){
		return list.get(randomInt(0, list.size()));
	}
	
	/**
	 * 从给定数组中随机获取，泛型
	 * @param contents
	 * @return
	 */
	public static <T> T randomFromArray(T[] contents){
		if(contents.length == 0){
			try {
				throw new Exception("没有参数啊");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contents[randomInt(0, contents.length)];
	}
	
	/**
	 * 随机获取整数，不包括最大数
	 * @param end 结束
	 * @return
	 */
	public static int randomInt(int start,int end){
		if(start>end){
			try {
				throw new Exception("怎么起始数比结果数还大啊");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int i;
		do{
			// Draws from 0 to end-1 and redraws anything below start: randomInt(2,5) returns 2, 3
			// or 4, and about start/end of the draws are rejected. randomInt(0,0) returns 0.
			i = (int) (Math.random() * (end));
		}while(i < start);
		return i;
	}
	/**
	 * 举个例子，现有排序好的id，如果已排序id列表长度为12,需要判断第八个,则其百分比为(8/12)*100
	 * @param currLen
	 * @param maxLen
	 * @return
	 */
	public static int percent(int currLen,int maxLen){
		// (8,12) gives 66.67, truncated to 66; maxLen 0 gives Integer.MAX_VALUE for a positive
		// currLen and 0 for a zero one.
		return (int) (currLen*1.0/maxLen*100);
	}
	
	public static class Time{
		public int day;
		public int hour;
		public int minute;
		public int second;
	}
	/**
	 * 将秒转化为天时分秒
	 * @param second
	 * @return
	 */
	public static Time formatSecond(int second){
		Time time = new Time();
		time.second = second;
		// Each unit is split only when it overflows: 90061 gives 1501 minutes and 1 second, then
		// 25 hours and 1 minute, then 1 day and 1 hour. A negative input stays entirely in second.
		if(second >= 60){
			time.minute = second / 60;
			time.second = second % 60;
			if(time.minute >= 60){
				time.hour = time.minute / 60;
				time.minute = time.minute %60;
				if(time.hour >= 24 ){
					time.day = time.hour / 24;
					time.hour = time.hour %24;
				}
			}
		}
		
		return time;
	}
	
	/**
	 * 顺序集合组合
	 * @param list
	 * @return
	 */
	public static <T> List<List<T>> sequentialCombination(List<T> list){
		List<List<T>> returns = new ArrayList<List<T>>();
		
		// Collects every ordering of the list; [a,b,c] yields six lists, and an empty list yields
		// one empty list.
		print(list, 0, new ArrayList<T>(), returns);
		
		
		return returns;
	}
	
	public static <T> void print(List<T> input, int layer, List<T> result, List<List<T>> lists) {   
		if ( input.isEmpty() ) {   
			System.out.println(result);   
			ArrayList<T> r = new ArrayList<T>(result);
			lists.add(r);
			System.out.println(lists);
				
			return;   
		}   

		for (int i = 0; i < input.size(); ++i) {
			T node = input.get(i);
			int flag = 0;
			for (int n = 0; n < i; ++n) {
				// Compares by reference, so an element identical to an earlier one at this depth
				// is skipped and its orderings aren't repeated; equal but distinct objects still
				// count as different.
				if ( node == input.get(n) ) {
					flag = 1;
					break;
				}
			}
			if ( flag != 0 ) continue;

			// result is one shared buffer: the slot for this depth is overwritten on each branch,
			// which is why a copy is stored when input runs out.
			if ( result.size() > layer ) result.remove(layer);
			result.add(layer, node);
			List<T> newRefer = new LinkedList<T>();   
			for (int j=0; j<input.size(); ++j) {
				newRefer.add(input.get(j));
			}
			// Each recursive call gets a fresh list without the chosen element, so the caller's
			// input is never changed.
			newRefer.remove(i);
			print(newRefer, layer+1, result, lists);
		}
	}   

	public static class NotRepeatArrayRandomer<T>{
		ArrayList<T> objects;
		T[] objs;

		public NotRepeatArrayRandomer(T[] objs) {
			this.objs = objs;
			objects = new ArrayList<T>(Arrays.asList(objs)); 
			
		}
		public NotRepeatArrayRandomer(List<T> objs){
			objects = new ArrayList<T>();
			objects.addAll(objs);
		}
		
		public T random(){
			// Once every element has been drawn, objects is empty, randomInt(0,0) returns 0 and
			// get throws IndexOutOfBoundsException.
			int index = randomInt(0, objects.size());
			T s = objects.get(index);
			objects.remove(index);
			return s;
		}

	}
	
	
	
}
