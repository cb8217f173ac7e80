/*
 * Label formatter for Money values: the Object overload casts to Money and calls the
 * ValueFormatter's formatMoney, passing the withTax flag that was fixed at construction.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.account.Money;

final class AmountFormatter extends LabelFactory
{
    final boolean withTax;

    AmountFormatter(String label, boolean isDate, boolean withTax)
    {
        super(label, isDate);
        this.withTax = withTax;
    }

    public String format(ValueFormatter formatter, Money value)
    {
        return formatter.formatMoney(value, withTax);
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        return format(formatter, (Money)value);
    }
}
