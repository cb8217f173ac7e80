/*
 * Base for transaction-table columns that colour their text. In a bank-account model, rows the
 * model reports as unchecked use the owning table's dim colour, and all other rows fall back to
 * the inherited foreground. Subclasses reuse getRowColor to layer their own rules on top.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.swt.editors.ViewerColumnBase;
import com.meltalor.ui.transactions.TransactionRow;

import org.eclipse.swt.graphics.Color;

abstract class ColoredColumn extends ViewerColumnBase {
    final TransactionTable owner;
    
    public ColoredColumn(TransactionTable parent, int style, String title, int width) {
        super(parent.viewer, style, title, width);
        this.owner = parent;
    }
    
    protected Color getRowColor(TransactionRow row) {
        return owner.model.isBankAccount() && !owner.model.isChecked(row) ? 
                owner.dimColor : super.getForeground(row);
    }

    @Override
    protected Color getForeground(Object element) {
        return getRowColor((TransactionRow)element);
    }
    
}
