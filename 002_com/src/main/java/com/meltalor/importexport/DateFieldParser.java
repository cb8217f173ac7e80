/*
 * Turns a column's text into a CalendarDate with MoneyDateFormats.parseDate and lets any
 * ParseException reach the caller.
 */
package com.meltalor.importexport;

import calendar.core.model.CalendarDate;
import com.meltalor.ui.MoneyDateFormats;

import java.text.ParseException;

final class DateFieldParser extends FieldParser
{
   @Override
   public CalendarDate parse (String text) throws ParseException
   {
      return MoneyDateFormats.parseDate (text);
   }
}
