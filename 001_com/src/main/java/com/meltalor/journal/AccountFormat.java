/*
 * A Formatter2 that renders its value through the ValueFormatter's named Amount form; format casts
 * first, so a value that is not an Amount throws ClassCastException.
 */
package com.meltalor.journal;

import com.meltalor.account.Amount;
import com.meltalor.document.Formatter2;
import com.meltalor.document.ValueFormatter;

class AccountFormat extends Formatter2
{
    AccountFormat(String text, boolean isField)
    {
        super(text, isField);
    }

    public String formatName(ValueFormatter formatter, Amount value)
    {
        return formatter.formatNamed(value);
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        return formatName(formatter, (Amount) value);
    }
}
