/*
 * Adapts the generic text editing support to a column of ContactNameEditor rows: getText and
 * setText cast the element and forward it to readValue and writeValue, which read and write the
 * item's amount text.
 */
package com.meltalor.swt.ui;

import com.meltalor.a.editors.ContactNameEditor;
import com.meltalor.swt.editors.ColumnTextEditingSupport;

import org.eclipse.jface.viewers.ColumnViewer;

class TextColumnEditor extends ColumnTextEditingSupport {
    /**
     * Column elements must be ContactNameEditor; the column shows and edits the amount.
     */
    protected String readValue(ContactNameEditor item) {
        return item.getAmountText();
    }

    @Override protected String getText(Object element) {
        // An element of any other type throws ClassCastException.
        return readValue((ContactNameEditor) element);
    }

    protected void writeValue(ContactNameEditor item,
            String text) {
        // The text is passed on unchanged; no parsing or validation happens here.
        item.setAmountText(text);
    }

    @Override protected void setText(Object element, String text) {
        writeValue((ContactNameEditor) element, text);
    }

    TextColumnEditor(GeneralTransactionDialog owner, ColumnViewer viewer, int bounds, String key, int minWidth) {
        // viewer, bounds, key and minWidth go straight to the superclass; only owner is kept here.
        super (viewer, bounds, key, minWidth);
        this.owner = owner;
    }

    final GeneralTransactionDialog owner;
}
