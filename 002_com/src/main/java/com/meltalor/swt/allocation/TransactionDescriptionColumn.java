/*
 * Table column that shows each transaction's description: getText casts the row element to
 * TransactionItem and returns describe, which subclasses can override to change the text.
 */
package com.meltalor.swt.allocation;

import com.meltalor.ui.actions.TransactionItem;
import com.meltalor.swt.dialogs.controls.ColumnBase;
import org.eclipse.jface.viewers.ColumnViewer;

class TransactionDescriptionColumn extends ColumnBase {

    final AllocationPanel owner;

    TransactionDescriptionColumn(AllocationPanel owner, ColumnViewer tv, int width, String title, int style) {
        super(tv, width, title, style);
        this.owner = owner;
    }

    protected String describe(TransactionItem item) {
        return item.getDescription();
    }

    @Override
    protected String getText(Object element) {
        return describe((TransactionItem) element);
    }

}
