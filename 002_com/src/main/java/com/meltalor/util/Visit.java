package com.meltalor.util;

import java.util.Map;

/**
 * A way to make a visitor pattern work for pairs of objects, where each visit may contain just a 
 * first object or just a second object, or both.
 */
public abstract class Visit {

  public abstract void accept(Visitor visitor);
  
  public static void acceptForKey(Object map, Visitor visitor, Object k) {
    Visit val = (Visit)((Map)map).get(k);
    if (val != null) {
      val.accept(visitor);
    }
  }

  public static Visit firstOf(Object value) {
    return new FirstVisit(value);
  }

  public static Visit secondOf(Object value) {
    return new SecondVisit(value);
  }

  public static Visit pairOf(Object first, Object second) {
    return new PairVisit(first, second);
  }

}
