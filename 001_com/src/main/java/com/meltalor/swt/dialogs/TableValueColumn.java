/*
 * Table column whose cell editor for each row is the payee field of that row's TransactionEditor2,
 * so every row element must be a TransactionEditor2.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.ItemEditor;
import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.ModelColumn;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Table column showing the payee field.
 */
class TableValueColumn extends ModelColumn {

	TableValueColumn(final InvoiceDialog dialog,
			final TableViewer viewer, final ComboOptions style, final String name, final int width) {
		super(viewer, style, name, width);
		owner = dialog;
	}

	protected ItemEditor getRecordValue(final TransactionEditor2 source) {
		return source.getPayeeField();
	}
	@Override
	protected ItemEditor getModel(final Object source) {
		// A row of any other type throws ClassCastException here.
		return getRecordValue((TransactionEditor2) source);
	}

	final InvoiceDialog owner;
}
