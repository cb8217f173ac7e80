/*
 * Editable table column that shows and edits each row's amount text. Subclasses can override
 * getAmount and setAmount to change how a row maps to the text.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.dialogs.widgets.EditableColumn;
import com.meltalor.ui.model.AccountRow;

import org.eclipse.jface.viewers.ColumnViewer;

class AmountColumn extends EditableColumn {

	final GeneralTransactionDialog owner;

	AmountColumn(GeneralTransactionDialog owner, ColumnViewer viewer, int alignment, String header, int width) {
		super(viewer, alignment, header, width);
		this.owner = owner;
	}

	protected String getAmount(AccountRow row) {
		return row.getAmountText();
	}

	protected void setAmount(AccountRow row, String input) {
		row.setAmountText(input);
	}

	/**
	 * Elements must be AccountRow instances, or the cast throws ClassCastException.
	 */
	@Override protected void setValue(Object element, String value) {setAmount((AccountRow)element, value);}

	@Override protected String getText(Object element) {return getAmount((AccountRow)element);}

}
