package com.meltalor.invoicing;

import app.calendar.CalendarDate;

/**
 * How often a schedule repeats. The day of the period is the day of the month (1 to 31, clamped to
 * the month's length) for MONTHLY, and the day of the week (1 = Sunday to 7 = Saturday) for WEEKLY.
 */
public enum Frequency {
  MONTHLY("Monthly") {
    public boolean matchesDay(int day, CalendarDate date) {
      return date.getDay() == Math.min(day, CalendarDate.daysInMonth(date.getYear(), date.getMonth()));
    }

    public int dayOfPeriodFor(CalendarDate date) {
      return date.getDay();
    }

    public CalendarDate nextDate(CalendarDate date, int day) {
      CalendarDate next = date.plusMonths(1);
      int lastDay = CalendarDate.daysInMonth(next.getYear(), next.getMonth());
      return new CalendarDate(next.getYear(), next.getMonth(), Math.min(day, lastDay));
    }
  },
  WEEKLY("Weekly") {
    public boolean matchesDay(int day, CalendarDate date) {
      return date.getDayOfWeek() == day;
    }

    public int dayOfPeriodFor(CalendarDate date) {
      return date.getDayOfWeek();
    }

    public CalendarDate nextDate(CalendarDate date, int day) {
      return date.plusDays(7);
    }
  };

  private final String label;

  Frequency(String label) {
    this.label = label;
  }

  public abstract boolean matchesDay(int day, CalendarDate date);

  public abstract int dayOfPeriodFor(CalendarDate date);

  /**
   * The next occurrence after date on the given day of the period.
   */
  public abstract CalendarDate nextDate(CalendarDate date, int day);

  /**
   * A schedule may start only on a date that falls on its day of the period.
   */
  public boolean isValidDay(int day, CalendarDate date) {
    return matchesDay(day, date);
  }

  public String getLabel() {
    return label;
  }

  public String describe() {
    return label;
  }
}
