/*
 * Reads a JSON asset into memory and builds one "private String name;" line for each distinct key
 * it finds, passing the text to Yr.log.
 */
package com.selledex.yutil;

import android.content.Context;

import com.selledex.android.utils.YStreams;
import com.selledex.android.utils.Yr;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class YFiles {
	/**
	 * 读取assets中的json文件，把其中的键打印为java字段声明
	 */
	public static void fileFormatJson(String fileName,Context context){
		OutputStream out = null;
		InputStream in = null;
		try{
			in = context.getAssets().open(fileName);
			ByteBuffer bb = ByteBuffer.allocate(1024);
			byte[] buf = new byte[1024];
			int count = 0;
			while (true) {
				int len = in.read(buf);
				if (len <= 0) {
					break;
				}
				count += len;
				if (bb.remaining() < len) {
					// Grows to the larger of twice the capacity and the total read so far: with
					// 1024 bytes held and 500 more read, the new buffer holds 2048.
					ByteBuffer nb = ByteBuffer.allocate(Math.max(bb.capacity() * 2, count));
					bb.flip();
					nb.put(bb);
					bb = nb;
				}
				bb.put(buf, 0, len);
			}
			
			// Decodes with the platform default charset and drops every space before key matching.
			String file = YStrings.replaceAll(new String(bb.array(),bb.arrayOffset(),count)," ","");
			StringBuffer sb = new StringBuffer();
			// Each match has the form "name": with word characters only, so keys containing other
			// characters are skipped.
			for(String s:YPattern.findMatchStrArr(file, "\"[\\w]+\":")){
				if(!new String(sb).contains("private String "+YPattern.findMatchStr(s, "[\\w]+")+";\n")){
					sb.append("private String "+YPattern.findMatchStr(s, "[\\w]+")+";\n");
				}
			}
			Yr.log(sb);
		}catch(Exception e){
			Yr.log(e);
		}finally{
			YStreams.closeStream(in, out);
		}
	}
}
