/*
 * Prints arrays, some concrete collection classes and maps to standard output with a short type
 * label, and the hint overload adds a prefix. Input is checked by exact runtime class, so arrays
 * and the listed classes print and other types print nothing. readLine reads one line from
 * standard input.
 */
package com.selledex.yutil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.Vector;

/**
 * 打印工具类，泛型啊。啥都能打
 */
public class YPrint {
	public static void main(String[] args) throws Exception {
		Map<String, Integer> m = new HashMap<>();
		m.put("11", 1);
		YPrint.traverseToConsole(m);
	}
	
	/**
	 * 打印任意组类型（集合，数组等）的字符串 单位，将值打印到控制台
	 * @param t
	 */
	public static <T> void traverseToConsole(T t) {
		if(t == null){
			try {
				throw new Exception("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A null argument only prints a stack trace; this call then throws NullPointerException.
		Class<? extends Object> clazz = t.getClass();
		//如果传来的值是数组 打印出 [数组类型:]
		if(t.getClass().isArray()){
			if(Array.getLength(t) == 0){
				try {
					throw new Exception("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Class<?> c = t.getClass().getComponentType();
			// Prints the component class, such as "[class java.lang.String:]" or "[int:]", then
			// each element followed by a comma, with no final newline.
			System.out.print("["+c+":]");
			for (int i = 0; i < Array.getLength(t); i++) {
				Object o = Array.get(t, i);
				System.out.print(o + ",");
			}
			return;
		}
		
		// Matches the exact runtime class, so subclasses and other types such as LinkedHashSet or
		// TreeMap print nothing.
		if(clazz == Collection.class || clazz == List.class || clazz == ArrayList.class
				|| clazz == LinkedList.class || clazz == HashSet.class 
				|| clazz == Vector.class || clazz == TreeSet.class){
			// Keeps the text after the last dot, so "class java.util.ArrayList" becomes
			// "ArrayList"; the main method prints "[HashMap:]{11=1}".
			System.out.print("["+clazz.toString().substring(clazz.toString().lastIndexOf(".")+1)+":]");
			Collection<T> collection = (Collection<T>)t;
			System.out.println(collection);
		}else if(clazz == Map.class || clazz == HashMap.class){
			System.out.print("["+clazz.toString().substring(clazz.toString().lastIndexOf(".")+1)+":]");
			System.out.println(t);
		}
	}
	
	/**
	 * 打印任意组类型（集合，数组等）的字符串 单位，加一个提示hint，将值打印到控制台
	 * @param hint 提示
	 * @param t
	 */
	public static <T> void traverseToConsole(String hint,T t) {
		if(t == null){
			try {
				throw new Exception("null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Class<? extends Object> clazz = t.getClass();
		if(t.getClass().isArray()){
			if(Array.getLength(t) == 0){
				try {
					throw new Exception("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Class<?> c = t.getClass().getComponentType();
			System.out.print(hint+"["+c+":]");
			for(int i = 0; i < Array.getLength(t); i++){
				Object o = Array.get(t, i);
				// Unlike the one-argument form, elements are joined with no separator.
				System.out.print(o+"");
			}
			return;
		}
		
		if(clazz == Collection.class || clazz == List.class || clazz == ArrayList.class
				|| clazz == LinkedList.class || clazz == HashSet.class 
				|| clazz == Vector.class || clazz == TreeSet.class){
			System.out.print(hint+"["+clazz.toString().substring(clazz.toString().lastIndexOf(".")+1)+":]");
			Collection<T> collection = (Collection<T>)t;
			System.out.println(collection);
		}else if(clazz == Map.class || clazz == HashMap.class){
			System.out.print(hint+"["+clazz.toString().substring(clazz.toString().lastIndexOf(".")+1)+":]");
			System.out.println(t);
		}
	}
	
	/**
	 * 从控制台读取一行输入
	 * @return
	 */
	public static String readLine(){
		// Creates a new Scanner on each call; it blocks until a line arrives and throws
		// NoSuchElementException if input has ended.
		return new Scanner(System.in).nextLine();
	}
}
