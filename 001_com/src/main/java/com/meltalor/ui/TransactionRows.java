package com.meltalor.ui;

import com.meltalor.invoicing.TransactionDocument;

import java.util.AbstractList;

/**
 * The rows of the user activity table: one RowColumnSource per recorded change, in the model's
 * order (the latest first), read afresh on each call.
 */
class TransactionRows extends AbstractList {
    final TransactionTableModel model;

    TransactionRows(TransactionTableModel model) {
        this.model = model;
    }

    @Override
    public Object get(int index) {
        return new RowColumnSource(this, (TransactionDocument) model.getTransactions().get(index));
    }

    @Override
    public int size() {
        return model.getTransactions().size();
    }
}
