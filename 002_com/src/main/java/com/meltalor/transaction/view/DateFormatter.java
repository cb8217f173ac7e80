/*
 * Label formatter for dates: the Object overload casts to b and returns the ValueFormatter's
 * formatDate result.
 */
package com.meltalor.transaction.view;

import a.a.a.b;

final class DateFormatter extends LabelFactory
{
    DateFormatter(String label, boolean isDate)
    {
        super(label, isDate);
    }

    public String format(ValueFormatter formatter, b date)
    {
        return formatter.formatDate(date);
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        return format(formatter, (b)value);
    }
}
