/*
 * Text editing column for AllocationDialog that reads and writes each row's ColumnValue value as a
 * plain string.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.editors.ColumnTextEditingSupport;
import com.meltalor.a.editors.ColumnValue;
import org.eclipse.jface.viewers.ColumnViewer;

class NameColumn extends ColumnTextEditingSupport {

    NameColumn(
	    AllocationDialog owner,
	    ColumnViewer viewer, int style,
            String text, int width) {
        super(viewer, style, text, width);
        this.owner = owner;
    }

    protected void setAmountApplied(ColumnValue element, final String text) {
        element.setValue(text);
    }

    protected String getAmountApplied(ColumnValue element) {
        return element.getValue();
    }

    /**
     * Entry point from ColumnTextEditingSupport; the row is cast to ColumnValue and the typed text
     * is stored unchanged through setAmountApplied.
     */
    @Override
    protected void setText(Object element, String text) {
        setAmountApplied((ColumnValue)element, text);
    }

    @Override
    protected String getText(Object element) {
        return getAmountApplied((ColumnValue)element);
    }
    
    private final AllocationDialog owner;
}
