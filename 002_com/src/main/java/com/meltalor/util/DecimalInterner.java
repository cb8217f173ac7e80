/*
 * Keeps one shared BigDecimal instance for each distinct value in a static map, so repeated values
 * reuse the first instance seen. Entries are never removed.
 */
package com.meltalor.util;

import java.math.BigDecimal;
import java.util.HashMap;

public final class DecimalInterner {

  private static final HashMap cache = new HashMap();

  private DecimalInterner() {
    //Cannot be instantiated
  }
  
  /**
   * The map uses BigDecimal.equals, which counts scale, so 1.0 and 1.00 are cached as separate
   * entries.
   */
  public synchronized static BigDecimal intern(BigDecimal dec) {
    BigDecimal cached = (BigDecimal)cache.get(dec);
    if (cached != null) return cached;
    cache.put(dec, dec);
    return dec;
  }

}
