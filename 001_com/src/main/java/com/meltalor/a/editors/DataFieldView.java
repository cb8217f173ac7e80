package com.meltalor.a.editors;

import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.ui.Formats;

import java.util.List;

public class DataFieldView {
    final TransactionDocument dataField;

    public final String getName() {
        return dataField.getUserName();
    }

    /**
     * The formatted value is the document's date, not an amount.
     */
    public final String getFormattedValue() {
        return Formats.formatTimestamp(dataField.getDate());
    }

    public final String getDescription() {
        return dataField.getDescription();
    }

    /**
     * Each call returns a new list backed by this view.
     */
    public final List getItems() {
        return new TransactionRowList(this);
    }

    public DataFieldView(TransactionDocument dataField) {
        this.dataField = dataField;
    }
}
