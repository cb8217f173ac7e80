/*
 * Builds the action panel for one contact type, customer or supplier, taken from an
 * AccountSelection. The constructor registers the new, edit, delete, show-related, invoice and
 * payment actions, and the print and email statement actions for customers only. Most of these
 * actions share the selection's view-changed source and follow the selection through it. The
 * constructor then installs a listener for selection counts. The report helpers assemble the
 * balance report group, and getTitle shows the item count with the selection text.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.AccountSelection;
import com.meltalor.ui.ActionCommand;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.actions.BaseAction;
import com.meltalor.actions.PrintOption;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.ReportGroup;
import com.meltalor.util.EventSource;
import com.meltalor.util.Listener2;

import java.text.MessageFormat;

import org.apache.commons.lang.Validate;

public class ContactActions extends Panel {
	

   	/**
   	 * Supplies the contact type, the document, the item list and the selection; every action
   	 * reaches them through this field.
   	 */
   	final AccountSelection registry;
	
	public ContactActions(AccountSelection registry, ValidatedSetup app ) {
		// The panel name is the type label plus "s", and the icon key comes from titleFor, so any
		// type other than customer or supplier throws here.
		super( app, pluralName(registry), titleFor(registry.getAccount()) );
		Validate.notNull(registry);
		this.registry = registry;
		registerAction( ActionCommand.NEW_CONTACT,
				createNewContactAction());
		// Edit
		registerAction( ActionCommand.EDIT,
				createEditAction());
		registerAction( ActionCommand.DELETE,
				createDeleteAction());
		// Related
		registerAction( ActionCommand.SHOW_RELATED,
				createShowRelatedAction());
		registerAction(ActionCommand.INVOICE_FOR_SELECTED_CONTACT,
				createInvoiceAction());
		// Payment from, payment to
		registerAction(ActionCommand.PAYMENT_FOR_SELECTED_CONTACT,
				createNewPaymentAction());

		// Statement, email
		if (registry.getAccount() == ContactType.CUSTOMER) {
			registerAction(
					ActionCommand.PRINT_STATEMENT,
					createStatementAction( PrintOption.PRINT ));
			registerAction(
					ActionCommand.EMAIL_STATEMENT,
					createStatementAction( PrintOption.EMAIL ));
		}
		installSelectionListener();
	}

	private void installSelectionListener() {
		Listener2 selectionListener = new SelectionCountListener(this);
		// The listener ignores its argument and reads the selected indexes itself, so null is
		// enough to set the initial state before any event arrives.
		selectionListener.onEvent(null); // initialize
		registry.getViewChanged().addListener(selectionListener);
	}

	private BaseAction createStatementAction(PrintOption descriptor) {
		// The name is empty here; the statement action builds its own from the option's menu text
		// and the selection count.
		return new StatementAction( this, "", registry.getViewChanged(), descriptor );
	}

	private static String pluralName(AccountSelection reg) {
		// A plain plural: a label of Supplier gives Suppliers.
		return reg.getAccount().label + "s";
	}

	private BaseAction createNewContactAction() {
		return new NewContactAction( this, getEntityName() );
	}

	/**
	 * Suppliers get a group holding only the ledger-wide contact report; customers also get a
	 * statement report chosen by filterBank.
	 */
	ReportGroup createBalanceReport( final boolean filterBank) {
		final Document descriptor = registry.getService();
		SupplierReport lederReport = new SupplierReport(this, descriptor);
		if (getContactType() == ContactType.SUPPLIER)
			return ReportGroup.of(registry.getService(), lederReport);
		return ReportGroup.of( descriptor, lederReport, createReportDescriptor(filterBank) );
	}
	final BaseReport createReportDescriptor( final boolean filterBank) {
		// true gives a CustomerStatementsMenu over the registry, false a CustomerStatementReport
		// for the single selected customer of this panel.
		if (filterBank)
			return new CustomerStatementsMenu( getRegistry() );
		return new CustomerStatementReport( this );
	}
	private BaseAction createNewPaymentAction() {
		// Any type that is not a customer gets the supplier wording.
		final String name = isCustomer() 
			? "Payment From Selected Customer"
			: "Payment To Selected Supplier";
		return new NewPaymentAction( this, name, registry.getViewChanged() );
	}

	DialogRegistry findRegistryEntry(final Class class1) {
		final Document document = registry.getService();
		return app.findEntry( document, class1  );
	}

	private BaseAction createShowRelatedAction() {
		return new ShowRelatedAction(this, "&Show Related Transactions", registry.getViewChanged());
	}

	private BaseAction createDeleteAction() {
		return new DeleteSelectedAction(this, "&Delete", registry.getViewChanged());
	}

	private BaseAction createInvoiceAction() {
		String string = "Invoice For Selected " + getEntityName();
		return new NewInvoiceAction( this, string, registry.getViewChanged() );
	}

	protected boolean isCustomer() {
		return getContactType() == ContactType.CUSTOMER;
	}

	private BaseAction createEditAction() {
		return new EditInvoiceItem( this, "&Edit Selected " + getEntityName() + "...", registry.getViewChanged() );
	}
	public AccountSelection getRegistry() {
		return registry;
	}

	@Override
	public String getTitle() {
		// Counts every item in the list, not only the selected ones.
		final Integer total = new Integer( registry.getItems().size() );
		String entityName = getEntityName();
		// With label Item, a count of 0 gives "0 Items", 1 gives "1 Item" and 5 gives "5 Items".
		// The padded balance text follows, passed as an argument, not appended to the pattern.
		final String format = "{0,choice,0#0 {1}s|1#1 {1}|1<{0} {1}s}          Total Balance: {2}";
		return MessageFormat.format( format, total, entityName, registry.getSelectionText());
	}
	@Override
	public EventSource createModel() {
		return registry.getSelectionChanged();
	}

	public String getEntityName() {
		return getContactType().label;
	}

	public ContactType getContactType() {
		return registry.getAccount();
	}

	static IconKey titleFor(ContactType type) {
		// Maps the type to an icon key; any type other than CUSTOMER or SUPPLIER throws a
		// RuntimeException, and the constructor reaches this first.
		switch (type) {
		case CUSTOMER: return IconKey.CUSTOMER;
		case SUPPLIER: return IconKey.SUPPLIER;
		default: throw new RuntimeException("Unknown type: " + type);
		}
	}
}
