/*
 * Label formatter for strings: the Object overload casts to String and returns it unchanged,
 * without using the ValueFormatter.
 */
package com.meltalor.transaction.view;

final class StringFormatter extends LabelFactory
{
    StringFormatter(String label, boolean isDate)
    {
        super(label, isDate);
    }

    public String format(ValueFormatter formatter, String value)
    {
        return value;
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        return format(formatter, (String)value);
    }
}
