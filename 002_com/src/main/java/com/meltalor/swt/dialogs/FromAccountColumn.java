/*
 * Table column whose cell editor for each row is that row's account editor.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.widgets.ColumnOptions;
import com.meltalor.swt.dialogs.widgets.ItemColumn;
import com.meltalor.ui.Editor;
import com.meltalor.ui.model.AccountRow;

import org.eclipse.jface.viewers.TableViewer;

class FromAccountColumn extends ItemColumn {

	final GeneralTransactionDialog owner;

	FromAccountColumn(GeneralTransactionDialog owner, TableViewer viewer, ColumnOptions options, String header,
			int width) {
		super(viewer, options, header, width);
		this.owner = owner;
	}

	/**
	 * Subclasses can override this to pick a different editor from the row.
	 */
	protected Editor getAccount(AccountRow row) {
		return row.getAccountEditor();
	}

	/**
	 * Elements must be AccountRow instances, or the cast throws ClassCastException.
	 */
	@Override protected Editor getItem(Object element) {return getAccount((AccountRow)element);}

}
