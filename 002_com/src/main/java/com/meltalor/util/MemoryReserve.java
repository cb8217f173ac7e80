package com.meltalor.util;

import java.io.IOException;

public final class MemoryReserve {

  private MemoryReserve() {}
  
  //Memory reserve that is released if an OutOfMemoryError is hit.
  private static byte[] reserve = new byte[25000];
  
  public static Object callReleasingMemory(IoSupplier supplier) throws IOException {
    try {
      return supplier.get();
    } catch (OutOfMemoryError e) {
      Runtime runtime = Runtime.getRuntime();
      reserve = null; //throw away the memory reserve
      runtime.gc(); //initiate garbage collection to bump up free memory
      long free = runtime.freeMemory();
      long total = runtime.totalMemory();
      long max = runtime.maxMemory();
      throw new RuntimeException("Free Memory: " + free + ", Total Memory: " + total + 
          ", Max Memory: " + max, e);
    }
  }
}
