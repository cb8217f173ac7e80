/*
 * Column that shows each transaction row's ID text together with the image the row supplies.
 * Elements are cast to TransactionRow, so the viewer must hold only rows. Its text colour comes
 * from ColoredColumn's bank-account dimming rule.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.ui.ImageResource;
import com.meltalor.ui.transactions.TransactionRow;

/** Column displaying an ID and its icon. */
class IdColumn extends ColoredColumn {
    IdColumn(TransactionTable parent, int boldStyle, String name, int width) {
        super(parent, boldStyle, name, width);
    }
   
    protected String getId(TransactionRow source) { return source.getIdText(); }
    protected ImageResource getTransaction(TransactionRow source) { return source.getImage(); }

    @Override
    protected ImageResource getImageSource(Object element) {
        return getTransaction((TransactionRow)element);
    } 
    
    @Override
    protected String getText2(Object element) {
        return getId((TransactionRow)element);
    }
}
