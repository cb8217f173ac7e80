/*
 * Converts between int arrays and Lists of Integer in both directions and keeps the element order.
 */
package com.meltalor.util;

import java.util.ArrayList;
import java.util.List;

public final class IntLists {

  private IntLists() {}
  
  public static List toList(int[] array) {
    List result = new ArrayList(array.length);
    for (int i = 0; i < array.length; i++) {
      Integer val = new Integer(array[i]);
      result.add(val);
    }
    return result;
  }

  public static int[] toIntArray(List list) {
    int[] result = new int[list.size()];
    for (int i = 0; i < list.size(); i++) {
      // Every element must be a non-null Integer, or the cast or the unboxing throws.
      result[i] = ((Integer)list.get(i)).intValue();
    }
    return result;
  }

}
