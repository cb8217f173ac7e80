/*
 * Builds a report section of contact details for one contact type. The constructor walks every
 * contact of the company and skips those of other types. For each match it adds a major heading
 * with the name and then four normal rows of label/value pairs across seven columns, followed by a
 * blank row. All five rows share one RowSource for the contact.
 */
package com.meltalor.report2;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsSection extends ReportBase {
	
	public ContactDetailsSection(
		final Company company,
		final ContactType type) {
		
		super(type.label + " Details", company, columns());
		this.addBlankRow();
		for (final Object o : company.getContacts().getAll()) {
			// getAll is iterated as a raw collection, so each element is cast; an element that is
			// not a Contact2 throws ClassCastException.
			final Contact2 contact = (Contact2) o;
			if (contact.getContactType() != type) {
				continue;
			}
			final ReportRow nameRow = 
				ReportRow.create(RowStyle.HEADING_MAJOR, 
					contact.getName(), "", "", "", "", "", ""
				);
			final RowSource source = RowSource.forContact(contact);
			nameRow.source = source;
			this.addRow(nameRow);
			final ReportRow row1 = new ReportRow();
			row1.type = RowStyle.NORMAL;
			// The balance is formatted with type.supplier as the negation flag, so its displayed
			// sign depends on the contact type.
			row1.setCells(new String[] { 
				"", 
				"Phone 1:", 
				contact.getPhone1(),
				"Balance:", 
				Formats.formatMoney(contact.getBalance(), type.supplier), 
				"", 
				""
			});
			row1.source = source;
			this.addRow(row1);
			final ReportRow row2 = new ReportRow();
			row2.type = RowStyle.NORMAL;
			row2.setCells(new String[] { 
				"",
				"Phone 2:", 
				contact.getPhone2(),
				"Website:", 
				contact.getWebsite(), 
				"Salutation:", 
				contact.getSalutation()
			});
			row2.source = source;
			this.addRow(row2);
			final ReportRow row3 = new ReportRow();
			row3.type = RowStyle.NORMAL;
			row3.setCells(new String[] { 
				"",
				"Fax:", 
				contact.getFax(),
				"Email:", 
				contact.getEmail(), 
				"Contact:",
				contact.getContactName()
			});
			row3.source = source;
			this.addRow(row3);
			// Only customers get separate Bill To and Ship To fields. Other types show the bill-to
			// address under Address and leave columns four and five blank.
			final boolean customer = type == ContactType.CUSTOMER;
			final ReportRow row4 = new ReportRow();
			row4.type = RowStyle.NORMAL;
			row4.setCells(new String[] { 
				"",
				customer ? "Bill To:" : "Address:", 
				contact.getBillToAddress(),
				customer ? "Ship To:" : "", 
				customer ? contact.getShipToAddress() : "", 
				"Notes:", 
				contact.getNotes()
			});
			row4.source = source;
			this.addRow(row4);
			this.addBlankRow();
		}
	}

	/**
	 * One name column is followed by three field/value pairs, which matches the seven cells set on
	 * each row above.
	 */
	private static List columns() {
		final List cols = new ArrayList();
		cols.add(new ReportColumn("Name", false, true, 50));
		cols.add(new ReportColumn("Field", false, false, 70));
		cols.add(new ReportColumn("Value", false, false, 160));
		cols.add(new ReportColumn("Field", false, false, 70));
		cols.add(new ReportColumn("Value", false, false, 160));
		cols.add(new ReportColumn("Field", false, false, 70));
		cols.add(new ReportColumn("Value", false, false, 160));
		return cols;
	}

}
