/*
 * Action that opens a payment editor for the contact selected in the owning menu. Whether the menu
 * lists customers decides the money direction, tooltip and icons: money in for customers, money
 * out otherwise. getTarget names the selected contact, and applyTo casts its target to a contact
 * and creates the payment.
 */
package com.meltalor.reports;

import com.meltalor.actions.ObservedAction;
import com.meltalor.a.editors.MoneyDirection;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.ListenerRegistry;

class NewPaymentAction extends ObservedAction {
	final ContactMenu owner;

	NewPaymentAction(ContactMenu owner, String name, ListenerRegistry reg) {
		super(name, reg);
		this.owner = owner;
	}
	protected void createPayment(Contact2 item) {
		// Customers give MONEY_IN and every other contact type gives MONEY_OUT, matching the
		// tooltip wording.
		MoneyDirection dir = owner.isCustomer() ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT;
		PaymentEditor editor = TransactionFactory.createNew(owner.getLookup(), dir);
		// Prefills the payment's party with the contact's name before the editor is shown.
		editor.getSelectedItem().setName(item.getName());
		owner.context.handlers.getHandler(PaymentEditor.class).show(editor);
	}
	public String getDisplayName() {
		return "New Payment...";
	}
	public String getTooltip() {
		return owner.isCustomer() ? "New payment from selected customer" : "New payment to selected supplier";
	}
	@Override
	public ImageResource getToolbarIcon() {
		return ImageResource.MAC_NEW_PAYMENT;
	}
	@Override
	protected Contact2 getTarget() {
		return owner.owner.getSelectedContact();
	}
	@Override
	public ImageResource getIcon() {
		return owner.isCustomer() ? ImageResource.MONEY_IN : ImageResource.MONEY_OUT;
	}
	@Override
	public ImageResource getDisabledIcon() {
		return owner.isCustomer() ? ImageResource.MONEY_IN_DISABLED : ImageResource.MONEY_OUT_DISABLED;
	}
	@Override
	public boolean isEnabled() {
		return true;
	}
	@Override
	protected void applyTo(Object target) {
		createPayment((Contact2) target);
	}
}
