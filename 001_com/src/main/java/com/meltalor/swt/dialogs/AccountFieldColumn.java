/*
 * Table column whose cells read and write the amount text of each LineItemEditor row through the
 * getValue and setValue hooks of ColumnTextEditingSupport.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;

class AccountFieldColumn extends
        com.meltalor.swt.editors.ColumnTextEditingSupport<com.meltalor.a.editors.LineItemEditor> {

    final AllocationDialog owner;

    AccountFieldColumn(AllocationDialog owner, ColumnViewer tableViewer,
            int style, String text, int width) {
        super(tableViewer, style, text, width);
        this.owner = owner;
    }

    protected void setValue(com.meltalor.a.editors.LineItemEditor lineItem, String value) {
        // The edit goes straight onto the row and nothing else is refreshed here.
        lineItem.setAmountText(value);
    }

    protected String getValue(com.meltalor.a.editors.LineItemEditor lineItem) {
        return lineItem.getAmountText();
    }
}
