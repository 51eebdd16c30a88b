package com.selledex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selledex.yutil.YBeanUtils;

import java.lang.reflect.Method;

/**
 * bean 与 SharedPreferences 互转：文件名为 bean 的类全名，键为字段名（取自 get/set 方法）
 */
public class YXmlUtils {

	public static void storeBeanBySP(Context context, Object bean) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				bean.getClass().getName(), Context.MODE_PRIVATE).edit();
		for (Method method : bean.getClass().getMethods()) {
			if (!YBeanUtils.isGetMethod(method) || method.getParameterTypes().length > 0) continue;
			String key = YBeanUtils.getFieldNameFromMethod(method);
			try {
				Object value = method.invoke(bean);
				if (value instanceof String) editor.putString(key, (String) value);
				else if (value instanceof Integer) editor.putInt(key, (Integer) value);
				else if (value instanceof Long) editor.putLong(key, (Long) value);
				else if (value instanceof Float) editor.putFloat(key, (Float) value);
				else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
				else if (value == null) editor.remove(key);
			} catch (Exception e) {
				Yr.logError(e);
			}
		}
		editor.commit();
	}

	/**
	 * @return 没有保存过时为 null
	 */
	public static <T> T readBeanBySP(Context context, Class<T> clazz) {
		SharedPreferences sp = context.getSharedPreferences(clazz.getName(), Context.MODE_PRIVATE);
		if (sp.getAll().isEmpty()) return null;
		T bean = null;
		try {
			bean = clazz.newInstance();
			for (Method method : YBeanUtils.getSetMethods(clazz)) {
				String key = YBeanUtils.getFieldNameFromMethod(method);
				if (method.getParameterTypes().length != 1 || !sp.contains(key)) continue;
				Class<?> type = method.getParameterTypes()[0];
				if (type == String.class) method.invoke(bean, sp.getString(key, null));
				else if (type == int.class || type == Integer.class) method.invoke(bean, sp.getInt(key, 0));
				else if (type == long.class || type == Long.class) method.invoke(bean, sp.getLong(key, 0));
				else if (type == float.class || type == Float.class) method.invoke(bean, sp.getFloat(key, 0));
				else if (type == boolean.class || type == Boolean.class) method.invoke(bean, sp.getBoolean(key, false));
			}
		} catch (Exception e) {
			Yr.logError(e);
		}
		return bean;
	}

	public static void clear(Context context, String name) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
