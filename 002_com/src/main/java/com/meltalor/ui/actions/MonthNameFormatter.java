package com.meltalor.ui.actions;

class MonthNameFormatter extends FormatterBase
{
  final ScheduleView view;

  MonthNameFormatter(ScheduleView view)
  {
    this.view = view;
  }

  protected String formatName(Integer month)
  {
    // Only the month varies; the other values are fixed.
    return new app.calendar.CalendarFormatter("MMMM").format(new app.calendar.CalendarDate(1600, month.intValue(), 1));
  }

  @Override
  protected String format(Object obj)
  {
    return formatName((Integer) obj);
  }
}
