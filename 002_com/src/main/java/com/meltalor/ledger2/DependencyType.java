/*
 * Kinds of dependency; copyOfValues gives each caller a new array.
 */
package com.meltalor.ledger2;

public enum DependencyType {
  HAS_TRANSACTIONS,
  HAS_QUOTES,
  HAS_TRANSACTION_SCHEDULE;
  
  public static DependencyType[] copyOfValues() {
    return (DependencyType[]) values().clone();
  }
}
