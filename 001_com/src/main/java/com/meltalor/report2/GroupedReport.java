/*
 * Lays out an account tree as report rows, with one money column per value column. computeTotals
 * walks down from a classification's root, emitting a heading, child rows and a Total row for each
 * group and one row per money account. It returns per-column BalanceState sums that addNetRow can
 * combine. Subclasses decide the row source and the amount for each account and column. Register
 * documents are held in BalanceCalculator sections keyed by job, or under a single null key when
 * the report is not grouped.
 */
package com.meltalor.report2;

import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.balance.BalanceCalculator;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Job;
import com.meltalor.report.RowStyle;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GroupedReport extends ReportBase {

	/**
	 * Keys are Job objects or null, where null holds documents with no job, or all documents when
	 * the report is ungrouped.
	 */
	protected final Map sections = new HashMap();
	private final boolean reverseSign;
	private final boolean grouped;

	public GroupedReport(String title, Company company, List columns,
			boolean reverseSign, boolean groupedByJob) {
		super(title, company, columns);
		this.reverseSign = reverseSign;
		this.grouped = groupedByJob;

		// Only jobs listed by company.jobs, plus the null key, get a section, and a job with no
		// documents gets an empty list.
		if (grouped) {
			Map entryMap = entriesByJob(company);
			List jobs = company.jobs.getJobs();
			for (Iterator i = jobs.iterator(); i.hasNext();) {
				Job job = (Job) i.next();
				addSection(job, (List) entryMap.get(job));
			}
			addSection(null, (List) entryMap.get(null));
		} else {
			addSection(null, company.register.getItems());
		}
	}

	private void addSection(Job job, List entries) {
		if (entries == null)
			entries = Collections.EMPTY_LIST;
		sections.put(job, new BalanceCalculator(entries, null, reverseSign, book.register.getFinancialYearStart()));
	}

	private static Map entriesByJob(Company company) {
		Map result = new HashMap();
		List entries = company.register.getItems();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			DocumentBase entry = (DocumentBase) i.next();
			Job job = entry.getJob();
			List list = (List) result.get(job);
			if (list == null) {
				list = new ArrayList();
				result.put(job, list);
			}
			list.add(entry);
		}
		return result;
	}

	protected void addNetRow(Classification c1, Classification c2, Job job,
			int indent) {
		// Each call also adds that classification's rows and a blank row before the net row.
		BalanceState[] group1 = computeTotals(c1, RowStyle.SUBTOTAL_MAJOR, job, indent);
		BalanceState[] group2 = computeTotals(c2, RowStyle.SUBTOTAL_MAJOR, job, indent);
		// There is one state per column after the name column, summing both classifications'
		// totals column by column.
		BalanceState[] states = new BalanceState[columns.size() - 1];
		for (int i = 0; i < states.length; i++) {
			states[i] = new BalanceState().plus(group1[i]).plus(group2[i]);
		}
		// Passing appendIfEmpty as true makes the Net row appear even when both sides are empty.
		addRow("Net ", book.ledger.getRoot(c1), RowStyle.TOTAL, indent, states, true,
				job);
		addBlankRow();
	}

	protected boolean addRow(String prefix, Account account,
			RowStyle rowType, int indent, BalanceState[] totals,
			boolean appendIfEmpty, Job job) {
		// Returning false without adding a row lets the caller drop a heading it has already
		// added.
		if (allEmpty(totals) && !appendIfEmpty)
			return false;

		ReportRow row = new ReportRow();
		row.type = rowType;
		row.source = createRowInfo(account, job);
		row.indent = indent;
		String[] cells = new String[totals.length + 1];
		cells[0] = prefix + account.getName();
		boolean creditNormal = account.getClassification().isCreditNormal();
		for (int i = 0; i < totals.length; i++) {
			// Each amount is formatted with the credit-normal flag of the account the row names.
			cells[i + 1] = Formats.formatMoney(totals[i].amount, creditNormal);
		}
		row.setCells(cells);
		row.checkCount(columns.size());
		addRow(row);
		return true;
	}

	protected abstract RowSource createRowInfo(Account account, Job job);

	private boolean allEmpty(BalanceState[] totals) {
		for (int i = 0; i < totals.length; i++) {
			if (!totals[i].empty)
				return false;
		}
		return true;
	}

	protected BalanceState[] computeTotals(Classification type, RowStyle style,
			Job job, int indent) {
		BalanceState[] totals = computeEntry(book.ledger.getRoot(type), indent,
				true, job);
		// When the root is a group, its Total row is added last and always exists because
		// appendIfEmpty is true, so this line restyles that row.
		int lastRow = getRows().size() - 1;
		getRows().get(lastRow).type = style;

		addBlankRow();
		return totals;
	}

	private BalanceState[] computeEntry(Account account, int indent,
			boolean appendIfEmpty, Job job) {
		if (account instanceof MoneyAccount) {
			return computeAccount((MoneyAccount) account, indent, job);
		} else {
			return computeGroup(account, indent, appendIfEmpty, job);
		}
	}

	private BalanceState[] computeGroup(Account group, int indent,
			boolean appendIfEmpty, Job job) {
		BalanceState[] totals = new BalanceState[columns.size() - 1];
		for (int i = 0; i < totals.length; i++)
			totals[i] = new BalanceState();

		ReportRow heading = ReportRow.heading(group.getName(), indent, columns
				.size());
		heading.source = createRowInfo(group, job);
		this.addRow(heading);

		// Children run with appendIfEmpty set to false, so empty descendants add no rows.
		for (Iterator i = group.getChildren().iterator(); i.hasNext();) {
			Account child = (Account) i.next();
			BalanceState[] childTotals = computeEntry(child, indent + 1, false,
					job);
			for (int j = 0; j < totals.length; j++) {
				totals[j] = totals[j].plus(childTotals[j]);
			}
		}
		// drop the heading again when the group produced no total row
		if (!addRow("Total ", group, RowStyle.SUBTOTAL_MINOR, indent, totals,
				appendIfEmpty, job))
			removeRow(heading);
		return totals;
	}

	private BalanceState[] computeAccount(MoneyAccount account, int indent,
			Job job) {
		// Each value column gets the subclass's amount for this account, job and column index.
		BalanceState[] totals = new BalanceState[columns.size() - 1];
		for (int i = 0; i < totals.length; i++) {
			Amount accountValue = accountAmount(account, i, job);
			totals[i] = new BalanceState().plusAmount(accountValue);
		}
		addRow("", account, RowStyle.NORMAL, indent, totals, false, job);
		return totals;
	}

	protected abstract Amount accountAmount(MoneyAccount account, int index,
			Job job);

	public boolean isGrouped() {
		return grouped;
	}

}
