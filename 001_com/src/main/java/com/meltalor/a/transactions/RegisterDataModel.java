/*
 * Journal model for the invoice register of one contact type, customer or supplier. The
 * constructor sets a default spec built from that type's combined document filter. The kind then
 * drives the title, the icon, the list of selectable transaction types and, for each type, the
 * criteria offered.
 */
package com.meltalor.a.transactions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger.JournalModel;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.util.ListenerRegistry;

/**
 * Model for the register views.
 *
 */
public class RegisterDataModel extends JournalModel {

	private final ContactType kind;

	public RegisterDataModel(ServiceBinder ledger, ContactType kind,
			ListenerRegistry notifier) {
		// specFor is static because it runs in the super call, before kind is assigned; the report
		// factory also gets the session and kind.
		super(new TotalsReportFactory(ledger.session,kind), specFor(kind), notifier, ledger);
		this.kind = kind;
	}

	private final static ColumnSpec2 specFor(ContactType kind) {
		// Only CUSTOMER gets the quotes filter; any other kind gets the orders filter.
		TransactionFilter type = kind == ContactType.CUSTOMER ?
				TransactionFilter.INVOICES_QUOTES_CREDIT_NOTES :
				TransactionFilter.INVOICES_ORDERS_CREDIT_NOTES;
		// Default spec: empty from and to dates, not advanced, both criteria empty.
		return new ColumnSpec2("", "", type, false, Arrays.asList(
				new TypedValue[] { TypedValue.EMPTY, TypedValue.EMPTY }));
	}

	@Override
	public boolean supportsSeries() {
		return true;
	}

	@Override
	public List getAvailableTypes() {
		// Validate.notNull throws IllegalArgumentException while kind is still null, which it is
		// until the constructor body runs.
		Validate.notNull(kind);
		if (isCustomer()) {
			return Arrays.asList(new TransactionFilter[] {
					TransactionFilter.INVOICES_QUOTES_CREDIT_NOTES,
					TransactionFilter.QUOTES,
					TransactionFilter.OPEN_CUSTOMER_INVOICES,
					TransactionFilter.CLOSED_CUSTOMER_INVOICES,
					TransactionFilter.CREDIT_NOTES });
		} else {
			return Arrays.asList(new TransactionFilter[] {
					TransactionFilter.INVOICES_ORDERS_CREDIT_NOTES,
					TransactionFilter.PURCHASE_ORDERS,
					TransactionFilter.OPEN_SUPPLIER_INVOICES,
					TransactionFilter.CLOSED_SUPPLIER_INVOICES,
					TransactionFilter.CREDIT_NOTES_ALL });
		}
	}

	@Override
	protected List getClausesFor(TransactionFilter type) {
		// Example for a customer with QUOTES: NONE, CUSTOMER, QUOTE_ID, CUSTOMER_REF, JOB_OR_DEPT,
		// AMOUNT, MEMO, with INVOICE_ID left out.
		boolean customer = kind == ContactType.CUSTOMER;
		List ret = new ArrayList();
		ret.add(Criterion.NONE);
		ret.add(customer ? Criterion.CUSTOMER : Criterion.SUPPLIER);
		// Invoice ID is offered for every type except quotes and purchase orders.
		if (type != TransactionFilter.QUOTES && type != TransactionFilter.PURCHASE_ORDERS)
			ret.add(Criterion.INVOICE_ID);
		// Quote ID is offered only for the combined customer type and quotes. P.O. number is
		// offered only for the combined supplier type and purchase orders.
		if (type == TransactionFilter.INVOICES_QUOTES_CREDIT_NOTES || type == TransactionFilter.QUOTES)
			ret.add(Criterion.QUOTE_ID);
		if (type == TransactionFilter.INVOICES_ORDERS_CREDIT_NOTES || type == TransactionFilter.PURCHASE_ORDERS)
			ret.add(Criterion.PO_NUMBER);
		// NONE comes first, then the party criterion; the reference, job, amount and memo criteria
		// close the list for every type.
		ret.add(customer ? Criterion.CUSTOMER_REF : Criterion.SUPPLIER_REF);
		ret.add(Criterion.JOB_OR_DEPT);
		ret.add(Criterion.AMOUNT);
		ret.add(Criterion.MEMO);
		return ret;
	}

	@Override
	public String getTitle() {
		return isCustomer() ? "Invoices" : "Purchase Invoices";
	}

	private boolean isCustomer() {
		return kind == ContactType.CUSTOMER;
	}

	@Override
	public ImageResource getIcon() {
		return isCustomer() ? ImageResource.CUSTOMER_INVOICES : ImageResource.SUPPLIER_INVOICES;
	}

	public ContactType getContactType() {
		return kind;
	}
}
