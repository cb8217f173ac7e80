/*
 * Contact-list report for the owning menu's contact type, titled by getListTitle for that type.
 */
package com.meltalor.reports;

import com.meltalor.document.DocumentSession;
import com.meltalor.report.PartyListReport;
import com.meltalor.a.report.ReportData;

class LedgerReportCommand extends PartyListReport {
	final DocumentSession reportSource;
	final ContactMenu owner;

	LedgerReportCommand(ContactMenu owner, DocumentSession reportSource) {
		this.owner = owner;
		this.reportSource = reportSource;
	}

	@Override
	public ReportData buildData(boolean selectedOnly) {
		// Always passes every contact in the session; selectedOnly is not used.
		return buildData(reportSource, owner.getContactType(), reportSource.getContacts().getAll());
	}
	@Override
	public String getTypeLabel() {
		return getListTitle(owner.getContactType());
	}
}
