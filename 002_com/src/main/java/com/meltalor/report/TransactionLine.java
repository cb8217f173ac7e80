/*
 * Extends ReportSection with ledger lines. Each addLine call builds a row keyed to its entity,
 * holding the date, description, reference text, either the account name or the memo, a source
 * date, a source reference and the formatted amount, and then adds the row with its amount to the
 * section value.
 */
package com.meltalor.report;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.account.Amount;
import com.meltalor.ui.MoneyDateFormats;

class TransactionLine extends ReportSection {
    public TransactionLine(final String name, final int position)
	{
		super(name, position);
    }

    public void addLine(final LedgerEntity e, final int sourceRef,
            final ContactType ledger,
			final boolean showAccount, final Amount amount)
	{
        final String dateStr = MoneyDateFormats.formatDate(e.getDate());
        final String otherAccount = e.getDescription();
        final String memo = LedgerText.reference(e);
        final String account = LedgerText.account(e).getName();
        final String sourceDateStr = sourceText(e);

        // A source reference of zero or less shows as an empty cell, so 0 and -1 both print
        // nothing.
        final String refStr = sourceRef > 0 ? Integer.toString(sourceRef) : "";
        final String reference = e.getMemo();

        final ReportRow row = new ReportRow();
        row.style = RowStyle.NORMAL;
        // Debit-normal ledgers format the amount as not positive and others as positive.
        final String amountText = MoneyDateFormats.formatMoney(amount, !ledger.debitNormal);
        row.setCells(new String[] { "", dateStr, otherAccount, memo,
                showAccount ? account : reference, sourceDateStr, refStr,
                amountText });
        row.key = new RowKey(e);
        addRowWithValue(row, amount);
	}

    private String sourceText(final LedgerEntity e) {
        // Only Contact entities have a source date; every other type gets an empty cell.
        if (e instanceof Contact) {
            final Contact c = (Contact) e;
            return MoneyDateFormats.formatDate(c.getSourceDate());
        }
        return "";
    }
}
