/*
 * Viewer column whose cell text is the row element cast to AmountCell and formatted by its
 * formatLabel.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.AmountCell;
import com.meltalor.swt.editors.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

class CyColumnLabelProvider extends ViewerColumnBase {

	CyColumnLabelProvider(final TransactionIdDialog dialog, final ColumnViewer viewer, final int style,
			final String columnText, final int columnWidth) {
		super(viewer, style, columnText, columnWidth);
		this.owner = dialog;
	}

	protected String labelOf(AmountCell cell) {
		return cell.formatLabel();
	}

	@Override
	protected String getText(Object element) {
		// Every element shown in this column must be an AmountCell, or the cast throws
		// ClassCastException.
		return labelOf((AmountCell) element);
	}

	final TransactionIdDialog owner;
}
