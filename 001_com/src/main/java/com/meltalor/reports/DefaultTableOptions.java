package com.meltalor.reports;

import com.meltalor.invoicing.report2.ReportBase;
import com.meltalor.report.AutoWidthTableReport;

class DefaultTableOptions extends AutoWidthTableReport {

	final ReportsMenu owner;

	DefaultTableOptions(ReportsMenu owner, boolean flag) {
		this.owner = owner;
		super(flag);
	}

	/**
	 * Reads the menu's reportSpec on every call, so a later change to it is picked up.
	 */
	@Override
	protected ReportBase getTableSpec() {
		return owner.reportSpec;
	}
}
