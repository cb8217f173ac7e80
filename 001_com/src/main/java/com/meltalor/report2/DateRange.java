/*
 * An inclusive span of calendar dates, with factories for a single month and a three-month quarter
 * and tests of the span's shape. Neither end may be null and start may not be after end, and
 * equality and hashing use both ends.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;
import org.apache.commons.lang.Validate;

public class DateRange {

  public final CalendarDate start;
  public final CalendarDate end;

  public DateRange(CalendarDate start, CalendarDate end) {
    Validate.notNull(start);
    Validate.notNull(end);
    Validate.isTrue(!start.isAfter(end));
    this.start = start;
    this.end = end;
  }

  /**
   * For example, 15 March gives 1 March to 31 March.
   */
  public static DateRange singleMonth(CalendarDate middle) {
    CalendarDate end = endOfMonth(middle);
    CalendarDate start = new CalendarDate(middle.getYear(), middle.getMonth(), 1);
    return new DateRange(start, end);
  }
  
  /**
   * For example, a latest date of 10 June gives 1 April to 30 June.
   */
  public static DateRange quarter(CalendarDate latest) {
    CalendarDate end = endOfMonth(latest);
    CalendarDate d2 = latest.plusMonths(-2);
    CalendarDate start = new CalendarDate(d2.getYear(), d2.getMonth(), 1);
    return new DateRange(start, end);
  }
  
  public static CalendarDate endOfMonth(CalendarDate latest) {
    int lastDay = CalendarDate.daysInMonth(latest.getYear(), latest.getMonth());
    return new CalendarDate(latest.getYear(), latest.getMonth(), lastDay);
  }
  
  public boolean isSingleMonth() {
    if (start.getDay() != 1)
      return false;
    return endOfMonth(start).equals(end);
  }
  
  public boolean isSingleDay() {
    return start.equals(end);
  }

  /**
   * Unlike isSingleMonth, the range may cover several months, as long as it starts on a first and
   * ends on a month end.
   */
  public boolean isWholeMonth() {
    return start.getDay() == 1 && endOfMonth(end).equals(end);
  }
  
  public boolean sameYear() {
    return start.getYear() == end.getYear();
  }

  public boolean sameMonth() {
    // Only month numbers are compared, so January of two different years counts as the same month.
    return start.getMonth() == end.getMonth();
  }
  
  public boolean contains(CalendarDate d) {
    return !d.isBefore(start) && !d.isAfter(end);
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof DateRange) {
      DateRange that = (DateRange) obj;
      return that.start.equals(this.start) && that.end.equals(this.end);
    } else {
      return false;
    }
  }
  
  @Override
  public int hashCode() {
    return this.start.hashCode() + 37 * this.end.hashCode();
  }

}
