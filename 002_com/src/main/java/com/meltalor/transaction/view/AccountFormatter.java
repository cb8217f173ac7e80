package com.meltalor.transaction.view;

import com.meltalor.account.AccountEntry;

/**
 * Account column formatter that defers to the formatter's formatAccount.
 */
final class AccountFormatter extends LabelFactory
{
    AccountFormatter(String label, boolean isDate)
    {
        super(label, isDate);
    }

    public String format(ValueFormatter formatter, AccountEntry account)
    {
        return formatter.formatAccount(account);
    }

    @Override
    public String format(ValueFormatter formatter, Object value)
    {
        // Values must be AccountEntry instances; anything else fails this cast.
        return format(formatter, (AccountEntry)value);
    }
}
