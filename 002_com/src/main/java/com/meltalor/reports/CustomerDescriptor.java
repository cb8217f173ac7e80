package com.meltalor.reports;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ContactType;
import com.meltalor.report2.EntityBalancesReport;
import com.meltalor.report2.Period;
import com.meltalor.report2.ReportBase;

/**
 * Builds a balance report for its contact type. The current value must be a Period,
 * otherwise the cast throws.
 */
class CustomerDescriptor extends ParamReport {
		final ContactType type;
		final ReportsPanel owner;

		CustomerDescriptor(ReportsPanel owner, final String string, final String statement, final boolean async, final ReportCategory category, final Period defaultPeriod, final String simpleName, final ContactType type) {
			super( string, statement, async, category, defaultPeriod, simpleName );
			this.owner = owner;
			this.type = type;
        }

		@Override
		ReportBase createReport( final Company cc ) {
			return new EntityBalancesReport( cc, type, (Period)getValue() );
        }
    }
