/*
 * Balance column of a transaction table: it shows each row's balance text. For bank accounts it
 * draws every row in the colour given at construction; otherwise it uses ColoredColumn's dimming
 * rule.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.ui.transactions.TransactionListModel;
import com.meltalor.ui.transactions.TransactionRow;

import org.eclipse.swt.graphics.Color;

class BalanceColumn extends ColoredColumn {
    final TransactionListModel model;
    final Color highlightColor;
    
    BalanceColumn(TransactionTable parent, int style, String title, 
            int width, TransactionListModel model, Color lineColor) {
        super(parent, style, title, width);
        this.model = model;
        // TransactionTable passes its lineColor here, so this field is not the table's own
        // highlightColor.
        this.highlightColor = lineColor;
    }

    protected String getBalanceText(TransactionRow source) { return source.getBalanceText(); }
    
    @Override
    protected Color getRowColor(TransactionRow row) {
        return model.isBankAccount() ? highlightColor : super.getRowColor(row);
    }

    @Override
    protected String getText2(Object element) {
        return getBalanceText((TransactionRow)element);
    }
    
    @Override
    protected Color getForeground(Object element) {
        return getRowColor((TransactionRow)element) ;
    }
}
