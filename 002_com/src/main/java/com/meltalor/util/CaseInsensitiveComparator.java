/*
 * Orders objects as strings while ignoring case, by delegating to String.compareToIgnoreCase; an
 * argument that is not a String fails the cast.
 */
package com.meltalor.util;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {

  public int compareIgnoreCase(String s1, String s2) {
    return s1.compareToIgnoreCase(s2);
  }
  
  public int compare(Object a, Object b) {
    return compareIgnoreCase((String)a, (String)b);
  }
}
