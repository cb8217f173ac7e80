/*
 * Label formatter for BigDecimal values: the Object overload casts its argument and returns the
 * ValueFormatter's formatBigDecimal result.
 */
package com.meltalor.transaction.view;

import java.math.BigDecimal;

final class DecimalFormatter extends LabelFactory
{
    DecimalFormatter(String label, boolean isDate)
    {
        super(label, isDate);
    }

    public String format(ValueFormatter formatter, BigDecimal value)
    {
        return formatter.formatBigDecimal(value);
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        return format(formatter, (BigDecimal)value);
    }
}
