package com.meltalor.util;

/**
 * Obscures an integer by flipping the bits of a mask, multiplying by a prime and adding a 
 * constant offset, so that 0 does not map to 0.
 */
public class IntMixer {

  private static int MASK = 0x00047635;
  private static int MULTIPLIER = 17;
  private static int OFFSET = 42;

  public static int mix(int i) {
    int flipped = flipMaskBits(i);
    return flipped * MULTIPLIER + OFFSET;
  }
  
  private static int flipMaskBits(int i) {
    return ~i & MASK | i & ~MASK;
  }
}
