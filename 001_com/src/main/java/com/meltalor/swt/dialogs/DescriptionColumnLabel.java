/*
 * Table column for the allocation dialog whose cell text is the row's formatted date, read from
 * each element cast to ColumnValue.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.a.editors.ColumnValue;
import com.meltalor.swt.editors.ViewerColumnBase;

class DescriptionColumnLabel extends ViewerColumnBase {
    final AllocationDialog owner;
    DescriptionColumnLabel(AllocationDialog owner, ColumnViewer viewer, int style, String header, int width) {
        super(viewer, style, header, width);
        this.owner = owner;
    }
    /**
     * Every element must be a ColumnValue; any other type fails the cast here.
     */
    protected String getText(Object element) {
        ColumnValue row = (ColumnValue)element;
        return columnText(row);
    }
    protected String columnText(ColumnValue value) {
        return value.getFormattedDate();
    }
}
