/*
 * Menu action that prints for the contact selected in the owning contact menu, offered only when
 * that contact is a customer. Printing hands the stored report template to the context's PRINT
 * command, which is cast to a ReportConsumer.
 */
package com.meltalor.reports;

import com.meltalor.actions.ObservedAction;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.ui.ImageResource;
import com.meltalor.util.ListenerRegistry;

class CustomerPrintAction extends ObservedAction {
	final ReportTemplate printer;
	final ContactMenu owner;

	CustomerPrintAction(ContactMenu owner, String name, ListenerRegistry reg, ReportTemplate printer) {
		super(name, reg);
		this.owner = owner;
		this.printer = printer;
	}
	protected void printCustomer(Contact2 item) {
		((ReportConsumer) owner.context.commands.get(PrintExportOption.PRINT)).accept(printer);
	}
	@Override
	protected Contact2 getTarget() {
		return owner.owner.getSelectedContact();
	}
	@Override
	public boolean isAvailable() {
		// The super check runs first, and the selected contact is read only when that check
		// passes.
		return super.isAvailable() && getTarget().getContactType() == ContactType.CUSTOMER;
	}
	@Override
	public ImageResource getIcon() {
		return ImageResource.PRINT;
	}
	@Override
	protected void applyTo(Object target) {
		printCustomer((Contact2) target);
	}
}
