/*
 * Interface for turning document values (tax rates, amounts, flagged amounts, dates, account
 * entries and booleans) into display strings; Formatter2 subclasses such as DateFormatter delegate
 * to it.
 */
package com.meltalor.document;

import app.calendar.CalendarDate;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;

import java.math.BigDecimal;

public interface ValueFormatter
{
    String formatTaxRate(TaxRate r);

    String formatAmount(BigDecimal bd);

    String formatFlagged(Amount a, boolean flagged);

    String formatDate(CalendarDate d);

    String formatNamed(Amount me);

    String formatKey(AccountEntry ck);

    String formatBoolean(Boolean b);
}
