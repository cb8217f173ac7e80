/*
 * Read-only combo that mirrors a SelectableList. refresh rebuilds the items from model.view() and
 * selects model.getIndex(), and selections go to a PeriodSelectionHandler built with this wrapper
 * and the model.
 */
package com.meltalor.swt.dialogs;

import java.util.List;

import com.meltalor.a.editors.SelectableList;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ListComboBox {

	public ListComboBox(Composite parent, final SelectableList model) {
		Validate.notNull(model);
		this.model = model;
		
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.addSelectionListener(new PeriodSelectionHandler(this, model));
		combo.setVisibleItemCount(20);
		// Fills the combo at once, so a new box already shows the model's current state.
		refresh();
	}
	
	protected void onChange() {
		
	}
	
	public Combo getCombo() {
		return combo;
	}

	public void refresh() {
		try {
			// Redraw is paused while the items are rebuilt, and the finally block turns it back on
			// even if the model throws.
			combo.setRedraw(false);
			combo.removeAll();
			// Unchecked cast: each element of the view must be a String.
			for (final String item: (List<String>) model.view()) {
				combo.add(item);
			}
			combo.select(model.getIndex());
		} finally {
			combo.setRedraw(true);
		}
	}

	Combo combo;
	private final SelectableList model;
}
