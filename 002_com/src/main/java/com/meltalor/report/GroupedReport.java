/*
 * Builds, at construction, one EntryGroup of ledger entries per job, plus a null-keyed group for
 * entries without a job, or a single null-keyed group of all entries, kept in groupedRows.
 * Subclasses then render account trees through sumRow and addNetTotal: buildRow walks an account
 * group recursively, takes each leaf's amounts from cellFor and adds rows keyed by
 * createRowFooter. Group headings are removed again when their totals stay all zero. The first
 * column holds the name, so amount arrays have one entry fewer than the columns.
 */
package com.meltalor.report;

import com.meltalor.format.DisplayFormat;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Classification;
import com.meltalor.account.Amount;
import com.meltalor.ledger2.entries.EntryGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A report whose entries may be grouped by job.
 *
 */
public abstract class GroupedReport extends ReportBase {

	private final boolean subtotalsEnabled;

	/**
	 * Keyed by Job, with null for entries that have no job or for all entries when ungrouped.
	 */
	protected final Map groupedRows = new HashMap();
	private final boolean grouped;

	
	public GroupedReport(
			String name,
			EditContext context,
			List columns, 
			boolean subtotalsEnabled,
			boolean grouped) {
		super(name, context, columns);
		this.subtotalsEnabled = subtotalsEnabled;
		this.grouped = grouped;
		if (grouped) {
			// Entries are collected by their job; those without one land under the null key.
			Map itemsGroupedByJob = groupByKey(context);
			// Every job of the context gets a group, even one with no entries, because putGroup
			// replaces a missing list with an empty one.
			for (Iterator i = context.jobs.getAll().iterator(); i.hasNext();) {
				Job j = (Job)i.next();
				List items = (List)itemsGroupedByJob.get(j);
				putGroup(j, items);
			}
			List unattached = (List)itemsGroupedByJob.get(null);
			putGroup(null, unattached);
		} else {
			List allEntries = context.ledger.getEntries();
			putGroup(null, allEntries);
		}
	}

	private void putGroup(Job j, List items) {
		if (items == null) {
			items = Collections.emptyList();
		}
		EntryGroup mainItems = new EntryGroup(items, null, subtotalsEnabled);
		groupedRows.put(j, mainItems);
	}
	
	private static Map groupByKey(EditContext context) {
		Map itemsByJob = new HashMap();
		for (Iterator j = context.ledger.getEntries().iterator(); j.hasNext();) {
			LedgerEntity e = (LedgerEntity)j.next();
			Job key = e.getJob();
			List items = (List)itemsByJob.get(key);
			if (items == null) {
				items = new ArrayList();
				itemsByJob.put(key, items);
			}
			items.add(e);
		}
		return itemsByJob;
	}

	protected void addNetTotal(
			Classification t1,
			Classification t2,
			Job job,
			int level) {
		AmountSum[] expense = sumRow(t1, RowStyle.SUBTOTAL_MAJOR, job, level);
		AmountSum[] income = sumRow(t2, RowStyle.SUBTOTAL_MAJOR, job, level);
		// Per column, expense sums of 300 and income sums of -500 give a net of -200.
		AmountSum[] net = new AmountSum[columns.size() - 1];
		for (int i = 0; i < net.length; i++) {
			net[i] = new AmountSum().add(expense[i]).add(income[i]);
		}
		addAccountRow("Net ", context.accounts.getGroup(t1), RowStyle.TOTAL, level, net, true, job);
		addBlankRow();
	}	

	
	/*Add a row with the amounts of an account. Nothing is added, and false is
	 * returned, when all amounts are zero and the row is not forced to appear.*/
	protected boolean addAccountRow(
			String prefix,
			Account account,
			RowStyle rowStyle,
			int level,
			AmountSum[] value,
			boolean forceAppearance,
			Job job) {
		// An empty value array counts as all zero.
		if (allZero(value) && !forceAppearance) {
			return false;
		}
		ReportRow row = new ReportRow();
		row.style = rowStyle;
		row.key = createRowFooter(account, job);
		row.level = level;
		String[] data = new String[value.length + 1];
		data[0] = prefix + account.getName();
		// Amounts are formatted with the sign convention of the account's classification.
		boolean credit = account.getClassification().isCreditNormal();
		for (int i = 0; i < value.length; i++) {
			data[i+1] = DisplayFormat.formatSigned(value[i].amount, credit);
		}
		row.setCells(data);
		int columnCount = columns.size();
		/*Span the row across all columns*/
		row.setSpan(columnCount);
		this.addRow(row);
		return true;
	}

	protected abstract RowKey createRowFooter(Account a, final Job job);
	
	private boolean allZero(AmountSum[] value) {
		for (int i = 0; i < value.length; i++) {
			if (!value[i].isZero) {
				return false;
			}
		}
		return true;
	}
	
	/*Add the rows of the account group for the type, give the last of them the
	 * given style and add an empty line after it.*/
	protected AmountSum[] sumRow(
			Classification type,
			RowStyle emphasised,
			Job job,
			int level) {
		AmountSum[] sum = buildRow(context.accounts.getGroup(type), level, true, job);
		// For a non-leaf group, forceAppearance guarantees its total row was just added, so that
		// total is the row restyled here.
		List rows = rows();
		ReportRow lastRow = (ReportRow)rows.get(rows.size() - 1);
		lastRow.style = emphasised;
		addBlankRow();
		return sum;
	}


	/*Add the rows of an account and, for a group, of all its descendants.
	 * Returns the sums of the amount columns.*/
	private AmountSum[] buildRow(
			Account group,
			int level,
			boolean forceAppearance,
			Job job) {
		if (group instanceof MoneyAccount) {
			return buildLeafRow((MoneyAccount)group, level, job);
		}
		return buildGroupRow(group, level, forceAppearance, job);
	}

	private AmountSum[] buildGroupRow(
			Account group,
			int level,
			boolean forceAppearance,
			Job job) {
		AmountSum[] sum = new AmountSum[columns.size() - 1];
		for (int i = 0; i < sum.length; i++) {
			sum[i] = new AmountSum();
		}
		// The heading goes in before the children so it sits above them; keeping a reference lets
		// it be removed later.
		ReportRow lastEntry = ReportRow.groupHeading(group.getName(), level, columns.size());
		lastEntry.key = createRowFooter(group, job);
		addRow(lastEntry);
		for (Iterator i= group.getChildren().iterator(); i.hasNext();) {
			Account a = (Account)i.next();
			// Children are never forced, so descendants whose amounts are all zero disappear.
			AmountSum[] rowValue = buildRow(a, level + 1, false, job);
			for (int j = 0; j < rowValue.length; j++) {
				sum[j] = sum[j].add(rowValue[j]);
			}
		}
		// If the children sum to zero in every column, for example 5 and -5, and the group is not
		// forced, no total row is added and the heading is removed, leaving no trace of the group.
		if (!addAccountRow("Total ", group, RowStyle.SUBTOTAL_MINOR, level, sum, forceAppearance, job)) {
			removeRow(lastEntry);
		}
		return sum;
	}

	private AmountSum[] buildLeafRow(
			MoneyAccount account,
			int level,
			Job job) {
		AmountSum[] rowValue = new AmountSum[columns.size() - 1];
		for (int i = 0; i < rowValue.length; i++) {
			Amount cell = cellFor(account, i, job);
			// Index i counts amount columns, not report columns.
			rowValue[i] = new AmountSum().plus(cell);
		}
		addAccountRow("", account, RowStyle.NORMAL, level, rowValue, false, job);
		return rowValue;
	}

	protected abstract Amount cellFor(MoneyAccount a2, int i, Job job);
	
	public boolean isGrouped() {
		return grouped;
	}

}
