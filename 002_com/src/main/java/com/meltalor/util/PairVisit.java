/*
 * A Visit that carries both a first and a second value and passes them together to
 * Visitor.visitPair.
 */
package com.meltalor.util;

final class PairVisit extends Visit {

  final Object first;
  final Object second;

  PairVisit(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public void accept(Visitor visitor) {
    visitor.visitPair(first, second);
  }

}
