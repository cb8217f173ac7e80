/*
 * Collects one row per contact entry into a section and keeps a running InvoiceTotals, then
 * renders a subtotal row from it; the reversed flag is passed to every money cell so the whole
 * group is negated or not.
 */
package com.meltalor.report;

import com.meltalor.ledger2.Contact;

/*Group used for the set of invoices applying to a single contact,
 * within an invoice summary report.*/
class CustomerSummaryGroup extends ReportSection {
	/*Whether to negate the amounts*/
	final boolean reversed;
	/*Total for this group*/
	InvoiceTotals total = new InvoiceTotals();

	public CustomerSummaryGroup(String title, boolean negate) {
		// Sort order is 0 for all groups, so ReportSection ordering falls back to the title.
		super(title, 0);
		this.reversed = negate;
	}

	public void addInvoice(Contact c) {
		// InvoiceTotals.add returns the value to keep, so the result is stored back.
		total = total.add(c);
		Cell d1 = Cell.ofDate(c.getDate());
		Cell grossSum = Cell.ofMoney(c.getAmount(), reversed);
		Cell balanceOutstanding = Cell.ofMoney(c.getTotal(), reversed);
		Cell vat = Cell.ofMoney(c.getOutstanding(), reversed);
		Cell empty = Cell.ofText("");
		Cell ref = Cell.ofText(c.getId());
		Cell memo = Cell.ofText(c.getReference());
		Cell inv = Cell.ofText(c.getMemo());
		ReportRow r = new ReportRow();
		r.key = new RowKey(c);
		r.style = RowStyle.NORMAL;
		r.setCellValues(new Cell[] {empty, d1, ref, memo, inv, grossSum, balanceOutstanding, vat});
		addRowLine(r);
	}

	public ReportRow totalRow() {
		ReportRow totalRow = new ReportRow();
		totalRow.style = RowStyle.SUBTOTAL_MAJOR;
		Cell emptyCell = Cell.ofText("");
		Cell vatSum = Cell.ofMoney(total.vat, reversed);
		Cell grossSum = Cell.ofMoney(total.total, reversed);
		Cell balanceOutstanding = Cell.ofMoney(total.balance, reversed);
		// The label sits in the fifth cell so the three money cells line up with the last three
		// columns of the entry rows.
		totalRow.setCellValues(new Cell[] {emptyCell, emptyCell, emptyCell, emptyCell, Cell.ofText("Total:"), vatSum, grossSum, balanceOutstanding});
		return totalRow;
	}

}
