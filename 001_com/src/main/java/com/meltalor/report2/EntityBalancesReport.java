/*
 * Builds a balances report for contacts of one type over the first date range of a period. Every
 * register document dated up to the period end is filed into a per-contact RunningBalanceTable.
 * Each contact then gets a heading, an optional opening-balance row, its rows and a subtotal, and
 * a grand total follows. The constructor does all the work, and period is assigned before
 * addEntries, which reads it through entryFor. Rows have six cells to match buildColumns.
 */
package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactComparator;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntityBalancesReport extends ReportBase {
	Map entries = new HashMap();
	final DateRange period;

	public EntityBalancesReport(Company company, ContactType contactType, Period range) {
		super(contactType.label + " Balances", company, buildColumns());
		// Only the first range produced for the period is reported.
		period = (DateRange) rangesFor(range).get(0);
		addBlankRow();
		String from = Formats.formatDate(period.start);
		addRow(ReportRow.create(RowStyle.HEADING_MAJOR, "Period: " + from + " to " + Formats.formatDate(period.end), "", "", "", "", ""));
		addBlankRow();

		addEntries(company, contactType);
		List contacts = new ArrayList(entries.keySet());
		Amount total = Amount.ZERO;
		Amount totalActivity = Amount.ZERO;

		// HashMap keys have no order, so contacts are sorted before any rows are written.
		Collections.sort(contacts, ContactComparator.byDirection(true));
		for (Iterator i = contacts.iterator(); i.hasNext();) {
			Contact2 contact = (Contact2) i.next();
			RunningBalanceTable balanceTable = (RunningBalanceTable) entries
					.get(contact);
			// This parses as a type mismatch OR (no rows AND a zero balance), so a contact of this
			// type with a nonzero balance but no rows is still shown.
			if (contact.getContactType() != contactType || balanceTable.rows.isEmpty() && balanceTable.balance.isZero())
				continue;
			String name = contact.getName();
			ReportRow heading = ReportRow.create(RowStyle.HEADING_MINOR, name, "", "",
					"", "", "");
			heading.source = RowSource.forContact(contact);
			addRow(heading);
			// The balance before the period, as an entry row (create would make a spanning heading).
			if (!balanceTable.opening.isZero()) {
				ReportRow opening = new ReportRow();
				opening.type = RowStyle.NORMAL;
				opening.setCells(new String[] { "", from, "", "Balance at " + from, "",
						Formats.formatMoney(balanceTable.opening, !contactType.supplier) });
				addRow(opening);
			}
			addRows(balanceTable.rows);

			// The period's activity fills the Amount column and the balance the Balance column; the
			// formatting flag is the inverse of supplier, as for the grand total.
			String amount = Formats.formatMoney(balanceTable.balance,
					!contactType.supplier);
			// Activity is the closing balance minus the opening one: an opening of 100 and a
			// balance of 250 put 150 in the Amount column and 250 in the Balance column.
			Amount activity = balanceTable.balance.subtract(balanceTable.opening);
			addRow(ReportRow.create(RowStyle.SUBTOTAL_MAJOR, "Total " + name, "", "", "",
					Formats.formatMoney(activity, !contactType.supplier), amount));
			addBlankRow();
			total = total.add(balanceTable.balance);
			totalActivity = totalActivity.add(activity);
		}
		String amount = Formats.formatMoney(total, !contactType.supplier);
		addRow(ReportRow.create(RowStyle.TOTAL, "TOTAL", "", "", "", Formats.formatMoney(totalActivity, !contactType.supplier), amount));
		addBlankRow();
	}

	private void addEntries(Company company, ContactType contactType) {
		// Documents arrive in date order, and only those after the period end are dropped, so
		// earlier ones still reach the table, which is created with the period start.
		List list = company.register.sortedByDate();
		for (Iterator i = list.iterator(); i.hasNext();) {
			DocumentBase entry = (DocumentBase) i.next();
			if (entry.getDate().isAfter(period.end))
				continue;
			// PaidItems are keyed by their party and added as invoices, and Bills are keyed by
			// their contact and added as invoice payments; other document types are ignored.
			if (entry instanceof PaidItem) {
				PaidItem ii = (PaidItem) entry;
				if (ii.getParty().getContactType() == contactType) {
					entryFor(ii.getParty()).addInvoice(ii, contactType);
				}
			} else if (entry instanceof Bill) {
				Bill ip = (Bill) entry;
				if (ip.getContact().getContactType() == contactType) {
					entryFor(ip.getContact()).addInvoicePayment(ip, contactType);
				}
			}
		}
	}

	private RunningBalanceTable entryFor(Contact2 contact) {
		RunningBalanceTable result = (RunningBalanceTable) entries.get(contact);
		if (result == null) {
			// There is one table per contact, created on first use with the period start.
			result = new RunningBalanceTable(period.start);
			entries.put(contact, result);
		}
		return result;
	}

	private static List buildColumns() {
		List list = new ArrayList();
		list.add(new ReportColumn("Name", false, true, 50));
		list.add(new ReportColumn("Date", false, false, 80));
		list.add(new ReportColumn("ID", false, false, 60));
		list.add(new ReportColumn("Memo", false, false, 200));
		list.add(new ReportColumn("Amount", true, false, 90));
		list.add(new ReportColumn("Balance", true, false, 90));
		return list;
	}
}
