package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.a.editors.ColumnValue;
import com.meltalor.swt.editors.ViewerColumnBase;

/**
 * Text column for ColumnValue rows. Any other element type makes the cast in getText throw
 * ClassCastException.
 */
class LabelColumn extends ViewerColumnBase {
    LabelColumn(AllocationDialog owner, ColumnViewer viewer, int style, String text, int width) {
        super(viewer, style, text, width);
        this.owner = owner;
    }

    protected String getDisplayText(ColumnValue item) {
        return item.getFormattedDisplay();
    }
    @Override
    protected String getText(Object element) {
        return getDisplayText((ColumnValue) element);
    }

    private final AllocationDialog owner;
}
