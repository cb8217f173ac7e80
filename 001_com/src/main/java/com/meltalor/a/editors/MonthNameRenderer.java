/*
 * Shows each Integer month of the selector's list as its full month name, by formatting the first
 * of that month in a fixed year with the pattern MMMM.
 */
package com.meltalor.a.editors;

class MonthNameRenderer extends SelectableList
{
  final YearMonthSelector view;

  MonthNameRenderer(YearMonthSelector view)
  {
    this.view = view;
  }

  protected String formatName(Integer month)
  {
    // Only the month varies; the other values are fixed.
    return new app.calendar.CalendarFormatter("MMMM").format(new app.calendar.CalendarDate(1600, month.intValue(), 1));
  }

  @Override
  protected String formatItem(Object obj)
  {
    return formatName((Integer) obj);
  }
}
