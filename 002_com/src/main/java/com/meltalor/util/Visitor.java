/*
 * Callbacks for a Visit: one for a first value only, one for a second value only and one for both.
 */
package com.meltalor.util;

public interface Visitor {
  public abstract void visitFirst(Object k1);

  public abstract void visitSecond(Object v2);

  public abstract void visitPair(Object k1, Object v2);
}
