/*
 * Checks the applied amounts in a FormModel's rows for one kind of problem and returns the message
 * for the first row that fails, or null. One instance is built per kind, so format, sign and
 * balance problems are reported separately, the first two as errors and the last as a warning.
 */
package com.meltalor.a.editors;

import java.util.Iterator;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ui.Formats;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;
import com.meltalor.ui.Provider;

/**
 * The allocation table's row checks (FormModel): an amount applied must be a valid amount, on
 * the document's side, and (a warning) no more than the amount open on it. The first row that
 * fails is reported.
 */
class AllocationRowCheck implements Provider {

    /**
     * Selects the test getRoot runs; any other value passes every row, so getRoot returns null.
     */
    static final int FORMAT = 0, SIGN = 1, BALANCE = 2;

    final FormModel allocations;

    final int kind;

    AllocationRowCheck(FormModel allocations, int kind) {
        this.allocations = allocations;
        this.kind = kind;
    }

    public StatusMessage getRoot() {
        for (Iterator i = allocations.items.iterator(); i.hasNext();) {
            PaidItem item = (PaidItem) i.next();
            String text = allocations.getText(item);
            // Rows left blank are not allocations and are never reported.
            if (text.trim().equals(""))
                continue;
            Amount amount = allocations.amountOf(item);
            String row = allocations.documentLabel() + " " + item.getDescription();
            if (kind == FORMAT && amount == null)
                return new StatusMessage("Invalid amount applied to " + row + ": '" + text + "'", Severity.ERROR);
            // An unparseable amount is reported only by FORMAT; the other kinds skip the row.
            if (amount == null)
                continue;
            // Zero always passes; otherwise a non-negative amount is required exactly when
            // isCustomer is true, so -5 fails on the customer side and +5 on the other.
            if (kind == SIGN && !amount.isZero() && amount.isNonNegative() != allocations.isCustomer())
                return new StatusMessage("Amount applied to " + row + " must be positive", Severity.ERROR);
            Amount open = allocations.settings.accountFor(item);
            // Both amounts go through signedValue with the same side flag; if that yields 120
            // applied against 100 open, the warning is returned, while equal values pass.
            if (kind == BALANCE && amount.signedValue(allocations.isCustomer())
                    .compareTo(open.signedValue(allocations.isCustomer())) > 0)
                return new StatusMessage("Amount applied to " + row + " is more than its balance of "
                        + Formats.formatMoney(open, allocations.isCustomer()), Severity.WARNING);
        }
        return null;
    }
}
