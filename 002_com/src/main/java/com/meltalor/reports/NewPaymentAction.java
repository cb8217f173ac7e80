/*
 * Starts a payment for the contact selected in the owning panel. The direction follows the panel's
 * type: customers get money in, and any other type gets money out, in the icons, the tooltip and
 * the dialog alike. On selection it finds the TransactionDialog entry for the current document and
 * creates the dialog for that direction. It then fills the contact from the selected contact's
 * phone value and opens the dialog.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;
import com.meltalor.actions.SelectionAction;
import com.meltalor.ui.dialogs.MoneyDirection;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.ui.dialogs.TransactionDialogFactory;
import com.meltalor.util.EventSource;

class NewPaymentAction extends SelectionAction<Contact2> {
		final ContactActions owner;
		NewPaymentAction( final ContactActions owner, final String name, final EventSource model ) {
			super( name, model );
			this.owner = owner;
        }

		@Override
		public IconKey getIcon() {
			// The icon, large icon and tooltip all switch on isCustomer, so a supplier panel shows
			// the money-out variants.
			return owner.isCustomer() ? IconKey.MONEY_IN : IconKey.MONEY_OUT;
        }

		@Override
		public IconKey getLargeIcon() {
			return owner.isCustomer() ? IconKey.MONEY_IN_LARGE : IconKey.MONEY_OUT_LARGE;
        }

		@Override
		public IconKey getSmallIcon() {
			return IconKey.PAYMENT_SMALL;
        }

		@Override
        public String getLabel() {
			return "New Payment...";
        }

		@Override
        protected Contact2 getSelection() {
			return owner.registry.getSelectedItem();
        }

		@Override
        protected void onSelected( final Contact2 t ) {
			final MoneyDirection type = owner.isCustomer() ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT;
			final DialogRegistry registry = owner.findRegistryEntry( TransactionDialog.class );
			TransactionDialog dialog = TransactionDialogFactory.create(registry, type);
			// The form receives the contact's getPhone value, not the Contact2 object.
			dialog.getForm().setContact(t.getPhone());
			owner.app.views.getHandler( TransactionDialog.class ).open( dialog );
        }

		@Override
		public boolean isCreation() {
			return true;
        }

		@Override
        public String getTooltip() {
			return owner.isCustomer() ? "New payment from selected customer" : "New payment to selected supplier";
        }
    }
