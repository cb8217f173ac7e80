/*
 * Pairs a grouping key with a calendar date as an immutable value, and the constructor rejects
 * null for either one.
 */
package com.meltalor.report2;

import com.meltalor.report.SortKey;
import app.calendar.CalendarDate;
import org.apache.commons.lang.Validate;

public class AccountAsOf {

  public final SortKey grouping;
  public final CalendarDate date;

  public AccountAsOf(SortKey grouping, CalendarDate date) {
    Validate.notNull(grouping);
    Validate.notNull(date);
    this.grouping = grouping;
    this.date = date;
  }

}
