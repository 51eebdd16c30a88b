/*
 * Builds SQLite tables from bean classes and moves data between beans and table rows through a
 * SQLiteOpenHelper. createTable and addCreateTableSql only queue CREATE statements. onCreate runs
 * that queue when the database file is first created, so tables must be queued before the first
 * database access. Inserts read a bean's public get/is methods into a column map and write it
 * through ContentValues. Queries run raw SQL with bound arguments and hand each cursor row to
 * YSqliteUtils.parseCursorToBean. The db field is reassigned by most methods and holds the last
 * handle opened.
 */
package com.selledex.android.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selledex.yutil.YBeanUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 将多个数据库操作抽取在一起，更方便操作数据库
 */
public class YSqliteOpenHelper extends SQLiteOpenHelper implements Serializable{

	/**
	 * Last handle obtained by onCreate, a query or an insert; each method opens a fresh handle
	 * before use instead of relying on an earlier value here.
	 */
	private SQLiteDatabase db;
	/**
	 * Controls whether createTable logs the SQL it builds; on by default and changed through
	 * openDebug.
	 */
	private boolean isDebug=true;

	public YSqliteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public YSqliteOpenHelper(Context context, String name,
			int version) {
		super(context, name, null, version);
	}

	/**
	 * 放入所有表的sql语句
	 */
	private List<String> createTableSql = new LinkedList<String>();

	// 加入要创建表的sql命令
	public void addCreateTableSql(String sql) {
		// Statements keep their insertion order and onCreate runs them in that order; they are
		// only executed when the database is first created.
		createTableSql.add(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		// 执行sql命令
		for (String sql : createTableSql) {
			// SQLiteOpenHelper runs onCreate inside a transaction, so an exception from one
			// statement rolls back creation of the whole database.
			db.execSQL(sql);
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public void openDebug(boolean isOpen){
		this.isDebug=isOpen;
	}
	
	/**
	 * Queues a CREATE TABLE statement for beanClass: the table is named after the simple class
	 * name, gets an auto-increment _id key, and gets one column per public setter, typed by
	 * YBeanUtils.setTypeWatcher. Column order follows getMethods, which has no fixed order.
	 */
	public void createTable(Class<?> beanClass) {
		final StringBuilder sb = new StringBuilder();
		String name = beanClass.getName();
		// Strips the package and then any outer-class prefix, so com.app.Outer$Person becomes
		// Person.
		name=name.substring(name.lastIndexOf(".")+1);
		name=name.substring(name.lastIndexOf("$")+1);
		sb.append("create table " + name + " (").append("_id integer primary key AUTOINCREMENT ,"); // 主键
		Method methods[] = beanClass.getMethods();
		for (final Method method : methods) {
			if (method.getName().startsWith("set")){
				String fieldName=YBeanUtils.getFieldNameFromMethod(method);
				sb.append(fieldName+" ");
				// Remembers where the type text starts so the code can tell afterwards whether the
				// watcher appended anything.
				final int typeStart=sb.length();
				YBeanUtils.setTypeWatcher(beanClass, fieldName, new YBeanUtils.TypeWatcher() {
					
					@Override
					public void onString() {
						sb.append("TEXT,");
					}
					
					@Override
					public void onLongObj() {
						sb.append("INT8,");
					}
					
					@Override
					public void onLong() {
						sb.append("INT8,");
					}
					
					@Override
					public void onIntObj() {
						sb.append("INTEGER,");
					}
					
					@Override
					public void onInt() {
						sb.append("INTEGER,");
					}
					
					@Override
					public void onFloatObj() {
						sb.append("REAL,");
					}
					
					@Override
					public void onFloat() {
						sb.append("REAL,");
					}
					
					@Override
					public void onBooleanObj() {
						sb.append("INTEGER,");
					}
					
					@Override
					public void onBoolean() {
						sb.append("INTEGER,");
					}
					
					@Override
					public void onDoubleObj() {
						sb.append("REAL,");
					}
					
					@Override
					public void onDouble() {
						sb.append("REAL,");
					}
				});
				// When no callback fired, only the separator is added, leaving a column with no
				// declared type, which SQLite accepts.
				if (sb.length()==typeStart) sb.append(",");
			}
		}
		// Drops the trailing comma before the closing parenthesis is added. For setName(String)
		// and setAge(int) this gives create table Person (_id integer primary key AUTOINCREMENT
		// ,name TEXT,age INTEGER. With no setters, the comma after the key is the one removed.
		String sql = sb.substring(0, sb.lastIndexOf(",")); // 拼接字符串
		sql += ")";
		if (isDebug)Yr.log(sql);
		createTableSql.add(sql);
	}
	
	/**
	 * 复杂查询:此方法返回的是一个Bean的List集合
	 * 示例：
	 * List<Person> list=selectForBeanList(Person.class, "select * from t_person where id>? and id<? and name='?' order by personID", "1","5","fly's");
	 *
	 * @param BeanClass 需要返回的是什么类型的Bean,就填对应的Bean的class
	 * @param sql 语句
	 * @param selectionArgs sql语句中占位符'?'对应的值
	 * @return 返回的是一个Bean的List集合
	 */
	@SuppressLint("NewApi")
	public <T> List<T> selectForBeanList(Class<T> BeanClass,String sql,String ... selectionArgs) {
		// Stays null if sql or BeanClass is null, because the check throws before the list is
		// made; any later failure is logged and the rows read so far are returned.
		List<T> list=null;
		try {
			if (sql==null) throw new Exception("sql语句为 null");
			if (BeanClass==null) throw new Exception("BeanClass为 null");
			this.db = getReadableDatabase();
			SQLiteDatabase db = getReadableDatabase();
			// Lets callers write a quoted '?' in the SQL; after the rewrite the value is bound, so
			// a value like fly's needs no escaping.
			sql=toPlaceholderSql(sql);
			list = new LinkedList<T>();
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			try {
			T t;
			while (cursor.moveToNext()) {
				t = YSqliteUtils.parseCursorToBean(cursor, BeanClass);	
				list.add(t);
			}
			} finally {
				// Closed in finally so the cursor is released even when mapping a row throws.
				cursor.close();
			}
		} catch (Exception e) {
			Yr.log(e);
		}
		return list;
	}
	
	/**
	 * 复杂查询:此方法返回的是一个Bean对象
	 * 示例：
	 * Person p=selectForBean(Person.class, "select * from t_person where id=? and name='?' order by personID desc limit 1", "1","fly's");
	 * @param BeanClass 需要返回的是什么类型的Bean,就填对应的Bean的class
	 * @param sql 语句
	 * @param selectionArgs sql语句中占位符'?'对应的值
	 * @return 返回的是一个Bean对象
	 */
	public <T> T selectForBean(Class<T> BeanClass,String sql,String ... selectionArgs) throws Exception {
		// Unlike selectForBeanList, bad input and query failures propagate to the caller here.
		if (sql==null) throw new Exception("sql语句为 null");
		if (BeanClass==null) throw new Exception("BeanClass为 null");
		this.db = getReadableDatabase();
		boolean isFinded=false;
		SQLiteDatabase db = getReadableDatabase();
		sql=toPlaceholderSql(sql);
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		T t=null;
		try {
		// Only the first row is mapped; any further rows are ignored.
		if (cursor.moveToNext()) {
			isFinded=true;
			t = YSqliteUtils.parseCursorToBean(cursor, BeanClass);		
		}
		} finally {
			cursor.close();
		}
		// Returns null when the query yields no row.
		if (!isFinded) return null;
		return t;
	}

	/**
	 * 将语句中带引号的占位符'?'统一为绑定参数的占位符?
	 */
	private static String toPlaceholderSql(String sql) {
		// Plain text replacement: every '?' sequence is rewritten, including one inside a string
		// literal.
		return sql.replace("'?'", "?");
	}

	/**
	 * Inserts one row built from keyValues; returns true when SQLite gives a row id, and false
	 * when insert reports -1 or any step throws.
	 */
	public boolean add(String tableName, Map<String, Object> keyValues) {
		try {
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			Set<Map.Entry<String, Object>> entries = keyValues.entrySet();
			for (Map.Entry<String, Object> entry : entries) {
				putEntryToContentValues(entry,values);
			}
			if (db.insert(tableName, null, values) != -1)
				return true;
		} catch (Exception e) {
			Yr.logError(e);
		}
		return false;
	}

	/**
	 * Stores the value under its key with the matching ContentValues type, re-parsing its own
	 * toString. Values of any other type, and null, match no branch and are dropped, so that
	 * column gets its default.
	 */
	private void putEntryToContentValues(Map.Entry<String, Object> entry,ContentValues values) {
			if (entry.getValue() instanceof String) values.put(entry.getKey(), entry.getValue().toString());
			if (entry.getValue() instanceof Integer) values.put(entry.getKey(), Integer.parseInt(entry.getValue().toString()));
			if (entry.getValue() instanceof Float) values.put(entry.getKey(), Float.parseFloat(entry.getValue().toString()));
			if (entry.getValue() instanceof Boolean) values.put(entry.getKey(), Boolean.parseBoolean(entry.getValue().toString()));
			if (entry.getValue() instanceof Double) values.put(entry.getKey(), Double.parseDouble(entry.getValue().toString()));
			if (entry.getValue() instanceof Byte) values.put(entry.getKey(), Byte.parseByte(entry.getValue().toString()));
			if (entry.getValue() instanceof Long) values.put(entry.getKey(), Long.parseLong(entry.getValue().toString()));
			if (entry.getValue() instanceof Short) values.put(entry.getKey(), Short.parseShort(entry.getValue().toString()));
	}

	/**
	 * 注意，此方法效率低,注重的是灵活性，此方法注意时不能有额外的方法字段
	 */
	public <T> boolean add(String tableName, Object t) {
		Map<String, Object> keyValues = null;
		try {
			db = getWritableDatabase();
			// Walks every public method, inherited ones included. Each get or is method must take
			// no arguments, because one that needs arguments makes invoke throw and the whole
			// insert return false.
			Method methods[] = t.getClass().getMethods();
			keyValues = new HashMap<String, Object>();
			String[] fieldNames = new String[methods.length];
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				String name = method.getName();
				// 只处理get或is开头的方法，跳过getClass
				if (!(name.startsWith("get") || name.startsWith("is")) || name.equals("getClass"))
					continue;
				// Getters returning null are skipped, so those columns get their defaults.
				Object invoke = method.invoke(t);
				if (invoke == null)
					continue;
				// The whole name is lowercased before "get" or "is" is cut off, so getUserName maps
				// to the column "username".
				name = name.toLowerCase().substring(name.startsWith("is") ? 2 : 3); // 去除get或is
				// SQLite column names are case-insensitive, so the lowercased key still matches a
				// column declared as userName; isActive becomes active.
				keyValues.put(name, invoke);
			}
		} catch (Exception e) {
			Yr.logError(e);
			return false;
		}
		// The actual insert is delegated to the map-based add.
		return add(tableName, keyValues);
	}

	/**
	 * 获取beanClass对应表的所有数据
	 */
	public <T> List<T> selectAll(Class<T> beanClass) {
		// The table name comes from YBeanUtils.getClassName, and no arguments are bound.
		List<T> list = selectForBeanList(beanClass, "select * from "
				+ YBeanUtils.getClassName(beanClass));
		return list;
	}

	/**
	 * 将bean对象的所有数据添加到数据库,注意bean要统一格式,表名取自clazz的类名
	 */
	public <T> boolean add(Class<?> clazz, Object t) {
		// Same reflection walk as add(String, Object), but the table name is taken from clazz.
		String tableName = YBeanUtils.getClassName(clazz);
		Map<String, Object> keyValues = null;
		try {
			db = getWritableDatabase();
			Method methods[] = t.getClass().getMethods();
			keyValues = new HashMap<String, Object>();
			String[] fieldNames = new String[methods.length];
			for (Method method : methods) {
				String name = method.getName();
				// 只处理get或is开头的方法，跳过getClass
				if (!(name.startsWith("get") || name.startsWith("is")) || name.equals("getClass"))
					continue;
				Object invoke = method.invoke(t);
				if (invoke == null)
					continue;
				// Same key rule: getUserName becomes username, isActive becomes active.
				name = name.toLowerCase().substring(name.startsWith("is") ? 2 : 3); // 去除get或is
				keyValues.put(name, invoke);
			}
		} catch (Exception e) {
			Yr.logError(e);
			return false;
		}
		return add(tableName, keyValues);
	}
	
	public int getCount(String tableName,String where){
	      // Both parts are pasted in as text, not bound, so where must be a full condition:
	      // getCount("Person", "age>3") runs select count(*) from Person where age>3.
	      String sql=YSqliteUtils.setParamsToSql("select count(*) from ? where ?", tableName, where);
	      Cursor query=getReadableDatabase().rawQuery(sql,null);
	      try {
	      if (query.moveToNext())return query.getInt(0);
	      } finally {
	    	  query.close();
	      }
		// Reached only when the cursor has no row.
		return -1;
	}

}
