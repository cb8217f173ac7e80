/*
 * Label formatter for account choices: the Object overload casts its argument to AccountChoice, so
 * any other type throws ClassCastException, and returns the ValueFormatter's formatAccount result.
 */
package com.meltalor.transaction.view;

import com.meltalor.ledger.account.AccountChoice;

final class AccountFormatter extends LabelFactory
{
    AccountFormatter(String label, boolean isDate)
    {
        super(label, isDate);
    }

    public String format(ValueFormatter formatter, AccountChoice account)
    {
        return formatter.formatAccount(account);
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        return format(formatter, (AccountChoice)value);
    }
}
