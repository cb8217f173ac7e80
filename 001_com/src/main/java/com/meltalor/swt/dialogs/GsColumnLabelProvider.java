/*
 * Viewer column whose cell text is the formatted balance of each row element, which is cast to
 * ColumnValue.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.ColumnValue;
import com.meltalor.swt.editors.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

class GsColumnLabelProvider extends ViewerColumnBase {
	GsColumnLabelProvider(final AllocationDialog outer, final ColumnViewer viewer, final int style, final String columnText,
			int columnWidth) {
		super(viewer, style, columnText, columnWidth);
		this.owner = outer;
	}

	protected String labelOf(ColumnValue value) {
		return value.getFormattedBalance();
	}

	@Override
	protected String getText(final Object element) {
		// Every element shown in this column must be a ColumnValue, or the cast throws
		// ClassCastException.
		return labelOf((ColumnValue) element);
	}

	final AllocationDialog owner;
}
