/*
 * Auto-width table report whose table spec is read from the owning panel's reportSpec field on
 * every call, so it follows later changes to that field.
 */
package com.meltalor.reports;

import com.meltalor.report2.ReportBase;
import com.meltalor.report.AutoWidthTableReport;

class DefaultTableOptions extends AutoWidthTableReport {

	final ReportsPanel owner;

	DefaultTableOptions(ReportsPanel owner, boolean flag) {
		super(flag);
		this.owner = owner;
	}

	@Override
	protected ReportBase getTableSpec() {
		return owner.reportSpec;
	}
}
