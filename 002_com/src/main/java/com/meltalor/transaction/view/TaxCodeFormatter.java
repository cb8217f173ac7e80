/*
 * Label formatter for tax rates: the Object overload casts its argument to TaxRate and returns the
 * ValueFormatter's formatRate result.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger2.TaxRate;

final class TaxCodeFormatter extends LabelFactory
{
    TaxCodeFormatter(String label, boolean isDate)
    {
        super(label, isDate);
    }

    public String format(ValueFormatter formatter, TaxRate taxRate)
    {
        return formatter.formatRate(taxRate);
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        return format(formatter, (TaxRate)value);
    }
}
