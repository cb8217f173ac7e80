package com.meltalor.a.actions;

import com.meltalor.ui.ItemSource;
import com.meltalor.ui.StatusMessage;

class VatLineRow implements ItemSource {
    VatLineRow(VatFormHost parent, VatLineContext owner, int lineNumber) {
        this.parent = parent;
        this.owner = owner;
        this.lineNumber = lineNumber;
    }

    /** Returns message source. */
    public StatusMessage getSource() {
        // A new cell is built on every call, labelled with this line, e.g. "VAT on Line 3", and
        // given the table's current line count.
        return new VatSummaryCell(this 
            , "VAT on Line " + lineNumber
            , parent.getTable().getLineCount()).getSource();
    }

    final int lineNumber;
    final VatLineContext owner;
    final VatFormHost parent;
}
