package com.meltalor.swt.dialogs;

import com.meltalor.swt.editors.ViewerColumnBase;
import com.meltalor.a.editors.ColumnValue;

import org.eclipse.jface.viewers.ColumnViewer;

class AccountTextColumn extends ViewerColumnBase {
    AccountTextColumn(AllocationDialog owner, ColumnViewer viewer, int style, String title, int width) {
        super(viewer, style, title, width);
        this.dialog = owner;
    }
    /**
     * Shows each row's formatted total. getText casts every element, so the viewer input must
     * hold only ColumnValue items.
     */
    protected String describe(ColumnValue activity) {
        return activity.getFormattedTotal();
    }
    @Override
    protected String getText(Object element)
    {
        return describe((ColumnValue) element);
    }
    final AllocationDialog dialog;
}
