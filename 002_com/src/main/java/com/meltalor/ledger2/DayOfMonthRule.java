/*
 * Due-date rule fixing a day of the month, which the constructor checks is 1 to 31. When
 * followingMonth is set, applyTo takes that day in the following month. Otherwise it takes the day
 * in the date's own month and switches to the next month when date.b_4 holds for that result.
 * Either way the day is capped by b.a for the target year and month, so a rule for 31 can yield a
 * smaller day.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import org.apache.commons.lang.Validate;

public final class DayOfMonthRule extends DocumentType {

  public final boolean followingMonth;
  public final int dayOfMonth;

  public DayOfMonthRule(String label, int dayOfMonth, boolean followingMonth) {
    super(label);
    Validate.isTrue(isValidDay(dayOfMonth));
    this.followingMonth = followingMonth;
    this.dayOfMonth = dayOfMonth;
  }

  static boolean isValidDay(int day) {
    return day > 0 && day <= 31;
  }

  @Override
  public b applyTo(b date) {
    if (followingMonth)
      return inNextMonth(date);
    else {
      b thisMonth = inThisMonth(date);
      if (date.b_4(thisMonth))
        thisMonth = inNextMonth(date);
      return thisMonth;
    }
  }

  private b inThisMonth(b date) {
    int year = date.d();
    int month = date.c();
    int theDay = Math.min(dayOfMonth, b.a(year, month));
    return new b(year, month, theDay);
  }

  private b inNextMonth(b date) {
    int year = date.b_6(1).d();
    int month = date.b_6(1).c();
    int theDay = Math.min(dayOfMonth, b.a(year, month));
    return new b(year, month, theDay);
  }

  @Override
  public String describe() {
    return "By the " + ordinal(dayOfMonth) + " of the " + (followingMonth ? "following month" : "month");
  }

  public static String ordinal(int day) {
    switch (day) {
      case 1: return "1st";
      case 2: return "2nd";
      case 3: return "3rd";
      case 21: return "21st";
      case 22: return "22nd";
      case 23: return "23rd";
      // 31 reads as "End", giving "By the End of the month"; 11 to 13 fall to the default, as in
      // "12th".
      case 31: return "End";
      default: return day + "th";      
    }
  }

  public boolean equals(Object obj) {
    if (obj instanceof DayOfMonthRule) {
      DayOfMonthRule another = (DayOfMonthRule) obj;
      return getLabel().equals(another.getLabel()) &&
             followingMonth == another.followingMonth &&
             dayOfMonth == another.dayOfMonth;
    }
    return false;
  }

  /**
   * Hashes on the day alone; equal rules share their day, so this agrees with equals.
   */
  public int hashCode() {
    return dayOfMonth;
  }
}
