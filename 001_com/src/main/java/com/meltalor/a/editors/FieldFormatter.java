/*
 * Turns ledger values into display strings for a ValueFormatter. Each method returns null for a
 * null value and otherwise hands off to Formats, takes the entry's name, or gives a Yes/No word.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.AccountEntry;
import com.meltalor.document.ValueFormatter;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;

class FieldFormatter implements ValueFormatter {
    final FieldEditState state;

    FieldFormatter(FieldEditState state) {
        this.state = state;
    }

    /**
     * The flag goes unchanged to formatMoney as its second argument.
     */
    public String formatFlagged(Amount v, boolean b) {
        return v == null ? null : Formats.formatMoney(v, b);
    }

    public String formatTaxRate(TaxRate rate) {
        return rate == null ? null : Formats.formatRate(rate);
    }

    public String formatDate(CalendarDate date) {
        return date == null ? null : Formats.formatDate(date);
    }

    public String formatNamed(Amount v) {
        return v == null ? null : Formats.formatBalance(v);
    }

    public String formatKey(AccountEntry accountEntry) {
        return accountEntry == null ? null : accountEntry.getName();
    }

    /**
     * Example: Boolean.TRUE gives "Yes", Boolean.FALSE gives "No" and null gives null, never an
     * empty string.
     */
    public String formatBoolean(Boolean b) {
        return b == null ? null : (b ? "Yes" : "No");
    }

    public String formatAmount(BigDecimal v) {
        return v == null ? null : Formats.formatNumber(v);
    }
}
