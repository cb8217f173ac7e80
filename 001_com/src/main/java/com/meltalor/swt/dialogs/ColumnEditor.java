/*
 * Edits the date text of each LineEditModel row in a column viewer. The viewer's getText and
 * setText calls pass through getFieldValue and setFieldValue.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.editors.ColumnTextEditingSupport;
import com.meltalor.a.editors.LineEditModel;

import org.eclipse.jface.viewers.ColumnViewer;

class ColumnEditor extends ColumnTextEditingSupport {

    final OpeningBalanceDialog owner;

    ColumnEditor(OpeningBalanceDialog owner, ColumnViewer viewer, int style, String text, int width) {
        super(viewer, style, text, width);
        this.owner = owner;
    }

    protected void setFieldValue(LineEditModel model, String text) {
        model.setDate(text);
    }

    protected String getFieldValue(LineEditModel model) {
        return model.getDate();
    }

    @Override
    protected void setText(Object element, String text) {
        // Elements must be LineEditModel instances; any other type fails the cast with a
        // ClassCastException.
        setFieldValue((LineEditModel) element, text);
    }

    @Override
    protected String getText(Object element) {
        return getFieldValue((LineEditModel) element);
    }

}
