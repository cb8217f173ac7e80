/*
 * Report section of invoice rows with accumulated totals. Each addInvoice first folds the invoice
 * into the immutable Totals held in totals. It then adds an eight-cell row whose three amounts
 * come from the same PaidItem methods that Totals uses. buildTotalRow reads the accumulated
 * totals, so it reflects only invoices added before the call.
 */
package com.meltalor.report2;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.report.ReportSection;
import com.meltalor.report.RowStyle;

public class InvoiceSection extends ReportSection {
	
	Totals totals = new Totals();
	final boolean negated;

	public InvoiceSection(final String title, final boolean negated) {
		super(title, 0);
		this.negated = negated;
	}

	/*
	 * Adds a row with details of a PaidItem.
	 */
	public void addInvoice(final PaidItem invoice) {
		
		// Totals is immutable, so the field is reassigned with the returned sum; dropping the
		// assignment would leave the totals at zero.
		this.totals = this.totals.plusInvoice(invoice);
		
		/*
		 * Date:
		 */
		final Cell date = Cell.ofDate(invoice.getDate());
		
		/*
		 * Amounts:
		 */
		final Cell vatAmount = Cell.ofAmount(invoice.sumCredits(), this.negated);
		// The one negated flag applies to every amount cell and to the total row, which keeps the
		// signs of rows and totals in step.
		final Cell invoiceTotal = Cell.ofAmount(invoice.netTotal2(), this.negated);
		final Cell balance = Cell.ofAmount(invoice.computeTotal(), this.negated);
		
		/*
		 * All other columns just text:
		 */
		final Cell empty = Cell.ofText("");
		final Cell ref = Cell.ofText(invoice.getCustomerReference());
		final Cell desc = Cell.ofText(invoice.getCounterpartyReference());
		final Cell id = Cell.ofText(invoice.getNumber());
		
		final ReportRow row = new ReportRow();
		row.source = new RowSource(invoice);
		row.type = RowStyle.NORMAL;
		// Column order is blank, date, customer reference, counterparty reference, number, and
		// then the three amounts that line up with the total row.
		row.setCellArray(new Cell[] {
			empty, date, ref, desc, id, vatAmount, invoiceTotal, balance
		});
		this.addRowLine(row);
	}

	public ReportRow buildTotalRow() {
		final ReportRow totalRow = new ReportRow();
		totalRow.type = RowStyle.SUBTOTAL_MAJOR;
		final Cell empty = Cell.ofText("");
		final Cell vatAmount = Cell.ofAmount(this.totals.vatAmount, this.negated);
		final Cell invoiceTotal = Cell.ofAmount(this.totals.invoiceTotal, this.negated);
		final Cell balance = Cell.ofAmount(this.totals.balance, this.negated);
		final Cell desc = Cell.ofText("Total:");
		totalRow.setCellArray(new Cell[] { 
			empty, 
			empty,
			empty,
			empty,
			desc, 
			vatAmount, 
			invoiceTotal, 
			balance
		});
		return totalRow;
	}

}
