/*
 * Returns one shared instance for each equal string, using a synchronized static map that only
 * ever grows.
 */
package com.meltalor.util;

import java.util.HashMap;

public class StringInterner {

  private static final HashMap cache = new HashMap();
  
  public synchronized static String intern(String s) {
    String cached = (String)cache.get(s);
    if (cached != null) return cached;
    cache.put(s, s);
    return s;
  }
}
