/*
 * One list row for a journal document, holding text drawn from the document and amounts taken from
 * its postings to one account. formatColumn maps each supported column to a getter. The debit and
 * credit texts sum the journal's lines posted to taxType and show that sum in one of the two by
 * its sign. The tax text formats the given allocation, and isMatched asks the LedgerFacade whether
 * taxType applies to this row's journal.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.document.LedgerFacade;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.Formats;

import java.util.Iterator;

import org.apache.commons.lang.Validate;

public final class TransactionRow
extends ListItem {

    /**
     * May be null, which gives an empty tax text.
     */
    private final Amount allocation;
    private final MoneyAccount taxType;
    private final LedgerFacade lineKind;

    /**
     * tax and operation must be non-null or Validate throws IllegalArgumentException; allocation
     * is not checked.
     */
    public TransactionRow(DocumentBase journal, Amount allocation, MoneyAccount tax, LedgerFacade operation) {
        super(journal);
        Validate.notNull(tax);
        Validate.notNull(operation);
        lineKind = operation;
        taxType = tax;
        this.allocation = allocation;
    }

    @Override
    public String formatColumn(ColumnSpec column) {
        // Any column not listed here throws IllegalArgumentException, so each column shown in a
        // list of these rows needs a branch.
        if (column == ColumnSpec.ID_PLAIN) {
            return getDescription();
        }
        if (column == ColumnSpec.DATE_PLAIN) {
            return getAccountName();
        }
        if (column == ColumnSpec.MEMO) {
            return getAccountCode();
        }
        if (column == ColumnSpec.DEBIT_WIDE) {
            return getCreditText();
        }
        if (column == ColumnSpec.CREDIT_WIDE) {
            return getDebitText();
        }
        if (column == ColumnSpec.BALANCE) {
            return getTaxText();
        }
        throw new IllegalArgumentException("Unexpected column: " + column);
    }

    public String getTaxText() {
        return formatTax(taxType, allocation);
    }

    @Override
    public boolean isCredit() {
        return false;
    }

    public String getDebitText() {
        return formatAmount(journal, taxType, true);
    }

    public String getCreditText() {
        return formatAmount(journal, taxType, false);
    }

    public String getAccountCode() {
        return journal.getNumber();
    }

    public String getAccountName() {
        return Formats.formatDate(journal.getDate());
    }

    public String getDescription() {
        return journal.getDescription();
    }

    public ImageResource getColumnModel() {
        return findIcon(journal);
    }

    private String formatTax(MoneyAccount account, Amount tax) {
        if (tax == null) {
            return "";
        }
        // The display sign follows whether taxType's classification is credit-normal.
        return Formats.formatMoney(tax, account.getClassification().isCreditNormal());
    }

    private String formatAmount(DocumentBase book, MoneyAccount account, boolean isCredit) {
        Amount allocated = sumAllocations(book, account);
        // Each sum shows in exactly one of the two texts. If the postings sum to 120, getDebitText
        // (isCredit true) formats it and getCreditText gives ""; if they sum to -50, getDebitText
        // gives "" and getCreditText formats -50.
        if (isCredit == allocated.isNonNegative()) {
            return Formats.formatMoney(allocated, allocated.isNonNegative());
        }
        else {
            return "";
        }
    }

    private Amount sumAllocations(DocumentBase entry, MoneyAccount account) {
        Amount m = Amount.ZERO;
        for (Iterator i = entry.getLines().iterator(); i.hasNext();) {
            Posting cu = (Posting) i.next();
            // Lines are matched by account identity, not equality; with no matching lines the sum
            // stays ZERO, which counts as non-negative.
            if (cu.getAccount() != account) {
                continue;
            }
            m = m.add(cu.getAmount());
        }
        return m;
    }

    public boolean isMatched() {
        return lineKind.isApplicable(taxType, this.getJournal());
    }
}
