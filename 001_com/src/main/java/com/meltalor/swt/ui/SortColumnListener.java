package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.RowCheckCallback;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A click on a column header asks for that column to be sorted: descending when it is already the
 * ascending sort column, otherwise ascending.
 */
class SortColumnListener extends SelectionAdapter {
	final Table table;
	final RowCheckCallback callback;

	SortColumnListener(Table table, RowCheckCallback callback) {
		this.table = table;
		this.callback = callback;
	}

	public void widgetSelected(SelectionEvent event) {
		TableColumn column = (TableColumn) event.widget;
		boolean ascending = !(table.getSortColumn() == column && table.getSortDirection() == SWT.UP);
		callback.onSortRequested(table.indexOf(column), ascending);
	}
}
