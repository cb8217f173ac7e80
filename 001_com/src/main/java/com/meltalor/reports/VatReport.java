/*
 * Base for VAT-category reports whose parameter is a date range, defaulting to
 * YearMonthSelector.defaultPeriod. With no cache key, the range lives only in memory. execute
 * shows a ReportHolder for the current range and adds the refresher to its listener.
 */
package com.meltalor.reports;

import com.meltalor.document.DocumentSession;
import com.meltalor.a.editors.ReportHolder;
import com.meltalor.a.editors.YearMonthSelector;
import com.meltalor.report2.DateRange;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.ui.HandlerFactory;
import com.meltalor.util.Listener2;

public abstract class VatReport extends CachedReport {

	public VatReport(String refsName, String title) {
		super(refsName, title, ReportCategory.VAT);
	}

	@Override
	protected DateRange defaultValue() {
		return YearMonthSelector.defaultPeriod();
	}
	@Override
	void execute(ComponentRegistry registry, DocumentSession session, Listener2 refresher) {
		HandlerFactory handler = registry.getHandler(ReportHolder.class);
		final ReportHolder item = new ReportHolder((DateRange) getValue());
		item.getListener().addListener(refresher);
		handler.show(item);
	}

	@Override
	boolean isPrintable() {
		return true;
	}
}
