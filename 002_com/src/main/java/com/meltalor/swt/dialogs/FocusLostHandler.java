/*
 * Writes the amount text into the model when the field loses focus.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusLostHandler extends FocusAdapter {

	final GeneralTransactionDialog owner;

	FocusLostHandler(GeneralTransactionDialog owner) {this.owner = owner;}

	@Override public void focusLost(FocusEvent e) {
		// Focus lost while controls are shown or hidden is ignored.
		if(owner.updating) return;
		owner.model.setAmount(owner.amountText.getText());
	}

}
