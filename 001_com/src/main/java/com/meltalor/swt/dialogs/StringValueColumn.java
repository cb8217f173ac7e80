package com.meltalor.swt.dialogs;

import com.meltalor.swt.editors.ColumnTextEditingSupport;
import com.meltalor.a.editors.LineEditModel;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Text editing support for the balance field of a LineEditModel row (ColumnEditor edits the date).
 */
class StringValueColumn extends ColumnTextEditingSupport {

    final OpeningBalanceDialog owner;

    StringValueColumn(OpeningBalanceDialog _owner, ColumnViewer _viewer, int _column, String _initialValue, int _control) {
        super(_viewer, _column, _initialValue, _control);
        this.owner = _owner;
    }

    @Override
    protected void setText2(Object element, String text) {
        ((LineEditModel) element).setBalance(text);
    }

    @Override
    protected String getText2(Object element) {
        return ((LineEditModel) element).getBalance();
    }

}
