/*
 * Table column that shows and edits the format string of each AmountCell row; each edit is stored
 * on the cell, and then the owning dialog's content is refreshed so its other views of the cell
 * follow.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;

class PaymentDescriptionColumn extends
        com.meltalor.swt.editors.ColumnTextEditingSupport<com.meltalor.a.editors.AmountCell> {

    final TransactionIdDialog owner;

    PaymentDescriptionColumn(TransactionIdDialog owner, ColumnViewer tableViewer,
            int style, String text, int width) {
        super(tableViewer, style, text, width);
        this.owner = owner;
    }

    protected void setValue(com.meltalor.a.editors.AmountCell amountCell, String value) {
        amountCell.setFormat(value);
        owner.refreshContent();
    }

    protected String getValue(com.meltalor.a.editors.AmountCell amountCell) {
        return amountCell.getFormat();
    }
}
