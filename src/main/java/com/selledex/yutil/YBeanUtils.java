/*
 * Reflection helpers for Java beans: prefix tests for getters and setters, accessor-to-field name
 * conversion, filling a new bean from a map of strings through its setters, setting one property
 * by name, reading generic type arguments, creating instances including inner classes, and calling
 * listener callbacks by value or field type. Setter names are built as "set" plus the field name
 * with its first letter upper-cased. Several helpers catch reflection errors, log them and return
 * null instead of throwing.
 */
package com.selledex.yutil;

import com.selledex.android.utils.Yr;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YBeanUtils
{

	/* get set 方法辨識 */
	public static boolean isSetMethod(Method method)
	{
		// Only the name prefix is checked, so a method called "settle" or one taking no parameters
		// also counts as a setter.
		if (method.getName().startsWith("set"))
		{
			return true;
		}
		return false;
	}
	public static boolean isGetMethod(Method method)
	{
		String methodName = method.getName();
		// getClass is excluded because every object inherits it; any other name starting with
		// "get" is accepted.
		if (methodName.startsWith("get") && !methodName.equals("getClass"))
		{
			return true;
		}
		return false;
	}
	/**
	 * Uses getDeclaredMethods, so only methods declared by beanClass itself, of any visibility,
	 * are returned and inherited getClass never appears.
	 */
	public static List<Method> getGetMethods(Class beanClass)
	{
		List<Method> methods = new ArrayList<Method>();
		Method[] declaredMethods = beanClass.getDeclaredMethods();
		for (Method method : declaredMethods)
		{
			String name = method.getName();
			if (name.startsWith("get"))
			{
				methods.add(method);
			}
		}
		return methods;
	}
	/**
	 * Uses getMethods instead, so inherited public setters are included and non-public ones are
	 * left out.
	 */
	public static List<Method> getSetMethods(Class beanClass)
	{
		List<Method> methods = new ArrayList<Method>();
		Method[] declaredMethods = beanClass.getMethods();
		for (Method method : declaredMethods)
		{
			String name = method.getName();
			if (name.startsWith("set"))
			{
				methods.add(method);
			}
		}
		return methods;
	}

	/**
	 * Drops the first three characters and lower-cases the next: setUserName gives userName; three
	 * or fewer characters throw StringIndexOutOfBoundsException.
	 */
	public static String getFieldNameFromMethod(Method method)
	{
		String methodName = method.getName().substring(3);
		String FieldName = methodName.substring(0, 1).toLowerCase()
				+ methodName.substring(1);

		return FieldName;
	}
	/**
	 * Takes the type from a field declared in BeanClass itself; an inherited or absent field
	 * prints the stack trace and yields null.
	 */
	public static Class getPropertyType1(Class BeanClass, String key)
	{
		Class type = null;
		try
		{
			Field field = BeanClass.getDeclaredField(key);
			return field.getType();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return type;
	}
	/**
	 * Takes the type from the setter instead: for "age" it finds the first public method named
	 * setAge and returns its parameter type. Null comes back for a blank name, no match, or a
	 * first match without exactly one parameter.
	 */
	public static Class getPropertyType(Class javaBeanClass, String fieldName)
	{
		Class c = null;
		if (fieldName == null || fieldName.trim().length() <= 0)
		{
			return c;
		}
		String setName = "set"
				+ fieldName.substring(0, 1).toUpperCase()
				+ fieldName.substring(1);
		Method[] allMethod = javaBeanClass.getMethods();
		for (Method method : allMethod)
		{
			if (method.getName().equals(setName))
			{
				Class[] paramClass = method.getParameterTypes();
				if (paramClass == null || paramClass.length == 0)
				{
					return c;
				}
				if (paramClass.length > 1)
				{
					return c;
				}
				c = paramClass[0];
				return c;
			}
		}
		return c;
	}

	/* 普通bean */
	/**
	 * 
	 * 将Map型转为指定的Bean型
	 * 
	 * @param map
	 *            ,指定bean
	 * @return Object
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object parseMapToJavaBean(Map<String, ?> map, Class beanClass)
			throws IllegalArgumentException, SecurityException,
			IllegalAccessException, InvocationTargetException,
			NoSuchMethodException, UnsupportedEncodingException
	{
		// beanClass needs an accessible no-argument constructor; if creating it fails the
		// exception is only printed and o stays null.
		Object o = null;
		try
		{
			o = beanClass.newInstance();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		Set<String> parameterNames = map.keySet();
		// Each map key is matched against fields declared in beanClass by exact name; keys without
		// such a field, and inherited fields, are ignored.
		for (String pname : parameterNames)
		{
			Field[] fields = beanClass.getDeclaredFields();
			for (Field field : fields)
			{
				if (field.getName().equals(pname))
				{
					// Only String, the eight primitive types and their wrappers are handled. Other
					// fields parse the map value as a String: "42" for an int age calls
					// setAge(42), while "abc" lets NumberFormatException escape.
					Class fieldType = field.getType();
					if (fieldType == String.class)
					{

						String value = (String) map.get(pname);

						// getMethod needs a public setter whose parameter is exactly this type, or
						// NoSuchMethodException reaches the caller.
						beanClass.getMethod(createMethodName(pname),
								new Class[] { String.class }).invoke(o, value);
					}
					if (fieldType == Boolean.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { Boolean.class }).invoke(o,
								Boolean.parseBoolean((String) map.get(pname)));
					}
					if (fieldType == Integer.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { Integer.class }).invoke(o,
								Integer.parseInt((String) map.get(pname)));
					}
					if (fieldType == Byte.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { Byte.class }).invoke(o,
								Byte.parseByte((String) map.get(pname)));
					}
					if (fieldType == Short.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { Short.class }).invoke(o,
								Short.parseShort((String) map.get(pname)));
					}
					if (fieldType == Long.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { Long.class }).invoke(o,
								Long.parseLong((String) map.get(pname)));
					}
					if (fieldType == Float.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { Float.class }).invoke(o,
								Float.parseFloat((String) map.get(pname)));
					}
					if (fieldType == Double.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { Double.class }).invoke(o,
								Double.parseDouble((String) map.get(pname)));
					}
					if (fieldType == Character.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { Character.class }).invoke(o,
								((String) map.get(pname)).charAt(0));
					}
					if (fieldType == boolean.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { boolean.class }).invoke(o,
								Boolean.parseBoolean((String) map.get(pname)));
					}
					if (fieldType == int.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { int.class }).invoke(o,
								Integer.parseInt((String) map.get(pname)));
					}
					if (fieldType == byte.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { byte.class }).invoke(o,
								Byte.parseByte((String) map.get(pname)));
					}
					if (fieldType == short.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { short.class }).invoke(o,
								Short.parseShort((String) map.get(pname)));
					}
					if (fieldType == long.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { long.class }).invoke(o,
								Long.parseLong((String) map.get(pname)));
					}
					if (fieldType == float.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { float.class }).invoke(o,
								Float.parseFloat((String) map.get(pname)));
					}
					if (fieldType == double.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { double.class }).invoke(o,
								Double.parseDouble((String) map.get(pname)));
					}
					if (fieldType == char.class)
					{
						beanClass.getMethod(createMethodName(pname),
								new Class[] { char.class }).invoke(o,
								((String) map.get(pname)).charAt(0));
					}
				}
			}
		}
		return o;
	}
	// 反射的方法名方法
	public static String createMethodName(String fieldName)
	{
		// Trims the name and upper-cases its first letter: " userName " gives setUserName; an
		// empty or blank name throws StringIndexOutOfBoundsException.
		return "set" + fieldName.trim().substring(0, 1).toUpperCase()
				+ fieldName.trim().substring(1);
	}

	/**
	 * Needs a public setter whose parameter is exactly value's runtime class, so an Integer does
	 * not find setAge(int); a null value throws NullPointerException.
	 */
	public static <T, V> void setBeanValue(T t, String fieldName, V value)
			throws NoSuchMethodException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException
	{
		String MethodName = createMethodName(fieldName);

		Method method = t.getClass().getMethod(MethodName,
				new Class[] { value.getClass() });

		method.invoke(t, new Object[] { value });
	}

	/**
	 * Resolves the setter through findSetMethod, so wrapper values also reach primitive setters;
	 * the key is not trimmed, and the caught reflection exceptions are printed, not thrown.
	 */
	public static void setProperty(Object bean, String key, Object value)
	{
		try
		{
			String s = "set" + key.substring(0, 1).toUpperCase()
					+ key.substring(1);
			Method setMethod = findSetMethod(bean.getClass(), s, value);
			setMethod.invoke(bean, new Object[] { value });
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first public one-parameter method named name whose parameter accepts value;
	 * failing that, the first with a primitive parameter, which invoke fills by unboxing, e.g.
	 * Integer 5 reaches setAge(int). Null only matches that fallback; with no candidate
	 * NoSuchMethodException is thrown.
	 */
	private static Method findSetMethod(Class<?> beanClass, String name,
			Object value) throws NoSuchMethodException
	{
		Method match = null;
		for (Method m : beanClass.getMethods())
		{
			Class<?>[] p = m.getParameterTypes();
			if (!m.getName().equals(name) || p.length != 1)
			{
				continue;
			}
			if (p[0].isInstance(value))
			{
				return m;
			}
			if (p[0].isPrimitive() && match == null)
			{
				match = m;
			}
		}
		if (match == null)
		{
			throw new NoSuchMethodException(name);
		}
		return match;
	}
	/**
	 * 是get 和 set 方法 得到 字段名
	 * 
	 * @param getOrSetName
	 * @return
	 */
	public static String getFieldNameByMethodName(String getOrSetName)
	{
		String fieldName = getOrSetName.substring(3);
		fieldName = fieldName.substring(0, 1).toLowerCase()
				+ fieldName.substring(1);
		return fieldName;
	}

	// 取得 bean名
	public static String getBeanName(Class beanClass)
	{
		// Keeps the text after the last dot, all lower-cased: com.app.UserInfo gives userinfo,
		// while com.app.Outer$Inner gives outer$inner.
		String name = beanClass.getName();
		name = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		return name;
	}

	// 取得 表名 (同 createTable: 去掉包名和外部类名)
	public static String getClassName(Class<?> beanClass)
	{
		// Also drops everything up to the last $ and keeps case: com.app.Outer$Inner gives Inner.
		String name = beanClass.getName();
		name = name.substring(name.lastIndexOf(".") + 1);
		return name.substring(name.lastIndexOf("$") + 1);
	}

	// 取得 bean所有字段名
	public static String[] getBeanFieldNames(Class beanClass)
	{
		// getFields lists only public fields, inherited ones included, so private bean fields are
		// absent.
		Field[] fields = beanClass.getFields();
		String[] names = new String[fields.length];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = fields[i].getName();
		}
		return names;
	}
	/**
	 * 获取 范型字段的 第一个范型参数类型
	 */
	public static Class getListGenericType(Field field)
	{
		// A field declared List<String> gives String.class, a non-generic or raw field null; a
		// wildcard first argument makes the cast throw ClassCastException.
		Type mapMainType = field.getGenericType();
		Class actualTypeClass = null;
		if (mapMainType instanceof ParameterizedType)
		{
			ParameterizedType pt = (ParameterizedType) mapMainType;
			// 基本类型
			Type basicType = pt.getRawType();
			System.out.println("\u57fa\u672c\u7c7b\u578b\u4e3a\uff1a" + basicType);
			// 取得第一个泛型参数
			actualTypeClass = (Class) pt.getActualTypeArguments()[0];
		}
		else
		{
			actualTypeClass = null;
		}

		return actualTypeClass;
	}

	/**
	 * Top-level and static nested classes use their no-argument constructor; an inner class first
	 * gets its enclosing instance by recursion, passed to the first declared constructor as its
	 * only argument. Failures are logged via Yr.log and null is returned.
	 */
	public static <T> T classNewInstance(Class<T> class1)
	{
		T t = null;
		try
		{
			Class<?> parentClass = class1.getDeclaringClass();
			if (parentClass == null || Modifier.isStatic(class1.getModifiers()))
			{
				class1.newInstance();
				t = class1.newInstance();
			}
			else
			{
				Object parent = classNewInstance(parentClass);

				Constructor<?> constructor = class1
						.getDeclaredConstructors()[0];

				t = (T) constructor.newInstance(parent);

			}
		}
		catch (Exception e)
		{
			Yr.log(e);
		}
		return t;
	}


	public static interface OnTypeListener
	{

		void onBoolean(boolean b);

		void onInt(int i);

		void onFloat(float f);

		void onDouble(double d);

		void onString(String string);

		void onLong(long l);
	}
	/**
	 * Tests Integer, Float, String, Boolean, Long, then Double and calls only the first matching
	 * callback; any other type, such as Short, calls nothing, and null throws
	 * NullPointerException.
	 */
	public static void setOnTypeListener(Object object,
			OnTypeListener onTypeListener)
	{
		if (object.getClass() == int.class || object instanceof Integer)
		{
			int i = (Integer) object;
			onTypeListener.onInt(i);
		}
		else if (object.getClass() == float.class || object instanceof Float)
		{
			float f = (Float) object;
			onTypeListener.onFloat(f);

		}
		else if (object instanceof String)
		{
			String string = (String) object;
			onTypeListener.onString(string);
		}
		else if (object.getClass() == boolean.class
				|| object instanceof Boolean)
		{
			boolean b = (Boolean) object;
			onTypeListener.onBoolean(b);
		}
		else if (object.getClass() == long.class || object instanceof Long)
		{
			long l = (Long) object;
			onTypeListener.onLong(l);
		}
		else if (object.getClass() == double.class || object instanceof Double)
		{
			double d = (Double) object;
			onTypeListener.onDouble(d);
		}

	}
	/**
	 * Variant that passes the value through untouched, with the callback picked by a Class
	 * argument; it has no double callback.
	 */
	public static interface OnTypeListener1<T>
	{

		void onBoolean(T t);

		void onInt(T t);

		void onFloat(T t);

		void onString(T t);

		void onLong(T t);
	}
	/**
	 * Chooses by class_ alone, so int.class and Integer.class both call onInt; t is never
	 * inspected, and double or other classes call nothing.
	 */
	public static <T> void setOnTypeListener(T t, Class class_,
			OnTypeListener1 onTypeListener)
	{
		if (class_ == int.class || class_ == Integer.class)
		{
			onTypeListener.onInt(t);
		}
		else if (class_ == float.class || class_ == Float.class)
		{
			onTypeListener.onFloat(t);
		}
		else if (class_ == String.class)
		{
			onTypeListener.onString(t);
		}
		else if (class_ == boolean.class || class_ == Boolean.class)
		{
			onTypeListener.onBoolean(t);
		}
		else if (class_ == long.class || class_ == Long.class)
		{
			onTypeListener.onLong(t);
		}
	}
	public static interface TypeWatcher
	{

		void onBoolean();

		void onInt();

		void onFloat();

		void onDouble();

		void onString();

		void onLong();

		void onIntObj();

		void onBooleanObj();

		void onFloatObj();

		void onDoubleObj();

		void onLongObj();
	}
	/**
	 * 按 字段类型 回调 对应的方法
	 * 
	 * @param beanClass
	 * @param fieldName
	 * @param typeWatcher
	 */
	public static void setTypeWatcher(Class<?> beanClass, String fieldName, TypeWatcher typeWatcher)
	{
	    try
	    {
	        // Calls the one callback matching the declared field's type: int age calls onInt,
	        // Integer age calls onIntObj, other types nothing. A missing field or an exception
	        // inside a callback is logged through Yr.logError.
	        Field declaredField = beanClass.getDeclaredField(fieldName);
	        declaredField.setAccessible(true);
	        Class<?> type = declaredField.getType();
	        if(type==String.class){
	            typeWatcher.onString();
	        }else if(type==double.class){
	            typeWatcher.onDouble();
	        }
	        else if(type==Double.class){
	            typeWatcher.onDoubleObj();
	        }
	        else if(type==int.class){
	            typeWatcher.onInt();
	        }
	        else if(type==Integer.class){
	            typeWatcher.onIntObj();
	        }
	        else if(type==float.class){
	            typeWatcher.onFloat();
	        }
	        else if(type==Float.class){
	            typeWatcher.onFloatObj();
	        }
	        else if(type==long.class){
	            typeWatcher.onLong();
	        }
	        else if(type==Long.class){
	            typeWatcher.onLongObj();
	        }
	        else if(type==boolean.class){
	            typeWatcher.onBoolean();
	        }
	        else if(type==Boolean.class){
	            typeWatcher.onBooleanObj();
	        }
	    }
        catch (Exception e)
        {
            Yr.logError(e);
        }
	    
	}
}
