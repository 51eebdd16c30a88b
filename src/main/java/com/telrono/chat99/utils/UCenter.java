/*
 * Implements the authcode string format. The caller's key is turned into subkeys with MD5, each
 * Encode adds a 4-character random salt, and an RC4 stream covers a header of expiry time and
 * checksum followed by the text. Encode returns the salt plus unpadded Base64. Decode reads the
 * salt back from the first 4 characters, rebuilds the same stream, and returns the text only when
 * the checksum matches and the expiry has not passed; otherwise it returns an empty result.
 */
package com.telrono.chat99.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import android.util.Base64;

/**
 * UCenter 的 authcode 加解密（请求参数的编码协议）及 MD5
 */
public class UCenter {

	public enum AuthCodeMethod {
		Encode, Decode
	}

	private static final int CKEY_LENGTH = 4;

	/**
	 * @param source 原文（Encode）或密文（Decode）
	 * @param key 密钥
	 * @param expiry 有效秒数，0 为永久
	 * @return 结果，Decode 失败或过期时为 ""
	 */
	public static String AuthCode(String source, AuthCodeMethod op, String key, int expiry)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		key = md5(key);
		// keya feeds the stream key and keyb the checksum; md5 always returns 32 hex characters,
		// so both substrings are in range.
		String keya = md5(key.substring(0, 16));
		String keyb = md5(key.substring(16, 32));
		String keyc;
		if (op == AuthCodeMethod.Decode) {
			if (source.length() < CKEY_LENGTH) return "";
			keyc = source.substring(0, CKEY_LENGTH);
		} else {
			// The salt is the last 4 hex characters of a hash of the clock and a random number, so
			// two Encodes of the same text differ.
			String t = md5(System.nanoTime() + "" + Math.random());
			keyc = t.substring(t.length() - CKEY_LENGTH);
		}
		// The stream key is 64 ASCII bytes: keya plus the hash of keya and the salt. Encode and
		// Decode build it the same way from the same salt.
		byte[] cryptkey = (keya + md5(keya + keyc)).getBytes("UTF-8");
		byte[] data;
		if (op == AuthCodeMethod.Decode) {
			try {
				data = Base64.decode(source.substring(CKEY_LENGTH), Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				return "";
			}
		} else {
			// The header is 26 bytes: the expiry in seconds as 10 zero-padded digits (0 for no
			// expiry), then the first 16 hex digits of md5(text + keyb). For example, source abc
			// makes 29 bytes of data.
			long time = expiry > 0 ? System.currentTimeMillis() / 1000 + expiry : 0;
			byte[] head = (String.format("%010d", time) + md5(source + keyb).substring(0, 16)).getBytes("UTF-8");
			byte[] body = source.getBytes("UTF-8");
			data = Arrays.copyOf(head, head.length + body.length);
			System.arraycopy(body, 0, data, head.length, body.length);
		}
		// The same call encrypts on Encode and decrypts on Decode, since XOR with the same
		// keystream undoes itself.
		byte[] result = rc4(data, cryptkey);
		if (op == AuthCodeMethod.Decode) {
			if (result.length < 26) return "";
			String head = new String(result, 0, 26, "ISO-8859-1");
			String text = new String(result, 26, result.length - 26, "UTF-8");
			long time;
			try {
				time = Long.parseLong(head.substring(0, 10));
			} catch (NumberFormatException e) {
				return "";
			}
			// Accepted only if the time is 0 or still in the future, and the checksum over the
			// decoded text matches.
			if ((time == 0 || time - System.currentTimeMillis() / 1000 > 0)
					&& head.substring(10, 26).equals(md5(text + keyb).substring(0, 16))) {
				return text;
			}
			return "";
		}
		// Padding is stripped. For example, 29 bytes Base64-encode to 40 characters with one '=',
		// leaving 39, so abc encodes to 43 characters including the salt.
		return keyc + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
	}

	private static byte[] rc4(byte[] data, byte[] cryptkey) {
		int[] box = new int[256];
		for (int i = 0; i < 256; i++) box[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			// Key schedule: the 256-entry permutation is shuffled by the key bytes, which are read
			// unsigned and cycled.
			j = (j + box[i] + (cryptkey[i % cryptkey.length] & 0xff)) % 256;
			int tmp = box[i];
			box[i] = box[j];
			box[j] = tmp;
		}
		byte[] result = new byte[data.length];
		// Each output byte is the input byte XORed with the next keystream byte, so the result has
		// the input's length.
		for (int i = 0, a = 0, j = 0; i < data.length; i++) {
			a = (a + 1) % 256;
			j = (j + box[a]) % 256;
			int tmp = box[a];
			box[a] = box[j];
			box[j] = tmp;
			result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
		}
		return result;
	}

	private static String md5(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/**
	 * 32 位小写 MD5
	 */
	public static String MD5(String s) {
		try {
			return md5(s);
		} catch (Exception e) {
			return null;
		}
	}
}
