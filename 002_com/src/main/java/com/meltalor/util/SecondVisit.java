/*
 * A Visit that holds only a second value and passes it to Visitor.visitSecond.
 */
package com.meltalor.util;

final class SecondVisit extends Visit {

  final Object value;

  SecondVisit(Object value) {
    this.value = value;
  }

  @Override
  public void accept(Visitor visitor) {
    visitor.visitSecond(value);
  }
}
