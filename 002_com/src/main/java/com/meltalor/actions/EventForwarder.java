/*
 * Listener that casts each event to BaseReport and passes it to the owning export action's
 * exporter; other event types fail with ClassCastException.
 */
package com.meltalor.actions;

import com.meltalor.a.report.BaseReport;
import com.meltalor.util.Listener2;

class EventForwarder implements Listener2 {
	final ReportExportAction owner;

	EventForwarder(ReportExportAction reportExportAction) {
		owner = reportExportAction;
	}

	public void handleEvent(BaseReport event) {
		owner.exporter.accept(event);
	}

	@Override
	public void onEvent(Object event) {
		handleEvent((BaseReport) event);
	}
}
