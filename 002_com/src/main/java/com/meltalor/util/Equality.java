/*
 * Null-aware equality helpers: two nulls are equal, and a null never equals a non-null.
 */
package com.meltalor.util;

import java.math.BigDecimal;

public class Equality {

  private Equality() {
    //don't create
  }
  
  public static boolean decimalsEqual(BigDecimal a, BigDecimal b) {
    if (a == null) {
      return b == null;
    }
    
    if (b == null) {
      return false;
    }
    
    // compareTo ignores scale, so 2.0 and 2.00 count as equal here, unlike with equals.
    return a.compareTo(b) == 0;
  }

  public static boolean objectsEqual(Object a, Object b) {
    if (a == null) {
      return b == null;
    }
    return a.equals(b);
  }
}
