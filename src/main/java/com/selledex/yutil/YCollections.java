/*
 * Static list helpers: duplicate checks by equals with nested index loops that return on the first
 * hit, list-to-typed-array conversion for String and Integer only, bracketed-string parsing,
 * random sampling without repetition through YMath.NotRepeatArrayRandomer, and in-place replace or
 * increment done as a remove followed by an insert at the same index.
 */
package com.selledex.yutil;

import com.selledex.android.utils.Yr;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 集合工具类
 */
public class YCollections {
	public static void main(String[] args) {
		
	}
	
	/**
	 * 判断集合内部是否有相同的元素。譬如集合中有两个Integer 值为1。
	 * 发现相同元素时会立即返回true
	 * @param t
	 * @return
	 */
	public static <T> boolean hasSameElement(List<T> t){
		// Compares every ordered pair of distinct positions, so n elements cost about n*n equals
		// calls; [1,2,1] returns true at i=0, j=2. A null element throws NullPointerException when
		// it is reached as t.get(i).
		for(int i = 0; i < t.size();i++){
			for(int j = 0; j < t.size(); j++){
				if(i != j && t.get(i).equals(t.get(j))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断两个集合中是否有相同的元素。
	 * 发现相同元素时会立即返回true
	 * @param list1
	 * @param list2
	 * @return
	 */
	public static <T> boolean hasSameElement(List<T> list1, List<T> list2){
		for(int i = 0; i < list1.size();i++){
			for(int j = 0; j < list2.size(); j++){
				if(list1.get(i).equals(list2.get(j))){
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * list toArray的时候 exception in thread "main" java.lang.ClassCastException: [Ljava.lang.Object; cannot be cast to ……
	 * @param list
	 * @param clazz 类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] ListToArray(List<T> list, Class<T> clazz) {
		if(list == null){
			try {
				throw new Exception("不能为空啊");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} 
		// A mismatch only prints a stack trace; the copy below still runs and throws
		// ClassCastException if an element isn't of the cast type.
		if (!list.isEmpty() && list.get(0).getClass() != clazz) {
			try {
				throw new Exception("类型不一致啊");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Object[] objs = null;
		if (clazz == String.class) {
			objs = new String[list.size()];
			for (int i = 0; i < objs.length; i++) {
				objs[i] = (String) list.get(i);
			}
			return (T[]) objs;
		} 
		if (clazz == Integer.class) {
			objs = new Integer[list.size()];
			for (int i = 0; i < objs.length; i++) {
				objs[i] = (Integer) list.get(i);
			}
			return (T[]) objs;
		}
		// Any class other than String or Integer yields null.
		return null;
	}
	
	
	public static <T> List<T> parseList(String toStred, T t) {
		
		return null;
	}
	
	/**
	 * 解析字符串数组 例如 [1,2,3]，格式必须是这样
	 * @return list
	 */
	public static List<String> parseList(String toStred) {
		List<String> list = new LinkedList<String>();
		// Every '[' and ']' is removed, then the rest is split on commas; "[1, 2 ,3]" gives "1",
		// "2", "3".
		for(String string : toStred.replace("[", "").replace("]", "").split(",")){
			list.add(string.trim());//去掉两边的空格
		}
		return list;
	}

	public static <T> List<T> randomSubList(List<T> list,int size) {
		List<T> l = new ArrayList<T>();
		// A size at or above the list length returns a full copy in original order; otherwise each
		// position is drawn at most once, in random order.
		if(size >= list.size()){//要取的数超了，那就直接添加全部
			l.addAll(list);
		}else{
			YMath.NotRepeatArrayRandomer<T> notRepeatArrayRandomer = new YMath.NotRepeatArrayRandomer<T>(list);
			for(int i = 0; i < size;i++){
				l.add(notRepeatArrayRandomer.random());
			}
		}
		return l;
	}
	
	public static <T> T replace(List<T> list,int index,T newValue){
		if(list.size() <= index){
			Yr.logError(new Exception("下标越界"));
		}
		// The bound check above only hands an exception to Yr.logError; remove still runs here
		// with the same index.
		T remove = list.remove(index);
		list.add(index, newValue);
		return remove;
	}
	
	public static void intPlusPlus(List<Integer> list,int index){
		if(list.size() <= index){
			Yr.logError(new Exception("下标越界"));
		}
		// Unboxes the removed value, so a null element throws NullPointerException; [3,5] with
		// index 1 becomes [3,6].
		int remove = list.remove(index);
		list.add(index, remove + 1);
	}
	
}
