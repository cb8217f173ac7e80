/*
 * Column showing each transaction row's party text, coloured by ColoredColumn's bank-account rule.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.ui.transactions.TransactionRow;

class PartyColumn extends ColoredColumn {
    PartyColumn(TransactionTable parent, int style, String name, int width) {
        super(parent, style, name, width);
    }

    protected String getParty(TransactionRow source) { return source.getParty(); }

    @Override
    protected String getText2(Object element) {
        return getParty((TransactionRow)element);
    }

}
