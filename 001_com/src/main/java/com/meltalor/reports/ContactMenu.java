/*
 * Builds the contact list panel for the one contact type taken from the selection model. The
 * constructor registers the new, edit, delete, related, invoice and payment actions, plus the
 * print and email statement actions for customers. Layout choices and statement reports are built
 * on demand from the model's book. The title shows the item count, the type name and the model's
 * filter description.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.TransactionSelectionModel;
import com.meltalor.actions.Action2;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.a.report.CustomerStatementReport;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportTemplate;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;

import java.text.MessageFormat;

import org.apache.commons.lang.Validate;

public class ContactMenu extends AbstractPanel {
	final TransactionSelectionModel owner;
	
	public ContactMenu(TransactionSelectionModel item, ContextConfig context) {
		// The plural label adds "s" to the scope label, and the icon comes from typeFor.
		super(context, pluralLabelFor(item), typeFor(item.getScope()));
		Validate.notNull(item);
		this.owner = item;
		putAction(ActionKey.NEW_CONTACT, createNewContact());
		putAction(ActionKey.EDIT, createEditAction());
		putAction(ActionKey.DELETE, createDelete());
		putAction(ActionKey.SHOW_RELATED, createShowRelated());
		putAction(ActionKey.INVOICE_FOR_SELECTED_CONTACT, createInvoiceAction());
		putAction(ActionKey.PAYMENT_FOR_SELECTED_CONTACT, createPaymentAction());
		// Statements are for customers: their list prints or emails them.
		if (isCustomer()) {
			putAction(ActionKey.PRINT_STATEMENT, addPreviewAction(PrintExportOption.PRINT));
			putAction(ActionKey.EMAIL_STATEMENT, addPreviewAction(PrintExportOption.EMAIL));
		}
		// Called once now, then on each selection change: two or more customers print together.
		Listener2 selectionListener = new SelectionCountListener(this);
		selectionListener.onEvent(null);
		owner.getIndexEvents().addListener(selectionListener);
	}

	private Action2 addPreviewAction(PrintExportOption option) {
		// Statement actions get an empty label and listen to the model's index events.
		return new StatementAction(this, "", owner.getIndexEvents(), option);
	}

	private static String pluralLabelFor(TransactionSelectionModel item) {
		return item.getScope().label+"s";
	}

	private Action2 createNewContact() {
		return new NewItemAction(this, getTypeName());
	}

	LayoutSelection createLayoutSelection(boolean multiple) {
		DocumentSession book = owner.getBook();
		LedgerReportCommand command = new LedgerReportCommand(this, book);
		// Suppliers get only the ledger report layout; other types also get a statement report,
		// for one customer or for several.
		if (getContactType() == ContactType.SUPPLIER) {
			return LayoutSelection.forLayout(owner.getBook(), command);
		}
		return LayoutSelection.forLayouts(book, command, createStatementReport(multiple));
	}

	final ReportTemplate createStatementReport(boolean multiple) {
		// true gives the statements of every selected customer, false the selected one's.
		if (multiple)
			return new CustomerStatementsMenu(owner);
		return createCustomerStatement();
	}

	private CustomerStatementReport createCustomerStatement() {
		return new CustomerStatementEmail(this);
	}

	private Action2 createPaymentAction() {
		// Any type that is not a customer gets the supplier label.
		String label = isCustomer() ? "Payment From Selected Customer" : "Payment To Selected Supplier";
		return new NewPaymentAction(this, label, owner.getIndexEvents());
	}

	final ServiceBinder getLookup() {
		DocumentSession book = owner.getBook();
		// Builds a new ServiceBinder for the model's book on each call.
		return context.createContext(book);
	}

	private Action2 createShowRelated() {
		return new ItemAction(this, "&Show Related Transactions", owner.getIndexEvents());
	}

	private Action2 createDelete() {
		return new DeleteItemAction(this, "&Delete", owner.getIndexEvents());
	}

	private Action2 createInvoiceAction() {
		return new NewInvoiceAction(this, "Invoice For Selected "+getTypeName(), owner.getIndexEvents());
	}

	/**
	 * Any other contact type, suppliers included, counts as not a customer.
	 */
	protected boolean isCustomer() {
		return getContactType() == ContactType.CUSTOMER;
	}

	private Action2 createEditAction() {
		return new EditDocumentAction(this, "&Edit Selected "+getTypeName()+"...", owner.getIndexEvents());
	}

	public TransactionSelectionModel getOwner() {
		return owner;
	}

	@Override
	public String getTitle() {
		// Choice pattern: 0 gives "0 Customers", 1 gives "1 Customer", 3 gives "3 Customers". The
		// balance text is passed as an argument, not appended to the pattern.
		Integer count = new Integer(owner.getItems().size());
		String typeName = getTypeName();
		return MessageFormat.format("{0,choice,0#0 {1}s|1#1 {1}|1<{0} {1}s}"
				+ "          Total Balance: {2}", count, typeName, owner.getFilterDescription());
	}

	@Override
	public ListenerRegistry getChangeEvents() {
		// The panel's change events are the model's selection events, not its index events.
		return owner.getSelectionEvents();
	}

	public String getTypeName() {
		return getContactType().label;
	}

	public ContactType getContactType() {
		return owner.getScope();
	}
	
	static ImageResource typeFor(ContactType type) {
		// Only CUSTOMER and SUPPLIER have icons; any other type throws RuntimeException, and a
		// null type throws NullPointerException at the switch.
		switch (type) {
		case CUSTOMER: return ImageResource.CUSTOMER;
		case SUPPLIER: return ImageResource.SUPPLIER;
		}
		throw new RuntimeException("Unknown type: "+type);
	}
}
