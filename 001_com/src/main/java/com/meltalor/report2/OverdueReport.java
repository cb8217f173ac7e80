/*
 * Builds an outstanding-invoices report for one contact type in two passes. The first pass walks
 * the register in date order, keeps the PaidItems of that type dated up to the as-of date whose
 * computeTotal is non-zero, and buckets them under a contact name or an age index. The second pass
 * emits each bucket in key order as a heading, one row per invoice, a subtotal and a blank row,
 * and adds each subtotal into the grand TOTAL. Amounts are formatted with the contact type's
 * supplier flag negated.
 */
package com.meltalor.report2;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ContactType;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.RowStyle;
import com.meltalor.report.SortKey;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Invoices of one contact type dated up to the as-of date that still have an amount outstanding,
 * grouped by contact name or by how many days past their due date they are on the as-of date. Each
 * group has a heading, one row per invoice and a total; a grand TOTAL follows.
 */
public class OverdueReport extends ReportBase {

	/**
	 * Indexed by ageIndex, so its five labels must stay in the order ageIndex returns, from 0 to
	 * 4.
	 */
	private static final String[] AGES = { "Current", "1-30 Days Overdue", "31-60 Days Overdue",
			"61-90 Days Overdue", "91+ Days Overdue" };

	public OverdueReport(Company company, ContactType type, AccountAsOf options) {
		// Suppliers get the title "Outstanding Purchase Invoices"; other types get "Outstanding
		// Invoices".
		super("Outstanding " + (type.supplier ? "Purchase Invoices" : "Invoices"), company, buildColumns());
		addBlankRow();
		addRow(ReportRow.create(RowStyle.HEADING_MAJOR, "As of " + Formats.formatDate(options.date), "", "", "", "", ""));
		addBlankRow();

		// Ages sort by their index, contact names alphabetically.
		Map groups = new TreeMap();
		// Walking in date order means invoices within each group stay in date order, because
		// groups are lists that are only appended to.
		for (Iterator i = company.register.sortedByDate().iterator(); i.hasNext();) {
			DocumentBase doc = (DocumentBase) i.next();
			if (!(doc instanceof PaidItem))
				continue;
			PaidItem invoice = (PaidItem) doc;
			// An invoice whose computeTotal is zero is skipped, so the report lists only invoices
			// with something still outstanding.
			if (invoice.getParty().getContactType() != type || invoice.getDate().isAfter(options.date)
					|| invoice.computeTotal().isZero())
				continue;
			// Every key in one report is of the same kind, either all names or all ages, so the
			// TreeMap never compares a String with an Integer.
			Object key = options.grouping == SortKey.CONTACT_NAME ? (Object) invoice.getParty().getName()
					: Integer.valueOf(ageIndex(daysOverdue(invoice, options.date)));
			List group = (List) groups.get(key);
			if (group == null) {
				group = new ArrayList();
				groups.put(key, group);
			}
			group.add(invoice);
		}

		Amount total = Amount.ZERO;
		for (Iterator i = groups.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			// Integer keys are age indexes and show as their AGES label; other keys are contact
			// names and show as given.
			String name = entry.getKey() instanceof Integer ? AGES[((Integer) entry.getKey()).intValue()]
					: (String) entry.getKey();
			addRow(ReportRow.create(RowStyle.HEADING_MINOR, name, "", "", "", "", ""));
			Amount subtotal = Amount.ZERO;
			for (Iterator j = ((List) entry.getValue()).iterator(); j.hasNext();) {
				PaidItem invoice = (PaidItem) j.next();
				// The figure shown and summed is computeTotal, the same figure the filter above
				// tested for zero.
				Amount outstanding = invoice.computeTotal();
				subtotal = subtotal.add(outstanding);
				int days = daysOverdue(invoice, options.date);
				ReportRow row = new ReportRow();
				row.type = RowStyle.NORMAL;
				row.source = new RowSource(invoice);
				row.setCells(new String[] { invoice.getParty().getName(), Formats.formatDate(invoice.getDate()),
						invoice.getDescription(), Formats.formatDate(invoice.getEffectiveDate()),
						days > 0 ? String.valueOf(days) : "", Formats.formatMoney(outstanding, !type.supplier) });
				addRow(row);
			}
			addRow(ReportRow.create(RowStyle.SUBTOTAL_MAJOR, "Total " + name, "", "", "", "",
					Formats.formatMoney(subtotal, !type.supplier)));
			addBlankRow();
			total = total.add(subtotal);
		}
		addRow(ReportRow.create(RowStyle.TOTAL, "TOTAL", "", "", "", "", Formats.formatMoney(total, !type.supplier)));
		addBlankRow();
	}

	/**
	 * Days from the due date to the as-of date; zero or less when not yet due.
	 */
	private static int daysOverdue(PaidItem invoice, CalendarDate asOf) {
		// The effective date serves as the due date. It is negative when the as-of date comes
		// before it.
		return invoice.getEffectiveDate().daysUntil(asOf);
	}

	/**
	 * Ceiling of days/30 for days 1 to 90. For example, 1 and 30 give 1, 31 and 60 give 2, 61 and
	 * 90 give 3, and 91 or more gives 4.
	 */
	private static int ageIndex(int days) {
		if (days <= 0)
			return 0;
		return days <= 90 ? (days + 29) / 30 : 4;
	}

	/**
	 * Six columns, in the same order as the cells each invoice row sets. The last argument is the
	 * column width.
	 */
	private static List buildColumns() {
		List list = new ArrayList();
		list.add(new ReportColumn("Name", false, true, 120));
		list.add(new ReportColumn("Date", false, false, 80));
		list.add(new ReportColumn("ID", false, false, 60));
		list.add(new ReportColumn("Due Date", false, false, 80));
		list.add(new ReportColumn("Days Overdue", true, false, 80));
		list.add(new ReportColumn("Outstanding", true, false, 90));
		return list;
	}
}
