/*
 * Converts org.json objects and arrays into instances of a given bean class by reflection. Each
 * value is handed to a public setter whose name YBeanUtils.createMethodName builds from a JSON
 * key; in the L variants the key is instead derived from the setter's name. The object converters
 * create the bean with YBeanUtils.classNewInstance and differ in how they pick the setter's
 * parameter type: from the runtime class of the JSON value, through callbacks fired by YBeanUtils,
 * or from the setter's declared parameter. Some converters recurse into nested objects, and arrays
 * go through list converters that call the matching object converter once per element. Errors are
 * logged through Yr, and each method either returns null or returns a partly filled bean.
 */
package com.selledex.android.utils;

import android.annotation.SuppressLint;

import com.selledex.yutil.YBeanUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YJsons1 {

	/**
	 * 方案一
	 * 
	 * @param json
	 * @param beanClass
	 * @return
	 */
	@SuppressLint("NewApi")
	public static <T> T JSONObjToBeanF1(JSONObject json, Class<T> beanClass) {
		// The catch only logs and the bean is still returned, so keys set before a failure keep
		// their values and later keys are dropped. The bean is null only if instantiation fails,
		// and for an empty JSONObject names() gives null, so an unfilled bean comes back.
		T bean = null;
		try {
			Class classBean = beanClass;
			bean = YBeanUtils.classNewInstance(beanClass);

			JSONArray names = json.names();
			for (int i = 0; i < names.length(); i++) {
				String name = (String) names.get(i);
				// JSONObject.NULL matches none of the branches below, so a JSON null leaves the
				// property untouched.
				Object obj = json.get(name);

				if (obj instanceof JSONObject) {
					// A nested object goes to the setter whose parameter is the first entry of the
					// bean class's getDeclaredClasses(), and it is converted into that same class
					// by JSONObjToBeanF.
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name),
							classBean.getDeclaredClasses()[0]);
					Object p1 = JSONObjToBeanF((JSONObject) obj, classBean
							.getDeclaredClasses()[0]);
					method.invoke(bean, p1);
				} else if (obj instanceof JSONArray) {
					// Arrays need a setter taking List, and the element class comes from the
					// generic type of the declared field named like the key. A key without such a
					// field throws NoSuchFieldException and stops the loop.
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name), List.class);
					List p1 = JSONArrayToBeanListF(
							(JSONArray) obj,
							YBeanUtils.getListGenericType(classBean
									.getDeclaredField(name)));
					method.invoke(bean, p1);
				} else if (obj instanceof String) {
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name), String.class);
					method.invoke(bean, obj);
				} else if (obj instanceof Integer || obj.getClass() == int.class) {
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name), Integer.class);
					method.invoke(bean, obj);
				} else if (obj instanceof Double
						|| obj.getClass() == double.class) {
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name), Double.class);
					method.invoke(bean, obj);
				} else if (obj instanceof Long || obj.getClass() == long.class) {
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name), Long.class);
					method.invoke(bean, obj);
				} else if (obj instanceof Boolean
						|| obj.getClass() == boolean.class) {
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name), Boolean.class);
					method.invoke(bean, obj);
				}
			}
		} catch (Exception e) {
			Yr.log(e);
		}
		return bean;
	}

	/**
	 * 方案一 退化版
	 *
	 * @param json
	 * @param beanClass
	 * @return
	 */
	@SuppressLint("NewApi")
	private static <T> T JSONObjToBeanF20150429(JSONObject json, Class<T> beanClass) {
		// Type detection is left to YBeanUtils.setOnTypeListener and the listener's callbacks.
		// Each callback looks up a setter with a primitive parameter and logs its own errors, so
		// one bad key does not stop the others.
		T bean = null;
		try {
			bean = YBeanUtils.classNewInstance(beanClass);

			JSONArray names = json.names();
			for (int i = 0; i < names.length(); i++) {
				String name = (String) names.get(i);
				Object obj = json.get(name);
				// A separate local is needed because the anonymous listener can only capture
				// effectively final variables, and bean is assigned twice above.
				T target = bean;

				YBeanUtils.setOnTypeListener(obj, new YBeanUtils.OnTypeListener() {

					@Override
					public void onString(String v) {
						String methodName = YBeanUtils.createMethodName(name);
						try {
							Method method = beanClass.getMethod(methodName, String.class);
							method.invoke(target, v);
						} catch (Exception e) {
							Yr.logError(e);
						}
					}

					@Override
					public void onLong(long v) {
						String methodName = YBeanUtils.createMethodName(name);
						try {
							Method method = beanClass.getMethod(methodName, long.class);
							method.invoke(target, v);

						} catch (Exception e) {
							Yr.logError(e);
						}
					}

					@Override
					public void onInt(int v) {
						String methodName = YBeanUtils.createMethodName(name);
						try {
							Method method = beanClass.getMethod(methodName, int.class);
							method.invoke(target, v);
						} catch (Exception e) {
							// If no int setter exists or the call fails, the value is widened and
							// retried through onDouble, so an integer JSON value can fill a double
							// property.
							onDouble(v);
						}
					}

					@Override
					public void onFloat(float v) {
						String methodName = YBeanUtils.createMethodName(name);
						try {
							Method method = beanClass.getMethod(methodName, float.class);
							method.invoke(target, v);
						} catch (Exception e) {
							Yr.logError(e);
						}
					}

					@Override
					public void onBoolean(boolean v) {
						String methodName = YBeanUtils.createMethodName(name);
						try {
							Method method = beanClass.getMethod(methodName, boolean.class);
							method.invoke(target, v);
						} catch (Exception e) {
							Yr.logError(e);
						}
					}

					@Override
					public void onDouble(double v) {
						String methodName = YBeanUtils.createMethodName(name);
						try {
							Method method = beanClass.getMethod(methodName, double.class);
							method.invoke(target, v);
						} catch (Exception e) {
							Yr.logError(e);
						}
					}

				});
			}
			System.out.println();
		} catch (Exception e) {
			// Only failures outside the callbacks reach here, such as instantiation or reading the
			// names, and they give null instead of a partial bean.
			Yr.logError(e);
			return null;
		}
		return bean;
	}

	@SuppressLint("NewApi")
	public static <T> T JSONObjToBeanF(JSONObject json, Class<T> beanClass) {
		// The setter is looked up by the runtime class of the value, trying the wrapper parameter
		// type first and the primitive second, because getMethod needs an exact match. For
		// example, an Integer value on a bean that only has an int setter fails the Integer
		// lookup, logs through Yr.d and binds the int setter; invoke then unboxes the value.
		T bean = null;
		try {
			Yr.d();
			//获取set方法
			List<Method> setMethods = YBeanUtils.getSetMethods(beanClass);
			Yr.d(setMethods);

			Class classBean = beanClass;
			bean = YBeanUtils.classNewInstance(beanClass);
			JSONArray names = json.names();

			for (int i = 0; i < names.length(); i++) {
				String name = (String) names.get(i);

				// The check compares names only against the list from getSetMethods and ignores
				// parameter types; overloads are settled by the getMethod lookups below.
				String setMethodName = YBeanUtils.createMethodName(name);

				boolean hasMethod = false;
				for (Method m : setMethods) {
					if (m.getName().equals(setMethodName)) {
						hasMethod = true;
						break;
					}
				}
				if (!hasMethod) {
					continue;
				}

				Yr.d();
				Object obj = json.get(name);
				String methodName = YBeanUtils.createMethodName(name);
				Yr.d(obj);

				Method method = null;
				try {
					// Nested objects and arrays leave method null and are skipped, so this
					// converter fills only flat properties. Nested beans built for JSONObjToBeanF1
					// and JSONObjToBeanF2 therefore keep scalar fields only.
					if (obj instanceof JSONObject) {

					} else if (obj instanceof JSONArray) {

					} else if (obj instanceof String) {
						method = classBean.getMethod(methodName, String.class);

					} else if (obj instanceof Integer) {
						try {
							Yr.d(obj);

							method = classBean
									.getMethod(methodName, Integer.class);

						} catch (Exception e) {
							Yr.d(e);

							method = classBean.getMethod(methodName, int.class);
						}
					} else if (obj.getClass() == int.class) {
						try {
							method = classBean.getMethod(methodName, int.class);
						} catch (Exception e) {
							Yr.d(e);

							method = classBean
									.getMethod(methodName, Integer.class);
						}
					} else if (obj instanceof Double) {
						try {
							method = classBean
									.getMethod(methodName, Double.class);
						} catch (Exception e) {
							Yr.d(e);

							method = classBean.getMethod(methodName, double.class);
						}
					} else if (obj.getClass() == double.class) {
				try {
					method = classBean
							.getMethod(methodName, double.class);
				} catch (Exception e) {
					Yr.d(e);

					method = classBean.getMethod(methodName, Double.class);
				}
			} else if (obj instanceof Long) {
						try {
							method = classBean
									.getMethod(methodName, Long.class);
						} catch (Exception e) {
							Yr.d(e);

							method = classBean.getMethod(methodName, long.class);
						}
					} else if (obj.getClass() == long.class) {
						try {
							method = classBean.getMethod(methodName, long.class);
						} catch (Exception e) {
							Yr.d(e);

							method = classBean.getMethod(methodName, Long.class);
						}
					} else if (obj instanceof Boolean) {
						try {
							method = classBean.getMethod(methodName, Boolean.class);
						} catch (Exception t) {
							method = classBean.getMethod(methodName, boolean.class);
						}
					} else if (obj.getClass() == boolean.class) {
						try {
							method = classBean.getMethod(methodName, boolean.class);
						} catch (Exception t) {
							method = classBean.getMethod(methodName, Boolean.class);
						}
					} else if (obj instanceof Float) {
						try {
							method = classBean.getMethod(methodName, Float.class);
						} catch (Exception t) {
							method = classBean.getMethod(methodName, float.class);
						}
					} else if (obj.getClass() == float.class) {
						try {
							method = classBean.getMethod(methodName, float.class);
						} catch (Exception t) {
							method = classBean.getMethod(methodName, Float.class);
						}
					} 
					// JSON nulls, and values with no setter found, are skipped rather than passed
					// to invoke.
					if (obj == null || obj == JSONObject.NULL || method == null) {
						continue;
					}
				} catch (Exception e) {
					// A setter found by neither parameter type skips only this key.
					Yr.d(e);
					continue;
				}
				// invoke sits outside the inner try, so a setter that throws aborts the whole
				// conversion and the method returns null.
				method.invoke(bean, obj);
			}

		} catch (Exception e) {
			Yr.logError(e);
			return null;
		}
		return bean;
	}

	@SuppressLint("NewApi")
	public static <T> T JSONObjToBeanF2(JSONObject json, Class<T> beanClass) {
		// Scalars go through YBeanUtils.setTypeWatcher, which is given the bean class and the key.
		// Each callback it invokes looks up the setter with the parameter type its name points to,
		// passes the raw JSON value, and logs failures for that key only.
		T bean = null;
		try {
			Class classBean = beanClass;
			bean = YBeanUtils.classNewInstance(beanClass);

			JSONArray names = json.names();
			for (int i = 0; i < names.length(); i++) {
				String name = (String) names.get(i);
				Object obj = json.get(name);
				T target = bean;

				YBeanUtils.setTypeWatcher(beanClass, name, new YBeanUtils.TypeWatcher() {
					@Override
					public void onString() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									String.class);
							method.invoke(target, obj);
						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onInt() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name), int.class);
							if (obj instanceof String) {
								// A numeric string such as "42" is parsed before the int setter is
								// called. A non-numeric string throws NumberFormatException, which
								// is logged and leaves the property unset.
								int intvalue = Integer.parseInt((String) obj);
								method.invoke(target, intvalue);
							} else {
								method.invoke(target, obj);
							}
						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onFloat() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									float.class);
							method.invoke(target, obj);
						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onLong() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									long.class);
							method.invoke(target, obj);
						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onBoolean() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									boolean.class);
							method.invoke(target, obj);
						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onIntObj() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									Integer.class);
							if (obj instanceof String) {
								Integer integerValue = Integer.parseInt((String) obj);
								method.invoke(target, integerValue);
							} else {
								method.invoke(target, obj);
							}
						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onLongObj() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									Long.class);
							method.invoke(target, obj);

						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onFloatObj() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									Float.class);
							method.invoke(target, obj);

						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onBooleanObj() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									Boolean.class);
							method.invoke(target, obj);
						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onDoubleObj() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									Double.class);
							method.invoke(target, obj);
						} catch (Exception e) {
							Yr.log(e);
						}
					}

					@Override
					public void onDouble() {
						try {
							Method method = beanClass.getMethod(
									YBeanUtils.createMethodName(name),
									double.class);
							method.invoke(target, obj);
						} catch (Exception e) {
							Yr.log(e);
						}
					}

				});

				// Nested objects and arrays are handled after the watcher, in the same way as
				// JSONObjToBeanF1. A failure here, unlike one inside the callbacks, ends the
				// conversion with null.
				if (obj instanceof JSONObject) {
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name),
							classBean.getDeclaredClasses()[0]);
					Object p1 = JSONObjToBeanF((JSONObject) obj, classBean
							.getDeclaredClasses()[0]);
					method.invoke(bean, p1);
				} else if (obj instanceof JSONArray) {
					Method method = classBean.getMethod(
							YBeanUtils.createMethodName(name), List.class);
					List p1 = JSONArrayToBeanListF(
							(JSONArray) obj,
							YBeanUtils.getListGenericType(classBean
									.getDeclaredField(name)));
					method.invoke(bean, p1);
				}
			}

		} catch (Exception e) {
			Yr.log(e);
			return null;
		}
		return bean;
	}

	/**
	 * 方案一
	 * 
	 * @param array
	 * @param beanClass
	 * @return
	 */
	@SuppressLint("NewApi")
	public static <T> List<T> JSONArrayToBeanListF(JSONArray array, Class<T> beanClass) {
		// Each element must be a JSONObject; the first one that is not throws ClassCastException,
		// and the list built up to that point is returned. Elements that JSONObjToBeanF fails on
		// are added as null, so indexes still line up with the array until such a cast failure. An
		// empty array gives an empty list.
		List<T> beanlist = null;
		try {
			beanlist = new ArrayList<T>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.get(i);

				T bean = JSONObjToBeanF(jsonObject, beanClass);
				beanlist.add(bean);
			}
		} catch (Exception e) {
			Yr.log(e);
		}
		return beanlist;
	}

	/**
	 * 方案一 退化版本
	 *
	 * @param array
	 * @param beanClass
	 * @return
	 */
	@SuppressLint("NewApi")
	public static <T> List<T> JSONArrayToBeanListF1(JSONArray array, Class<T> beanClass) {
		// This is the same walk as JSONArrayToBeanListF, but it converts with JSONObjToBeanF1, so
		// a failing key leaves a partly filled element instead of a null one.
		List<T> beanlist = null;
		try {
			beanlist = new ArrayList<T>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.get(i);

				T bean = JSONObjToBeanF1(jsonObject, beanClass);
				beanlist.add(bean);
			}
		} catch (Exception e) {
			Yr.log(e);
		}
		return beanlist;
	}
	
	@SuppressWarnings("rawtypes")
	@SuppressLint("NewApi")
	public static <T> T JSONObjToBeanL(JSONObject json, Class<T> beanClass) {
		// Driven by the bean's setters rather than the JSON keys. A setter whose key is missing
		// from the JSON is skipped.
		T bean = null;
		try {
			bean = YBeanUtils.classNewInstance(beanClass);
			for(Method m : YBeanUtils.getSetMethods(beanClass) ) {
				String methodName = m.getName();
				String fieldName = null;
				// A setter name containing an underscore maps to the text after its first
				// underscore; for example, a setter named set_title reads the key "title". Other
				// names are mapped by YBeanUtils.getFieldNameFromMethod.
				if (methodName.contains("_")) {
					fieldName = methodName.substring(methodName.indexOf("_") + 1);
				} else {
					fieldName = YBeanUtils.getFieldNameFromMethod(m);
				}
				if (!json.has(fieldName)) {
					continue;
				}
				// Only the first parameter type is read. The typed getters of JSONObject convert
				// the value to that type and throw when they cannot, which stops the remaining
				// setters.
				Class<?> valueClass = m.getParameterTypes()[0];
				if (valueClass == String.class) {
					m.invoke(bean, json.getString(fieldName));
				} else if (valueClass == int.class || valueClass == Integer.class) {
					m.invoke(bean, json.getInt(fieldName));
				}else if (valueClass == double.class || valueClass == Double.class) {
					m.invoke(bean, json.getDouble(fieldName));
				}else if (valueClass == long.class || valueClass == Long.class) {
					m.invoke(bean, json.getLong(fieldName));
				}else if (valueClass == boolean.class || valueClass == Boolean.class) {
					m.invoke(bean, json.getBoolean(fieldName));
				}else if (valueClass == float.class || valueClass == Float.class) {
					// JSONObject has no float getter, so the value is read as a double and rounded
					// to the nearest float.
					m.invoke(bean, (float) json.getDouble(fieldName));
				}else if (valueClass == List.class) {
					// A List parameter needs a JSONArray under the key and a declared field of the
					// same name, whose generic type gives the element class for
					// JSONArrayToBeanListL.
					JSONArray array = (JSONArray) json.get(fieldName);
					List l = JSONArrayToBeanListL(array, YBeanUtils.getListGenericType(beanClass.getDeclaredField(fieldName)));
					m.invoke(bean, l);
				}else if (valueClass == beanClass.getDeclaredClasses()[0]) {
					JSONObject o = (JSONObject) json.get(fieldName);
					Object objValueL = JSONObjToBeanL(o, valueClass);
					m.invoke(bean, objValueL);
				}
			}

		} catch (Exception e) {
			// The catch logs and the bean is still returned, so setters visited before the failure
			// keep their values.
			Yr.log(e);
		}
		return bean;
	}
	
	@SuppressLint("NewApi")
	public static <T> List<T> JSONArrayToBeanListL(JSONArray array, Class<T> beanClass) {
		// This is the same element walk as JSONArrayToBeanListF, but each element is built with
		// JSONObjToBeanL.
		List<T> beanlist = null;
		try {
			beanlist = new ArrayList<T>();

			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = (JSONObject) array.get(i);

				T bean = JSONObjToBeanL(jsonObject, beanClass);
				beanlist.add(bean);
			}
		} catch (Exception e) {
			Yr.log(e);
		}
		return beanlist;
	}

	@SuppressWarnings("rawtypes")
	public static <T> T PartJSONObjToBean(JSONObject json, Class[] beanClasses, String key) {
		// The keys are walked depth first. A key equal to key whose value is an object is passed
		// over, any other object value is searched recursively with the same arguments, and a
		// non-object value at any level makes that call return null at once. inst holds the result
		// of the last recursive call, so a later sibling overwrites an earlier one.
		T inst = null;
		try {
			JSONArray names = json.names();
			for (int i = 0; i < names.length(); i++) {
				String name = (String) names.get(i);
				if (!name.equals(key) || !(json.get(name) instanceof JSONObject)) {
					if (!(json.get(name) instanceof JSONObject)) {
						return null;
					}
					inst = PartJSONObjToBean((JSONObject) json.get(name),
							beanClasses, key);
				}
			}
		} catch (Exception e) {
			Yr.log(e);
		}
		return inst;
	}
	
	public static JSONObject obj(JSONObject jsonObject,String name) {
		// getJSONObject throws when the key is missing or its value is not an object; the
		// exception is logged through Yr.log(e, 2) and null is returned.
		JSONObject obj = null;
		try {
			obj = jsonObject.getJSONObject(name);
		} catch (Exception e) {
			Yr.log(e, 2);
		}
		return obj;
	}
}
