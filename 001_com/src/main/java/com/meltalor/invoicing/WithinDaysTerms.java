/*
 * Payment terms that fall due a fixed number of days after the given date.
 */
package com.meltalor.invoicing;

import app.calendar.CalendarDate;

import java.text.MessageFormat;

public final class WithinDaysTerms
  extends PaymentTerms {

  public final int days;

  public WithinDaysTerms(String name, int days) {
    super(name);
    this.days = days;
  }

  @Override
  public CalendarDate apply(CalendarDate d) {
    return d.plusDays(days);
  }

  @Override
  public String describe() {
    // The choice pattern picks "days" for 0 and for more than 1. Example: 1 gives "Within 1 day"
    // and 30 gives "Within 30 days".
    return MessageFormat.format("Within {0,number} {0, choice, 0#days|1#day|1<days}", new Integer(days));
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof WithinDaysTerms) {
      WithinDaysTerms other = (WithinDaysTerms)obj;
      return getName().equals(other.getName()) &&
             days == other.days;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes only days, which equals also compares alongside the name, so equal terms hash
    // equally.
    return days;
  }

}
