/*
 * A Visit that holds only a first value and passes it to Visitor.visitFirst.
 */
package com.meltalor.util;

final class FirstVisit extends Visit {

  final Object value;

  FirstVisit(Object value) {
    this.value = value;
  }

  @Override
  public void accept(Visitor visitor) {
    visitor.visitFirst(value);
  }
}
