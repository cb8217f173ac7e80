/*
 * Table selection view in which a default selection on a row, such as double-click or Enter,
 * confirms the owning JobDepartmentDialog through its okPressed.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.SelectableList;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

class ClickableRowAction extends TableSelectionView {
	ClickableRowAction(final JobDepartmentDialog outer, final Composite parent, final SelectableList model) {
		super(parent, model);
		this.owner = outer;
	}
	@Override
	protected void onDefaultSelect(SelectionEvent arg0) {
		owner.okPressed();
	}
	final JobDepartmentDialog owner;
}
