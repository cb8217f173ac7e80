package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;
import com.meltalor.a.editors.ColumnValue;
import com.meltalor.swt.editors.ViewerColumnBase;

/**
 * The first column of the allocation dialog's document table: each document's number. Its header
 * is set from the allocation model ("Invoice No." or "Credit Note No.").
 */
class DescriptionColumn extends ViewerColumnBase {
    DescriptionColumn(AllocationDialog owner, ColumnViewer viewer, int style, String text, int width) {
        super(viewer, style, text, width);
        this.owner = owner;
    }

    @Override
    protected String getText(Object element) {
        return ((ColumnValue) element).getItem().getCustomerReference();
    }

    private final AllocationDialog owner;
}
