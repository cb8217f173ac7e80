/*
 * Base for named payment terms; each subclass turns a start date into a due date through apply and
 * supplies a readable describe text.
 */
package com.meltalor.invoicing;

import app.calendar.CalendarDate;

public abstract class PaymentTerms {

  private final String name;

  PaymentTerms(String name) {
    this.name = name;
  }

  public abstract CalendarDate apply(CalendarDate d);

  public abstract String describe();

  public String getName() {
    return name;
  }

}
