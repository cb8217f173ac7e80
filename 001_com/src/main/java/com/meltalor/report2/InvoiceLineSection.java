/*
 * Report section that turns one invoice line into an eight-cell row and records the amount with
 * addRowWithValue, so it counts towards the section totals.
 */
package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.report.ReportSection;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

class InvoiceLineSection extends ReportSection {

	public InvoiceLineSection(final String title, final int sort) {
		super(title, sort);
	}
	
	/*
	 * @param invoice - the enclosing invoice
	 * @param lineNumber - line number, or zero for none
	 * @param contactType - the kind of contact
	 * @param amount - to count towards report totals
	 */
	public void addInvoiceRow(
		final PaidItem invoice,
		final int lineNumber,
		final ContactType contactType,
		final boolean suppressDate,
		final Amount amount) {
		
		final String date = Formats.formatDate(invoice.getDate());
		final String notes = invoice.getDescription();
		final String memo = invoice.getCounterpartyReference();
		final String customer = invoice.getParty().getName();
		final String dueDate = Formats.formatDate(invoice.getEffectiveDate());
		// A lineNumber of zero or below leaves the line column blank.
		final String line =
			lineNumber > 0 
			? Integer.toString(lineNumber) 
			: "";
		final String id = invoice.getNumber();
		final ReportRow row = new ReportRow();
		row.type = RowStyle.NORMAL;
		// Amounts are shown negated for any contact type that is not a supplier.
		final boolean negated = 
			contactType.supplier == false;
		final String amountStr = 
			Formats.formatMoney(amount, negated);
		// When suppressDate is set, the fifth column shows the party name instead of the invoice
		// number. The date column is filled either way.
		row.setCells(new String[] {
			"",
			date, 
			notes,
			memo,
			suppressDate ? customer : id,
			dueDate, 
			line,
			amountStr
		});
		
		row.source = new RowSource(invoice);
		
		// The amount passed as the value is the unnegated one, so totals keep the stored sign
		// whatever the display shows.
		this.addRowWithValue(row, amount);
	}

}
