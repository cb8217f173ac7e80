/*
 * Forwards each VatTreatment event to the editor reached through owner.owner: it applies the
 * treatment first, then refreshes that editor.
 */
package com.meltalor.a.editors;

import com.meltalor.ledger2.VatTreatment;
import com.meltalor.util.Listener2;

class AccountChangeListener implements Listener2
{
	final EditVatTreatmentAction owner;

	AccountChangeListener(EditVatTreatmentAction owner){
		this.owner = owner;
	}

	public void onEvent(VatTreatment t)
	{
		owner.owner.applyTreatment(t);
		owner.owner.refreshEditor();
	}

	public void onEvent(Object o){
		onEvent((VatTreatment)o);
	}
}
