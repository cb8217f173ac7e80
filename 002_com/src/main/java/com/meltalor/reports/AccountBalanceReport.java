/*
 * Builds account balance report data from the owning accounts menu's document and its list of
 * account names.
 */
package com.meltalor.reports;

import com.meltalor.a.report.AccountListReport;
import com.meltalor.a.report.ReportData;

class AccountBalanceReport extends AccountListReport {
		final AccountsMenu owner;
		AccountBalanceReport( final AccountsMenu owner ) {
			this.owner = owner;
        }

		@Override
		public ReportData createReportData( final boolean filterBank) {
			// filterBank plays no part here; the result depends only on the owner's state when
			// this is called.
			return create(
					owner.accounts.getDocument(),
					owner.accounts.getListService().listNames()
					);
        }
    }
