/*
 * Throws IllegalArgumentException when two ints differ, naming both values: assertEquals(4, 3)
 * reports "3 should be 4".
 */
package com.meltalor.util;

public class IntAssertions {

  private IntAssertions() {}
  
  public static void assertEquals(int expected, int actual) {
    if (expected != actual) {
      throw new IllegalArgumentException(actual + " should be " + expected);
    }
  }
}
