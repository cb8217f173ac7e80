/*
 * When the VAT period composite's year field loses focus, pushes its text into the given
 * YearMonthSelector and then refreshes the composite, so the display follows the model's year.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.YearMonthSelector;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class TemplateFocusListener extends FocusAdapter {
	final YearMonthSelector selector;
	final VatPeriodComposite owner;

	TemplateFocusListener(VatPeriodComposite owner, YearMonthSelector selector) {
		this.owner = owner;
		this.selector = selector;
	}

	public void focusLost(FocusEvent e) {
		// Push our value into the model
		selector.setYear(owner.yearText.getText());
		// Force a refresh
		owner.refresh();
	}
}
