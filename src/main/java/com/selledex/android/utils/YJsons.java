/*
 * Builds Java bean instances from org.json objects by reflection, in two styles. The F methods
 * walk the JSON keys and look up a method by name whose parameter type equals the value's runtime
 * class. The L methods walk the methods from YBeanUtils.getSetMethods and read each matching key
 * with a typed getter. In both, beanClasses[0] is the type to build, and a nested object or array
 * is built with the array shifted by one. PartJSONObjToBean searches nested objects for one key
 * and builds it with the L style. Failures go to Yr.log and a null or partly filled result comes
 * back.
 */
package com.selledex.android.utils;

import android.annotation.SuppressLint;

import com.selledex.yutil.YBeanUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>JSON 转换成Bean相关方法
 */
public class YJsons {

    /**
     * JSON 转换成Bean
     * <p>封装成反射属性的形式
     * <p>例如：调用格式为：Account account = YJsons.JSONObjToBeanF(jsonObject, new Class[]{Account.class, Person.class, List.class});
     */
    ///////////////////////////////////////////////////////////////////////////
    // JSONObject 转 Bean
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint("NewApi")
    public static <T> T JSONObjToBeanF(JSONObject json, Class[] beanClasses) {
        // Stays null if beanClasses is empty or newInstance fails (it needs an accessible
        // no-argument constructor); either way null is returned.
        T t = null;
        try {
            Class<T> c = beanClasses[0];
            t = c.newInstance();
            // For an empty object, names() returns null. The exception lands in the outer catch
            // after the bean exists, so an unfilled bean is returned.
            JSONArray names = json.names();
            for (int i = 0; i < names.length(); i++) {
                // A key that can't be set (no such setter, or a setter of another type) is skipped;
                // the other keys still fill the bean.
                try {
                    String name = (String) names.get(i);
                    Object object = json.get(name);
                    if (object instanceof JSONObject) {
                        // getMethod matches parameter types exactly, so the method must take
                        // beanClasses[1] itself. With {Account, Person, List}, an object under
                        // Account is built as a Person using {Person, List}.
                        Method method = c.getMethod(YBeanUtils.createMethodName(name), beanClasses[1]);
                        Object bean = JSONObjToBeanF((JSONObject) object, Arrays.copyOfRange(beanClasses, 1, beanClasses.length));
                        method.invoke(t, bean);
                    } else if (object instanceof JSONArray) {
                        // The parameter must be declared as List. The elements are built from the
                        // shifted array, whose first class is the element type.
                        Method method = c.getMethod(YBeanUtils.createMethodName(name), List.class);
                        List beanList = JSONArrayToBeanListF((JSONArray) object, Arrays.copyOfRange(beanClasses, 1, beanClasses.length));
                        method.invoke(t, beanList);
                    } else if (object instanceof String) {
                        Method method = c.getMethod(YBeanUtils.createMethodName(name), String.class);
                        method.invoke(t, object);
                    } else if (object instanceof Integer) {
                        // Because the lookup is exact, a method taking primitive int is not found
                        // here. The NoSuchMethodException skips only this key. Values of other
                        // types, such as JSONObject.NULL, match no branch and are ignored.
                        Method method = c.getMethod(YBeanUtils.createMethodName(name), Integer.class);
                        method.invoke(t, object);
                    } else if (object instanceof Double) {
                        Method method = c.getMethod(YBeanUtils.createMethodName(name), Double.class);
                        method.invoke(t, object);
                    } else if (object instanceof Long) {
                        Method method = c.getMethod(YBeanUtils.createMethodName(name), Long.class);
                        method.invoke(t, object);
                    } else if (object instanceof Boolean) {
                        Method method = c.getMethod(YBeanUtils.createMethodName(name), Boolean.class);
                        method.invoke(t, object);
                    }
                } catch (Exception e) {
                    // Logged per key, so the loop goes on with the next key.
                    Yr.log(e);
                }
            }
        } catch (Exception e) {
            Yr.log(e);
        }
        return t;
    }

    /**
     * JSONArray 转 List实体集合
     * <p>封装成反射属性的形式
     * <p>例如：调用格式为：List<Account> accounts = YJsons.JSONArrayToBeanListF(jsonArray, Account.class, Person.class);
     */
    @SuppressLint("NewApi")
    public static <T> List<T> JSONArrayToBeanListF(JSONArray array, Class... beanClasses) {
        Class c = beanClasses[0];
        List<T> beanlist = null;
        try {
            // An empty array gives an empty list. An element that is not a JSONObject stops the
            // loop, and the items built so far are returned.
            beanlist = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                // Every element gets the same beanClasses, so its nested values shift from the
                // same starting point.
                T t = JSONObjToBeanF(jsonObject, beanClasses);
                beanlist.add(t);
            }
        } catch (Exception e) {
            Yr.log(e);
        }
        return beanlist;
    }
    /**
     * JSON 转换成Bean
     * <p>利用java的内省机制来简化代码的书写,
     * <p>例如：调用格式为：Account account = YJsons.JSONObjToBeanL(json, new Class[]{Account.class, Person.class, List.class});
     */
    ///////////////////////////////////////////////////////////////////////////
    // JSONObject 转 Bean
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint("NewApi")
    public static <T> T JSONObjToBeanL(JSONObject json, Class[] beanClasses) {
        T t = null;
        try {
            Class<T> c = beanClasses[0];
            t = c.newInstance();
            // This walks the bean's setters, not the JSON keys. A setter whose key is missing
            // from the JSON is skipped.
            for (Method setMethod : YBeanUtils.getSetMethods(c)) {
                String methodName = setMethod.getName();
                String fieldName;
                // The field name is the text after the first underscore, e.g. set_user_id gives
                // user_id.
                if (methodName.contains("_")) {   //包含下划线
                    fieldName = methodName.substring(methodName.indexOf("_") + 1);
                } else {
                    fieldName = YBeanUtils.getFieldNameFromMethod(setMethod);
                }
                if (!json.has(fieldName)) {
                    continue;
                }
                // Unlike the F style, both primitive and wrapper parameters are accepted. invoke
                // boxes or unboxes the value.
                Class fieldType = setMethod.getParameterTypes()[0];
                //because json doesn't has 'float' API
                if (fieldType == String.class) {
                    setMethod.invoke(t, json.getString(fieldName));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    setMethod.invoke(t, json.getInt(fieldName));
                } else if (fieldType == double.class || fieldType == Double.class) {
                    setMethod.invoke(t, json.getDouble(fieldName));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    setMethod.invoke(t, json.getLong(fieldName));
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    setMethod.invoke(t, json.getBoolean(fieldName));
                } else if (fieldType == float.class || fieldType == Float.class) {
                    // JSON has no float getter, so the double is narrowed, e.g. 1.25 stays 1.25f.
                    setMethod.invoke(t, (float) json.getDouble(fieldName));
                } else if (fieldType == beanClasses[1]) {
                    // A value here that is not an object throws ClassCastException. That ends the
                    // whole loop, not just this key.
                    JSONObject object = (JSONObject) json.get(fieldName);
                    Object obj = JSONObjToBeanL(object, Arrays.copyOfRange(beanClasses, 1, beanClasses.length));
                    setMethod.invoke(t, obj);
                } else if (fieldType == List.class) {
                    JSONArray array = (JSONArray) json.get(fieldName);
                    List beanList = JSONArrayToBeanListL(array, Arrays.copyOfRange(beanClasses, 1, beanClasses.length));
                    setMethod.invoke(t, beanList);
                }
            }
        } catch (Exception e) {
            // One catch covers the whole walk, so the first failure leaves the remaining methods
            // unset and the bean is returned as filled so far.
            Yr.log(e);
        }
        return t;
    }

    /**
     * JSONArray 转 List实体集合
     * <p>利用java的内省机制来简化代码的书写,
     * <p>例如：调用格式为：List<Account> accounts = YJsons.JSONArrayToBeanListL(jsonArray, Account.class, Person.class);
     */
    @SuppressLint("NewApi")
    public static <T> List<T> JSONArrayToBeanListL(JSONArray array, Class... beanClasses) {
        Class c = beanClasses[0];
        List<T> beanlist = null;
        try {
            beanlist = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                // Same loop as the F list method, but each element is built by the L style.
                T t = JSONObjToBeanL(jsonObject, beanClasses);
                beanlist.add(t);
            }
        } catch (Exception e) {
            Yr.log(e);
        }
        return beanlist;
    }

    /**
     * 实现一个json对象的部分对象实体化的操作
     * <p>例如：调用格式为：Person person = YJsons.PartJSONObjToBean(jsonObject, new Class[]{Person.class}, "person");
     * 或者：Student student = YJsons.PartJSONObjToBean(jsonObject, new Class[]{Student.class, Person.class}, "person");
     * <p>主要解决类似下边这个json数据的对象实体化操作：
     * <p>response:{"isExisted":1,"person":{"age":26,"address":{"address":"东城区","city":"北京","street":"东四"}}}
     */
    public static <T> T PartJSONObjToBean(JSONObject json, Class[] classes, String objName) {
        T t = null;
        try {
            // An empty object yields null names. The resulting exception is logged and null is
            // returned.
            JSONArray names = json.names();
            for (int i = 0; i < names.length(); i++) {
                String name = (String) names.get(i);
                // A match at this level returns at once, before later keys are looked at. The
                // whole classes array is used, so classes[0] is the built type.
                if (name.equals(objName) && json.get(name) instanceof JSONObject) {
                    JSONObject object = (JSONObject) json.get(name);
                    return JSONObjToBeanL(object, classes);
                } else if (json.get(name) instanceof JSONObject) {
                    JSONObject object = (JSONObject) json.get(name);
                    // t is replaced only when the named object was found below this key.
                    T found = PartJSONObjToBean(object, classes, objName);   //因为需要的对象在下一层。做递归调用
                    if (found != null) {
                        // A later key's find replaces an earlier one, so the last match in key
                        // order wins, except for a direct match at a shallower level, which
                        // returns first.
                        t = found;
                    }
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
            // An exception from a nested search is caught inside that call. Here only failures at
            // this level land, and t is returned as found so far.
            Yr.log(e);
        }
        return t;
    }
}
