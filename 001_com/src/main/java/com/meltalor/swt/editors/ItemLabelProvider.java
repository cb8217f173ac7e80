package com.meltalor.swt.editors;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of a ViewerColumnBase: each cell's text, image, colour and font come from the
 * column's hooks for the row.
 */
class ItemLabelProvider extends ColumnLabelProvider {
    final ViewerColumnBase column;

    ItemLabelProvider(ViewerColumnBase column) {
        this.column = column;
    }

    @Override
    public String getText(Object element) {
        return column.getLabelText(element);
    }

    @Override
    public Image getImage(Object element) {
        return column.getImage(element);
    }

    @Override
    public Color getForeground(Object element) {
        return column.getForeground(element);
    }

    @Override
    public Font getFont(Object element) {
        return column.getFont(element);
    }
}
