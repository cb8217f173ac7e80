package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.swt.editors.ColumnTextEditingSupport;

/**
 * Edits the quantity of each row, which must be a TransactionEditor2, or the casts throw.
 */
class AuditValueColumn extends ColumnTextEditingSupport {
	final InvoiceDialog owner;

	AuditValueColumn(final InvoiceDialog owner, final ColumnViewer viewer, final int style, final String label,
			final int width) {
		super(viewer, style, label, width);
		this.owner = owner;
	}

	/**
	 * The text is passed to the row unparsed; any conversion is left to TransactionEditor2.
	 */
	protected void setQuantity(final TransactionEditor2 element, final String value) {
		element.setQuantity(value);
	}

	protected String getQuantity(final TransactionEditor2 element) {
		return element.getQuantity();
	}

	/**
	 * Routes generic column edits to the typed quantity hooks, so subclasses can override setQuantity
	 * and getQuantity instead.
	 */
	@Override
	protected void setText(final Object element, final String value) {
		setQuantity((TransactionEditor2) element, value);
	}

	@Override
	protected String getText(final Object element) {
		return getQuantity((TransactionEditor2) element);
	}
}
