/*
 * Listener that passes every event it gets, together with its fixed report, to selectReport on the
 * owning action's owner.
 */
package com.meltalor.reports;

import com.meltalor.util.Listener2;

class CacheUpdateListener implements Listener2 {
	final CachedReport report;
	final ConfigureAction owner;

	CacheUpdateListener(ConfigureAction configureAction, CachedReport report) {
		this.owner = configureAction;
		this.report = report;
	}

	public void onEvent(Object event) {
		owner.owner.selectReport(report, event);
	}
}
