/*
 * Text column that edits the line total of each row: the viewer's getText and setText calls are
 * cast to TransactionEditor2 and routed through two protected accessors, which call getTotal and
 * setTotal on the row.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.swt.editors.ColumnTextEditingSupport;

/**
 * Column that reads and writes each row's line total. Rows must be TransactionEditor2, or the casts
 * throw ClassCastException.
 */
class EditableColumn extends ColumnTextEditingSupport {
    EditableColumn(InvoiceDialog owner, ColumnViewer viewer, int style, String text, int width) {
        super(viewer, style, text, width);
        this.owner = owner;
    }

    /**
     * Both accessors are protected, so a subclass can change how the total is stored or shown
     * without touching the casting overrides below.
     */
    protected void setLineTotal(TransactionEditor2 item, String value) {
        item.setTotal(value);
    }

    protected String getLineTotal(TransactionEditor2 item) {
        return item.getTotal();
    }
    @Override
    protected void setText(Object element, String value) {
        setLineTotal((TransactionEditor2) element, value);
    }
    @Override
    protected String getText(Object element) {
        return getLineTotal((TransactionEditor2) element);
    }

    private final InvoiceDialog owner;
}
