/*
 * Singleton that XORs each UTF-8 byte of a string with every key byte and stores negative results
 * as positive values; decode reverses both steps. The per-position negation flags are kept in a
 * map keyed by the encrypted string, so decode needs the flags recorded by an earlier encrypt on
 * this same instance.
 */
package com.selledex.yutil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 加解密
 *
 * t^=k
 */
public class Encrypt
{

	private Map<String, Boolean[]> flags = new LinkedHashMap<String, Boolean[]>();

	private static Encrypt encrypt = new Encrypt();

	private Encrypt()
	{

	}
	public static Encrypt getInstance()
	{
		return encrypt;
	}

	public String encrypt(String target, String key)
			throws UnsupportedEncodingException
	{

		byte[] targetBytes = target.getBytes("UTF-8");

		// 标记 负数字
		Boolean flag[] = new Boolean[targetBytes.length];

		byte[] keyBytes = key.getBytes("UTF-8");

		for (int i = 0; i < targetBytes.length; i++)
		{
			byte b = targetBytes[i];
			for (int j = 0; j < keyBytes.length; j++)
			{
				b ^= keyBytes[j];
			}
			// A result of -5 is stored as 5 with flag[i] true so decode can negate it back; unset
			// positions stay null until decode turns them to false.
			if (b < 0)
			{
				flag[i] = true;
				targetBytes[i] = (byte) -b;
			}
			else
			{
				targetBytes[i] = b;
			}
		}
		String encryptStr = new String(targetBytes, "utf-8");
		flags.put(encryptStr, flag);
		return encryptStr;

	}

	public String decode(String target, String key)
			throws UnsupportedEncodingException
	{
		byte[] targetBytes = target.getBytes("UTF-8");

		byte[] keyBytes = key.getBytes("UTF-8");

		Boolean[] flag = flags.get(target);
		for (int i = 0; i < flag.length; i++)
		{
			if (flag[i] == null)
			{
				flag[i] = false;
			}
		}
		for (int i = 0; i < targetBytes.length; i++)
		{
			byte b = targetBytes[i];
			if (flag[i])
			{
				b = (byte) -b;
			}
			for (int j = keyBytes.length-1; j >= 0; j--)
			{
				b ^= keyBytes[j];
			}
			targetBytes[i] = b;

		}
		return new String(targetBytes, "utf-8");

	}

}
