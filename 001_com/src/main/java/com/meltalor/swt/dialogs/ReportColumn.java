package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.swt.editors.ColumnTextEditingSupport;

/**
 * The invoice dialog's optional "VAT Amount" column, inserted at a given position when VAT is
 * entered per line: each line's VAT amount (its memo text), edited in place.
 */
class ReportColumn extends ColumnTextEditingSupport<TransactionEditor2> {
    ReportColumn(InvoiceDialog owner, ColumnViewer viewer, int style, int colNumber, String text, int width) {
        super(viewer, new TextCellEditor((Composite) viewer.getControl(), style), colNumber, text, width);
        this.owner = owner;
    }

    @Override
    protected String getValue(TransactionEditor2 line) {
        return line.getVatAmount();
    }

    @Override
    protected void setValue(TransactionEditor2 line, String value) {
        line.setVatAmount(value);
    }

    private final InvoiceDialog owner;
}
