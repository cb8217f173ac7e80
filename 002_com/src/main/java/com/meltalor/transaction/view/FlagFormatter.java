/*
 * Label formatter for Boolean values: the Object overload casts its argument and returns the
 * ValueFormatter's formatFlag result.
 */
package com.meltalor.transaction.view;

final class FlagFormatter extends LabelFactory
{
    FlagFormatter(String label, boolean isDate)
    {
        super(label, isDate);
    }

    public String format(ValueFormatter formatter, Boolean value)
    {
        return formatter.formatFlag(value);
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        return format(formatter, (Boolean)value);
    }
}
