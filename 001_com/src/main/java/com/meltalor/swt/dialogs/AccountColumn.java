package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.TableViewer;

import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.ModelColumn;
import com.meltalor.ui.ItemEditor;

/**
 * The invoice dialog's "VAT" column: each line's VAT rate, picked from a smart combo.
 */
class AccountColumn extends ModelColumn {
    AccountColumn(InvoiceDialog owner, TableViewer viewer, ComboOptions options, String title, int width) {
        super(viewer, options, title, width);
        this.owner = owner;
    }

    @Override
    protected ItemEditor getModel(Object line) {
        return ((TransactionEditor2) line).getCategoryFieldValue();
    }

    private final InvoiceDialog owner;
}
