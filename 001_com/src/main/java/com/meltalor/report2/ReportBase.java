package com.meltalor.report2;

import com.meltalor.invoicing.Company;
import com.meltalor.report.ReportColumn;
import com.meltalor.ui.Formats;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A financial report computed from a company: a title, a subtitle, its columns and the rows that
 * the subclass constructors add in display order.
 */
public abstract class ReportBase {

	public final String title;
	public final String subtitle;
	protected final Company book;
	protected final List<ReportColumn> columns;
	private final List<ReportRow> rows = new ArrayList<ReportRow>();

	public ReportBase(String title, Company book, List columns) {
		this(title, book, columns, "");
	}

	public ReportBase(String title, Company book, List columns, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
		this.book = book;
		this.columns = Collections.unmodifiableList(new ArrayList<ReportColumn>(columns));
	}

	public Company getBook() {
		return book;
	}

	public List<ReportColumn> getColumns() {
		return columns;
	}

	public List<ReportRow> getRows() {
		return Collections.unmodifiableList(rows);
	}

	public String getFullTitle() {
		return title;
	}

	protected void addRow(ReportRow row) {
		rows.add(row);
	}

	protected void addRows(List newRows) {
		rows.addAll(newRows);
	}

	protected void addBlankRow() {
		addRow(ReportRow.separator(columns.size()));
	}

	protected void removeRow(ReportRow row) {
		rows.remove(row);
	}

	/**
	 * The ranges of the period as of today, with the register's financial year start.
	 */
	protected List rangesFor(Period period) {
		return period.dateRanges(SystemClock.currentLocalDate(), book.register.getFinancialYearStart());
	}

	protected String periodTitle(DateRange range) {
		return Formats.formatDateRange(range);
	}
}
