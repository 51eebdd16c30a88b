/*
 * Helpers for the SQLite layer. One fills the '?' marks in SQL text with literal values; the
 * others turn the current cursor row into a bean by reflection. parseCursorToBean matches each
 * public setter to a column named after its field and lets YBeanUtils.setTypeWatcher choose how
 * that column is read. parseCursorToBean1 instead goes column by column, using the cursor's
 * storage type.
 */
package com.selledex.android.utils;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.selledex.yutil.YBeanUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;

public class YSqliteUtils {

	/**
	 * 根据参数填充数据库语句
	 * 
	 * @param sql       待填充的sql语句
	 * @param params    参数值,从sql语句的‘？’的地方一一填充，是前到后一一对照
	 * @return 填充后的sql语句
	 */
	public static String setParamsToSql(String sql,String ... params){              
		// 判断参数是否与'?'相匹配
		int count = 0;
		// Counts question marks and only logs a mismatch; substitution still goes ahead.
		if (params!=null){
			for (char i : sql.toCharArray()) {
				if (i == '?')
					count++;
			}
			if(count!=params.length){
				try {
					throw new Exception("参数数量与sql的问好数量不匹配~");
				} catch (Exception e) {
					Yr.log(e);
				}
			}
		}
		// 依次用参数替换'?'
		for (int i = 0; i < params.length; i++) {    
			// replaceFirst always takes the leftmost remaining '?', so values fill the marks in
			// order, unquoted; quoteReplacement keeps $ and backslash in a value literal. ("select
			// count(*) from ? where ?", "Person", "age>3") gives select count(*) from Person where
			// age>3.
			sql = sql.replaceFirst("\\?", Matcher.quoteReplacement(params[i])) ;
		}
		return sql;
	}
	
	/**
	 * 将Cursor对象转为指定Bean对象
	 * 把指定的Bean的对象的属性设置为XXXX的值
	 * @param BeanClass 传入的是哪个Bean类
	 * @return 转换后的Bean类的对象，其属性已经设好
	 */
	@SuppressLint("NewApi") public static <T> T parseCursorToBean(final Cursor cursor,final Class<T> BeanClass) throws InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
					// Needs a public no-arg constructor. Each public setter is filled from the
					// column named after its field, when the cursor has that column.
					final T t=BeanClass.newInstance();
					// getMethods also covers inherited public setters.
					final Method[] methods = BeanClass.getMethods();
					for (final Method method : methods) {
						if (method.getName().startsWith("set")){
							final String fieldName=YBeanUtils.getFieldNameFromMethod(method);
							// A setter with no matching column is skipped, and its field keeps the
							// value the constructor gave it.
							final int index=cursor.getColumnIndex(fieldName);
							if (index<0) continue;
							// The watcher calls back according to the field's declared type; each
							// read and invoke below logs its own failure, so one bad column does
							// not stop the others.
							YBeanUtils.setTypeWatcher(BeanClass, fieldName, new YBeanUtils.TypeWatcher() {
								@Override
								public void onString() {
									String v=cursor.getString(index);
									try {
										method.invoke(t, v);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onLongObj() {
									Long v=cursor.getLong(index);
									try {
										method.invoke(t, v);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onLong() {
									long v=cursor.getLong(index);
									try {
										method.invoke(t, v);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onIntObj() {
									int v=cursor.getInt(index);
									try {
										method.invoke(t, v);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onInt() {
									Integer v=cursor.getInt(index);
									try {
										method.invoke(t, v);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onFloatObj() {
									Float v=cursor.getFloat(index);
									try {
										method.invoke(t, v);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onFloat() {
									float v=cursor.getFloat(index);
									try {
										method.invoke(t, v);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onBooleanObj() {
									// Booleans are stored as integers: 1 reads as true and any
									// other value as false.
									int v=cursor.getInt(index);
									try {
										method.invoke(t, v==1?true:false);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onBoolean() {
									int v=cursor.getInt(index);
									try {
										method.invoke(t, v==1?true:false);
									} catch (Exception e) {
										Yr.log(e);
									}
								}
								@Override
								public void onDoubleObj() {
									
								}
								@Override
								public void onDouble() {
									
								}
							});
						}
					}
			// The bean is returned even when individual setters failed.
			return t;
	}
	
	/**
	 * Deprecated mapper: for each column, the storage type reported by Cursor.getType picks the
	 * getter, and YBeanUtils.setBeanValue writes the value to the property named like the column.
	 */
	@SuppressLint("NewApi") @Deprecated public static <T> T parseCursorToBean1(final Cursor cursor,final Class<T> BeanClass) throws InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
		final T t=BeanClass.newInstance();
		BeanClass.getDeclaredFields();
		String[] columnNames=cursor.getColumnNames();
		for (String columnName : columnNames) {
			int index=cursor.getColumnIndex(columnName);
			int type=cursor.getType(index);
			if (type==Cursor.FIELD_TYPE_STRING){
				YBeanUtils.setBeanValue(t, columnName, cursor.getString(index));
			}
			if (type==Cursor.FIELD_TYPE_INTEGER){
				YBeanUtils.setBeanValue(t, columnName, cursor.getInt(index));
			}
			if (type==Cursor.FIELD_TYPE_FLOAT){
				YBeanUtils.setBeanValue(t, columnName, cursor.getFloat(index));
			}
			if (type==Cursor.FIELD_TYPE_BLOB){
				YBeanUtils.setBeanValue(t, columnName, cursor.getBlob(index));
			}
			if (type==Cursor.FIELD_TYPE_NULL){
				// NULL columns are written as null.
				YBeanUtils.setBeanValue(t, columnName, null);
			}
		}
		return t;
}
	
}
