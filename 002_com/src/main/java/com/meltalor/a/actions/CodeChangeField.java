/*
 * Lookup field whose name change recalculates the parent's VAT table. It then passes the old and
 * new text, each parsed as a tax rate, to the table's rate change handler, and finally runs the
 * table's change callback.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.LookupHost;
import com.meltalor.ui.MoneyDateFormats;

class CodeChangeField extends LookupHost {
    /** Handles change. */
    @Override
    protected void onNameChanged(String oldName, String newName) {
        // Recalculation runs before the handler, so the handler is called after the table has been
        // recalculated.
        parent.table.recalculate();
        TaxRate one = MoneyDateFormats.tryParseRate(oldName);
        TaxRate two = MoneyDateFormats.tryParseRate(newName);
        parent.table.rateChangeHandler.accept(one, two);
        // Notify that a change occurred.
        parent.table.onChange.run();
    }

    CodeChangeField(VatFormHost parent, String source, VatLineContext owner) {
        super(source);
        this.parent = parent;
        this.owner = owner;
    }

    final VatFormHost parent;
    final VatLineContext owner;
}
