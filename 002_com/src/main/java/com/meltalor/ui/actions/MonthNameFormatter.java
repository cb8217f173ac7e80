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
    return new a.a.a.a_2("MMMM").a(new a.a.a.b(1600, month.intValue(), 1));
  }

  @Override
  protected String format(Object obj)
  {
    return formatName((Integer) obj);
  }
}
