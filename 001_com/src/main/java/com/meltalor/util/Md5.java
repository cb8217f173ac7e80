package com.meltalor.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 hash helper.
 */
public class Md5 {
    /**
     * Generates the MD5 hash code for the given string.
     * @param text The text string to be hashed.
     * @return The MD5 hash code as 32 upper-case hex digits.
     */
    public static String md5Hex(String text) {
        MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		
		byte[] hash;
		try {
			hash = digest.digest(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		String result = new BigInteger(1, hash).toString(16).toUpperCase(Locale.ENGLISH);
		while (result.length() < 32)
			result = "0" + result;
        return result;
    }
}
