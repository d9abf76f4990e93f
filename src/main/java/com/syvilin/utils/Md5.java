/*
 * Keeps no state, so any instance turns the same text into the same hex key.
 */
package com.syvilin.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string (UTF-8) as 32 lower-case hex characters.
 */
public class Md5 {

	public String getMD5ofStr(String s) {
		try {
			// A null s throws NullPointerException here, before any digest work.
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
			// digits, so byte 0x0a gives 0a and the result always has 32 characters.
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
