/*
 * Gives a table column its cell text: the name of the owner of the row's model, with line breaks
 * replaced by a separator so each row stays on one line.
 */
package com.meltalor.swt.editors;

import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Shows the name of each row's item on one line.
 */
class TextLabelProvider extends ColumnLabelProvider {
    final ModelColumn column;
    final ComboOptions options;

    TextLabelProvider(ModelColumn column, ComboOptions options) {
        this.column = column;
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String getText(Object element) {
        String name = column.getModel(element).getOwner().getName();
        // A missing name shows as an empty cell instead of reaching the separator helper as null.
        return name == null ? "" : WidgetUtils.replaceLineBreaksWithSeparator(name);
    }
}
