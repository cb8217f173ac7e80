/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 uppercase hex characters.
 */
package com.meltalor.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Hash {

  public static String md5Hex(String s) {
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      // Both checked exceptions are rethrown unchecked, since every Java platform must support MD5
      // and UTF-8.
      throw new RuntimeException(e);
    }
    byte[] data;
    try {
      data = digest.digest(s.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    // Signum 1 keeps the value non-negative, but toString drops leading zeros, so a digest
    // starting with byte 0x0A comes out as "A..." and the loop pads it back to "0A...".
    BigInteger bigInt = new BigInteger(1, data);
    String hash = bigInt.toString(16).toUpperCase(Locale.ENGLISH);
    while (hash.length() < 32) {
      hash = "0" + hash;
    }
    return hash;
  }

}
