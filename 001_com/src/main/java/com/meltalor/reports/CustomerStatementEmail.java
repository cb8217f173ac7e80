package com.meltalor.reports;

import com.meltalor.documents.DocumentType;
import com.meltalor.invoicing.Contact;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.prefs.EmailTemplates;
import com.meltalor.report.CustomerStatementReport;
import com.meltalor.report.EmailField;
import com.meltalor.report.InvoiceReport;
import com.meltalor.report.ReportModel;
import com.meltalor.ui.ImageResource;

import java.util.Map;

/**
 * Customer statement for the contact selected in the owning menu's list.
 */
class CustomerStatementEmail extends CustomerStatementReport {
	final ContactMenu owner;

	CustomerStatementEmail(ContactMenu owner) {
		this.owner = owner;
	}

	@Override
	public ReportModel buildData(boolean selectedOnly) {
		// Session and selected contact are read at build time, so a later selection change affects
		// the next build.
		return buildData(owner.owner.getSession(), owner.owner.getSelectedContact(), selectedOnly);
	}
	@Override
	public ImageResource getPaperFormat() {
		return ImageResource.PAGE_SELECTED_ITEM_THUMBNAIL;
	}
	@Override
	public String getErrorMessage() {
		// A null return means no error. getTypeLabel() and getPlaceholders() call methods on the
		// selected contact, so they need one to be selected.
		if (owner.owner.getSelectedContact() == null) return "No customer is selected in list";
		return null;
	}
	@Override
	public String getTypeLabel() {
		String customer = owner.owner.getSelectedContact().getDisplayName();
		// The title joins the configured statement label with the customer's display name.
		return formatTitle(owner.owner.getSession().getSorter().getSettings().getLabel(DocumentType.CUSTOMER_STATEMENT), customer);
	}
	@Override
	public Map getPlaceholders() {
		// Entries are added to the map returned by the superclass, and the same map is returned.
		Map tokens = super.getPlaceholders();
		String subject = EmailTemplates.getEmailSubject();
		String body = EmailTemplates.getEmailBody();
		ContactDetails user = owner.owner.getSession().getFilters().getCompanyDetails();
		Contact target = owner.owner.getSelectedContact();
		String customer = InvoiceReport.getRecipientName(target.toDetails());
		String notes = target.toDetails().notes;
		String docName = owner.owner.getSession().getSorter().getSettings().getLabel(DocumentType.CUSTOMER_STATEMENT);
		// Subject and body are filled with identical arguments, so both show the same document
		// name, sender and recipient.
		subject = EmailTemplates.fillTemplate(subject, docName, "", user.getName(), customer, notes, "");
		body = EmailTemplates.fillTemplate(body, docName, "", user.getName(), customer, notes, "");
		tokens.put(EmailField.SUBJECT, subject);
		tokens.put(EmailField.TO, target.getNotes());
		tokens.put(EmailField.BODY, body);
		return tokens;
	}
}
