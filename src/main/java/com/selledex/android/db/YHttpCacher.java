/*
 * Caches Response rows in a SQLite table named response, looked up by their cacheKey column. init
 * must run before any other method, since each one uses the static helper it stores; init also
 * creates the table from the Response class. cache keeps one row per key, getResponse drops rows
 * whose lifetime has passed, and clearCache deletes either all rows or those whose key matches the
 * given text.
 */
package com.selledex.android.db;

import com.selledex.android.bean.Response;
import com.selledex.android.utils.YSqliteOpenHelper;
import com.selledex.android.utils.YSqliteUtils;

import com.selledex.android.utils.Yr;
import com.selledex.yutil.YMath;

import android.database.DatabaseUtils;

import java.util.Arrays;
import java.util.List;

public class YHttpCacher {
	/**
	 * 30 days in seconds: 30 × 24 × 60 × 60 = 2,592,000.
	 */
	public static final  long DEFAULT_ALIVE_SECOND = 30*24*60*60;//缓存存活时间
	private static final String TABLE_NAME_RESPONSE = "response";

	private static YSqliteOpenHelper helper;
	
	public static void init(YSqliteOpenHelper dbUtil){
			helper = dbUtil;
			dbUtil.createTable(Response.class);
	}
	
	public static void cache(Response response){
		
   	// Any row already stored under the same key is deleted before the insert, so lookups by key
   	// find a single row.
   	int cnt = helper.getCount(TABLE_NAME_RESPONSE, "cacheKey="+DatabaseUtils.sqlEscapeString(response.getCacheKey()));
    	
    	if(cnt>0){
    		String delSql = "delete from "+TABLE_NAME_RESPONSE+" where cacheKey=?";
    		helper.getWritableDatabase().execSQL(delSql, new Object[]{response.getCacheKey()});
    	}
    	
    	helper.add(TABLE_NAME_RESPONSE, response);
	}
	
	public static Response getResponse(String cacheKey){
		Response cacheBean = null;
		try {
			String sql = "select * from ? where cacheKey='?'";
			// A row expires at time + aliveSecond × 1000 ms; for example, time 1,000 with
			// aliveSecond 60 stays valid until 61,000. Any exception is logged and null is
			// returned.
			cacheBean = helper.selectForBean(Response.class,YSqliteUtils.setParamsToSql(sql,TABLE_NAME_RESPONSE,cacheKey));
    	
	    	//缓存已经过期的则不返回
	    	if(cacheBean!=null && cacheBean.getTime()+(cacheBean.getAliveSecond()*1000)<System.currentTimeMillis()){
				cacheBean = null;
	    	}
	    	
		} catch (Exception e) {
			Yr.logError(e);
		}
    	return cacheBean;
	}
	
	public static void clearCache(){
	    	String sql = "delete from "+TABLE_NAME_RESPONSE;
	    	helper.getWritableDatabase().execSQL(sql);
	}
	public static void clearCache(String cacheKey){
		String where = null;
		// A key holding & is split into parts and matched through createOrKey; otherwise rows
		// whose key contains the text anywhere are deleted.
		if(cacheKey.contains("&")){
			where = createOrKey("cacheKey",cacheKey);
		}else{
			where = "cacheKey like "+DatabaseUtils.sqlEscapeString("%"+cacheKey+"%")+" ";
		}
	    	String sql = "delete from "+TABLE_NAME_RESPONSE+" where "+where;
	    	Yr.d("清除缓存："+sql);
	    	helper.getWritableDatabase().execSQL(sql);
	}
	
	/**
	 * Each list from YMath.sequentialCombination is joined with & and becomes one like '%…%' term,
	 * and the terms are joined with or.
	 */
	private static String createOrKey(String key,String keyValuesStr){
		String[] keyValues = keyValuesStr.split("&");
		List<List<String>> list = YMath.sequentialCombination(Arrays.asList(keyValues));
		System.out.println(list);
		StringBuilder whereBuilder = new StringBuilder();
		for(int i=0;i<list.size();i++){
			whereBuilder.append(" "+key+" like "+DatabaseUtils.sqlEscapeString("%"+getKeyValueStr(list.get(i))+"%"));
			if(i<list.size()-1)whereBuilder.append(" or ");
		}
		return whereBuilder.toString();
	}

	/**
	 * Joins the parts with & and no trailing separator: [a, b] gives a&b.
	 */
	private static String getKeyValueStr(List<String> list){
		StringBuilder keyValueStr = new StringBuilder();
		for(int i=0;i<list.size();i++){
			keyValueStr.append(list.get(i));
			if(i<list.size()-1)keyValueStr.append("&");
		}
		return keyValueStr.toString();
	}
}
