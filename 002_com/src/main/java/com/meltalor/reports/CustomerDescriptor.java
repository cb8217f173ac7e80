package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.report.BalanceReport;
import com.meltalor.report.PeriodStrategy;
import com.meltalor.report.ReportBase;

/**
 * Builds a balance report for its contact type. The current value must be a PeriodStrategy,
 * otherwise the cast throws.
 */
class CustomerDescriptor extends ParamReport {
		final ContactType type;
		final ReportsPanel owner;

		CustomerDescriptor(ReportsPanel owner, final String string, final String statement, final boolean async, final ReportCategory category, final PeriodStrategy defaultPeriod, final String simpleName, final ContactType type) {
			super( string, statement, async, category, defaultPeriod, simpleName );
			this.owner = owner;
			this.type = type;
        }

		@Override
		ReportBase createRecord( final EditContext cc ) {
			return new BalanceReport( cc, type, (PeriodStrategy)getValue() );
        }
    }
