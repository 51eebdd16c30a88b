/*
 * Returns a new array one element shorter without the element at index, later elements moved down
 * one place, e.g. [a,b,c] with index 1 gives [a,c].
 */
package com.selledex.yutil;

import android.annotation.SuppressLint;

import java.util.Arrays;

public class YArrays
{
	/**
	 * 删除 指定索引的值
	 */
	@SuppressLint("NewApi")
	public static <T> T[] remove(T[] array, int index)
	{

		T[] newArr = Arrays.copyOf(array, array.length - 1);
		// 移动
		for (int i = index; i < array.length - 1; i++)
		{
			newArr[i] = array[i + 1];
		}
		// 拷贝
		for (int i = index; i < newArr.length; i++)
		{
			newArr[i] = array[i + 1];
		}
		return newArr;
	}
}
