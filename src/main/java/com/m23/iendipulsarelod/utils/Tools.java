/*
 * Hex encoding and decoding, plus three native methods from the library loaded in the static
 * block. bytesToHex writes uppercase hex. hexToBytes checks length and characters and throws on
 * bad input, while hexToBytesLenient checks neither. getStringResourceByName looks up a string
 * resource by name and falls back to the name itself.
 */
package com.m23.iendipulsarelod.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;

@SuppressWarnings("unused")
public class Tools {
	public static final byte[] HEX_BYTES;
	public static final char[] HEX_CHARS;
	
	static {
		// The native methods need this library loaded first; if loading fails, initialising the
		// class fails.
		System.loadLibrary("Alat");
		HEX_BYTES = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);
		HEX_CHARS = "0123456789ABCDEF".toCharArray();
	}
	
	public native String getKey();
	
	public native String getbase();
	
	public native String encrypt_key(String msg);
	
	public static String bytesToHex(byte[] bytes) {
		byte[] hexBytes = new byte[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF maps a negative byte into 0..255; -1 becomes 255, which is written
			// as "FF".
			int v = bytes[j] & 0xFF;
			hexBytes[j * 2] = HEX_BYTES[v >>> 4];
			hexBytes[j * 2 + 1] = HEX_BYTES[v & 0x0F];
		}
		return new String(hexBytes, StandardCharsets.UTF_8);
	}
	
	public static byte[] hexToBytes(String hex) {
		String s = hex;
		int len = s.length();
		if (len % 2 != 0) {
			throw new IllegalArgumentException("hexBinary needs to be even-length: " + hex);
		}
		byte[] out = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			int h = hexCharToValue(s.charAt(i));
			int l = hexCharToValue(s.charAt(i + 1));
			if (h == -1 || l == -1) {
				throw new IllegalArgumentException("contains illegal character for hexBinary: " + hex);
			}
			// For example "7f" gives 7 * 16 + 15 = 127.
			out[i / 2] = (byte) (h * 16 + l);
		}
		return out;
	}
	
	public static int hexCharToValue(char ch) {
		if ('0' <= ch && ch <= '9') {
			return ch - '0';
		}
		if ('A' <= ch && ch <= 'F') {
			return ch - 'A' + 10;
		}
		if ('a' <= ch && ch <= 'f') {
			return ch - 'a' + 10;
		}
		return -1;
	}
	
	public static byte[] hexToBytesLenient(String string) {
		int length = string.length();
		byte[] bytes = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			// A non-hex character gives digit -1, which goes into the byte with no error; an odd
			// length makes charAt(i + 1) throw StringIndexOutOfBoundsException.
			int firstDigit = Character.digit(string.charAt(i), 16) << 4;
			int secondDigit = Character.digit(string.charAt(i + 1), 16);
			bytes[i / 2] = (byte) (firstDigit + secondDigit);
		}
		return bytes;
	}
	
	public static String getStringResourceByName(Context context, String name) {
		try {
			String packageName = context.getPackageName();
			// getIdentifier returns 0 for an unknown name, and getString(0) then throws, so the
			// catch returns the name itself.
			int resId = context.getResources().getIdentifier(name, "string", packageName);
			return context.getString(resId);
		} catch (Exception ignored) {
			return name;
		}
	}
}
