/*
 * Builds an invoice summary for one contact type over the first date range of the splitter. Paid
 * items of that type dated in the range are grouped per party into InvoiceSections and summed into
 * a grand Totals. Sections are sorted and each is emitted as heading, rows and total row, and a
 * spanning grand total closes the report. Eight columns are used throughout, so every row carries
 * eight cells.
 */
package com.meltalor.report;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.InvoiceSection;
import com.meltalor.report2.Period;
import com.meltalor.report2.ReportBase;
import com.meltalor.report2.ReportRow;
import com.meltalor.report2.Totals;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvoiceSummaryReport extends ReportBase {
	
	/**
	 * Maps each party to its section; filled only while scanning the register.
	 */
	private Map groups = new HashMap();

	
	/**
	 * Report listing the VAT amount, invoice total and balance of each entry in the
	 * period for contacts of the given type, with one section per contact.
	 */
	public InvoiceSummaryReport(Company context, ContactType type, Period splitter) {
		super("Invoice Summary", context, buildColumns(type));
		// Only the first range returned by the splitter is reported.
		DateRange p = (DateRange) rangesFor(splitter).get(0);
		addBlankRow();
		String period = "Period: " + Formats.formatDate(p.start) + " to " + Formats.formatDate(p.end);
		addRow(ReportRow.create(
				RowStyle.HEADING_MAJOR,
				 period, "", "", "", "", "", "", ""));
		// Amounts are negated in formatting for every contact type that is not a supplier.
		boolean negate = !type.supplier;
		Totals total = new Totals();
		List entities = context.register.getItems();
		for (Iterator i = entities.iterator(); i.hasNext();) {
			DocumentBase e = (DocumentBase)i.next();
			// Items dated outside the range, items that are not PaidItem, and items of another
			// contact type are skipped, in that order.
			if (p.contains(e.getDate())) {
				if (!(e instanceof PaidItem)) {
					continue;
				}
				PaidItem c = (PaidItem)e;
				if (c.getParty().getContactType() != type) {
					continue;
				}
				// plusInvoice returns the new totals, which replace the old.
				total = total.plusInvoice(c);
				InvoiceSection csr = (InvoiceSection)groups.get(c.getParty());
				if (csr == null) {
					csr = new InvoiceSection(c.getParty().getName(), negate);
					groups.put(c.getParty(), csr);
				}
				csr.addInvoice(c);
			}
		}

		List sections = new ArrayList(groups.values());
		// Ordering comes from the natural ordering of InvoiceSection.
		Collections.sort(sections);
		for (Iterator j = sections.iterator(); j.hasNext();) {
			InvoiceSection csr = (InvoiceSection)j.next();
			addBlankRow();
			addRow(ReportRow.create(RowStyle.HEADING_MAJOR, csr.title, "", "", "", "", "", "", ""));
			addRows(csr.getRows());
			addRow(csr.buildTotalRow());
		}
		addBlankRow();
		String vatAmount = Formats.formatMoney(total.vatAmount, negate);
		String invoiceTotal = Formats.formatMoney(total.invoiceTotal, negate);
		String balance = Formats.formatMoney(total.balance, negate);
		ReportRow tot = ReportRow.create(
				RowStyle.TOTAL,
				"TOTAL for period " + Formats.formatDate(p.start) + " to " + Formats.formatDate(p.end) + ":", "", "", "", "", vatAmount, invoiceTotal, balance);
		tot.spanning = true;
		addRow(tot);
		addBlankRow();
	}
	
	private static List buildColumns(ContactType type) {
		boolean customer = type == ContactType.CUSTOMER;
		List cols = new ArrayList();
		cols.add(new ReportColumn("Name", false, true, 50));
		cols.add(new ReportColumn("Date", false, false, 80));
		cols.add(new ReportColumn("ID", false, false, 50));
		// Only the reference header depends on the contact type.
		cols.add(new ReportColumn(customer ? "Cust. Ref." : "Suppl. Ref", false, false, 70));
		cols.add(new ReportColumn("Memo", false, false, 130));
		cols.add(new ReportColumn("VAT Amount", true, false, 90));
		cols.add(new ReportColumn("Invoice Total", true, false, 90));
		cols.add(new ReportColumn("Balance", true, false, 90));		
		return cols;
	}
}
