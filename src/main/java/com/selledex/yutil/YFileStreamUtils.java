/*
 * Loads database settings from a properties file into a DataBaseBean, and saves or restores any
 * object with Java serialization. The two object methods are static synchronized, so they share
 * the class lock and a write and a read in the same JVM never overlap; failures are reported only
 * as stack traces.
 */
package com.selledex.yutil;

import com.selledex.bean.DataBaseBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Properties;

public class YFileStreamUtils {
	public static DataBaseBean readPropertyToDbBean(){
		Properties p = new Properties();
		try {
			// "db.prop" is resolved against the working directory; if it can't be read, the
			// properties stay empty and every bean field below becomes null.
			try (FileInputStream fis = new FileInputStream("db.prop")) {
				p.load(fis);
			}
	        System.out.println(p.getProperty("url"));
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		// Any key missing from the file gives null for that field.
		return new DataBaseBean((String) p.get("driver"), (String) p.get("url"), (String) p.get("user"), (String) p.get("password"));
		
	}
	
	/**
	 * 写对象到文件的方法，写的是二进制
	 * @param obj  对象
	 * @param path 文件位置
	 */
	public static synchronized void writeObjectToFile(Object obj,String path){
		FileOutputStream fos = null;
		ObjectOutput oos = null;
		try {
			fos = new FileOutputStream(path);
		    oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 读对象从文件的方法，读的是二进制
	 * @param path 文件位置
	 */
	public static synchronized Object readObjectToFile(String path){
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			fis = new FileInputStream(path);
		    ois = new ObjectInputStream(fis);
		    // Returns from inside try; the finally block still closes both streams first. Any
		    // failure, including a missing file or an unknown class, ends with null.
		    obj =  ois.readObject();
		    return obj;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
