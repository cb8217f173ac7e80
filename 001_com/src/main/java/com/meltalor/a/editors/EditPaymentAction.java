/*
 * Row kind for editing the payments of one existing document. It offers only that document's type
 * and posts records through the session's tag store. accepts decides whether the payment view may
 * open. It counts the document's payments in the journal, and with none it explains how to record
 * one and returns false. Otherwise it asks for confirmation, and on yes it calls the config's
 * onVatReturnChanged with the document and returns true.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.document.DocumentSession;
import com.meltalor.account.Amount;
import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Locale;

class EditPaymentAction extends AccountRowKind {
	final Document2 document;

	final DocumentSession session;

	EditPaymentAction(Document2 document, DocumentSession session) {
		super();
		this.document = document;
		this.session = session;
	}

	@Override
	String getDisplayName(DocumentType type) {
		return "Edit " + type.label;
	}

	@Override
	String getDescription(DocumentType type) {
		return type.label + " " + document.getCustomerReference();
	}

	@Override
	void applyTo(DocumentData target, Amount value, boolean selected, Map advancePayments) {
		session.getTagStore().postRecord(document, target);
	}

	@Override
	public boolean isNewDocument() {
		return false;
	}

	@Override
	List getItems() {
		return Arrays.asList(new DocumentType[] { DocumentType.fromDocument(document) });
	}

	@Override
	public boolean isExistingDocument() {
		return true;
	}

	@Override
	public boolean accepts(ServiceBinder app) {
		// Drafts end in an exception rather than a false return, so a draft must never reach this
		// method.
		if (document.isDraft()) {
			throw new IllegalStateException("Quote has no payments to edit");
		}
		PaidItem handle = (PaidItem) document;
		int numberOfPayments = session.getJournal().countOf(handle);
		// Lower-casing with the English locale keeps the message text independent of the platform
		// locale.
		String label = handle.getTypeLabel().toLowerCase(Locale.ENGLISH);
		if (numberOfPayments == 0) {
			String type = handle.isDebitSide() ? "Money Received"
					: "Money Paid Out";
			app.settings.showMessage("There are no payments for this " + label + "."
					+ LineBreakConstants.NEWLINE + "To record a payment, click menu" + LineBreakConstants.NEWLINE
					+ "File > New > " + type + ".", "No Payments");
			return false;
		}
		// The choice format picks singular or plural. A count of 1 gives "is 1 payment" and
		// "payment"; a count of 3 gives "are 3 payments" and "payments".
		String message = MessageFormat.format(
				"There {0,choice,1#is 1 payment|1<are {0} payments} associated with"
						+ LineBreakConstants.NEWLINE + "this {1}.  Do you want to close the"
						+ LineBreakConstants.NEWLINE + "{1} window and view the "
						+ "{0,choice,1#payment|1<payments}?", new Object[] {
						new Integer(numberOfPayments), label });
		if (app.settings.confirm(message, "Payment Option")) {
			app.config.onVatReturnChanged(handle, null, null);
			return true;
		}
		return false;
	}
}
