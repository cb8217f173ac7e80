package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.swt.editors.ColumnTextEditingSupport;

/**
 * The invoice dialog's "Unit Price" column: each line's price (its balance text), edited in place.
 */
class BdEditingColumn extends ColumnTextEditingSupport<TransactionEditor2> {
    BdEditingColumn(InvoiceDialog owner, ColumnViewer viewer, int style, String text, int width) {
        super(viewer, style, text, width);
        this.owner = owner;
    }

    @Override
    protected String getValue(TransactionEditor2 line) {
        return line.getUnitPrice();
    }

    @Override
    protected void setValue(TransactionEditor2 line, String value) {
        line.setUnitPrice(value);
    }

    private final InvoiceDialog owner;
}
