/*
 * Binds the balance text of each LineEditModel row to an editable column of the opening balance
 * table. The base class routes cell reads and writes through getText and setText.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.editors.ColumnTextEditingSupport;
import com.meltalor.a.editors.LineEditModel;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Text editing support for the balance field of a LineEditModel row (ColumnEditor edits the date).
 */
class StringValueColumn extends ColumnTextEditingSupport {

    final OpeningBalanceDialog owner;

    StringValueColumn(OpeningBalanceDialog owner, ColumnViewer viewer, int style, String text, int width) {
        super(viewer, style, text, width);
        this.owner = owner;
    }

    /**
     * Rows must be LineEditModel instances or the cast fails, and the base class redraws the row
     * after this write.
     */
    @Override
    protected void setText(Object element, String text) {
        ((LineEditModel) element).setBalance(text);
    }

    @Override
    protected String getText(Object element) {
        return ((LineEditModel) element).getBalance();
    }

}
