/*
 * Customer statement report wired to the contact menu's selection: data, title and email fields
 * all come from the currently selected contact and its document session. getErrorMessage reports a
 * missing selection; the other methods read the selected contact directly and need one to be
 * present.
 */
package com.meltalor.reports;

import com.meltalor.documents.DocumentType;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.settings2.EmailTemplates;
import com.meltalor.a.report.CustomerStatementReport;
import com.meltalor.report.EmailField;
import com.meltalor.a.report.InvoiceEmail;
import com.meltalor.a.report.ReportData;
import com.meltalor.ui.ImageResource;

import java.util.Map;

class CustomerStatementEmail extends CustomerStatementReport {
	final ContactMenu owner;

	CustomerStatementEmail(ContactMenu owner) {
		this.owner = owner;
	}

	@Override
	public ReportData buildData(boolean selectedOnly) {
		return buildData(owner.owner.getSession(), owner.owner.getSelectedContact(), selectedOnly);
	}
	@Override
	public ImageResource getPaperFormat() {
		return ImageResource.PAGE_SELECTED_ITEM_THUMBNAIL;
	}
	@Override
	public String getErrorMessage() {
		if (owner.owner.getSelectedContact() == null) return "No customer is selected in list";
		return null;
	}
	@Override
	public String getTypeLabel() {
		String customer = owner.owner.getSelectedContact().getName();
		// Combines the session's customer-statement title with the contact's name through
		// formatTitle.
		return formatTitle(owner.owner.getSession().getSorter().getSelection().getTitle(DocumentType.CUSTOMER_STATEMENT), customer);
	}
	@Override
	public Map getPlaceholders() {
		Map tokens = super.getPlaceholders();
		String subject = EmailTemplates.getSubject();
		String body = EmailTemplates.getBody();
		ContactDetails user = owner.owner.getSession().getCompanyInfo().getEntry();
		Contact2 target = owner.owner.getSelectedContact();
		String customer = InvoiceEmail.formatAddress(target.getContactDetails());
		String notes = target.getContactDetails().notes;
		String docName = owner.owner.getSession().getSorter().getSelection().getTitle(DocumentType.CUSTOMER_STATEMENT);
		// Subject and body templates get the same arguments: the statement title, the user entry's
		// name, the customer's formatted address and notes, with the two other slots left empty.
		subject = EmailTemplates.fillPlaceholders(subject, docName, "", user.getName(), customer, notes, "");
		body = EmailTemplates.fillPlaceholders(body, docName, "", user.getName(), customer, notes, "");
		tokens.put(EmailField.SUBJECT, subject);
		// Overwrites any SUBJECT, TO and BODY entries from the superclass map; the recipient is
		// the selected contact's email.
		tokens.put(EmailField.TO, target.getEmail());
		tokens.put(EmailField.BODY, body);
		return tokens;
	}
}
