/*
 * Formats an Integer count of months as text.
 */
package com.meltalor.ui.actions;

import java.text.MessageFormat;

class MonthCountFormatter extends FormatterBase
{
  final ScheduleView view;

  MonthCountFormatter(ScheduleView view)
  {
    this.view = view;
  }

  protected String formatCount(Integer count)
  {
    // For example, 1 gives "1 Month" and 3 gives "3 Months".
    return MessageFormat.format("{0,number, integer} {0,choice,1#Month|1<Months}", count);
  }

  @Override
  protected String format(Object obj)
  {
    return formatCount((Integer) obj);
  }
}
