/*
 * User activity report whose data is the history of the owning menu's book selection; selectedOnly
 * is not used.
 */
package com.meltalor.reports;

import com.meltalor.document.DocumentSession;
import com.meltalor.a.report.ReportData;
import com.meltalor.report.UserActivityReport;

class UserActivityReportCommand extends UserActivityReport {
	final UserActivityMenu owner;

	UserActivityReportCommand(UserActivityMenu owner) {
		this.owner = owner;
	}

	@Override
	public ReportData buildData(boolean selectedOnly) {
		DocumentSession book = owner.getActivity().getBook();
		return createReport(book, book.getSelection().getHistory());
	}
}
