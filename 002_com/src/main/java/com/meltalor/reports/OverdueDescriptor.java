/*
 * Describes an overdue report for one contact type; its current value must be an AccountAsOf.
 * Running it shows a GroupingSetting dialog built from that value and wires onCommit to the
 * dialog's changes. createReport builds an OverdueReport from the same value. The default value
 * sorts by days overdue as of today's local date.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.Company;
import com.meltalor.a.editors.GroupingSetting;
import com.meltalor.report.SortKey;
import com.meltalor.report2.AccountAsOf;
import com.meltalor.report2.OverdueReport;
import com.meltalor.report2.ReportBase;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.util.SystemClock;
import com.meltalor.util.Listener2;

class OverdueDescriptor extends CachedReport {
		final ContactType type;
		final ReportsPanel owner;

		OverdueDescriptor(ReportsPanel owner, final String string, final String statement, final ReportCategory category, final ContactType type) {
			super( string, statement, category );
			this.owner = owner;
			this.type = type;
        }

		@Override
		void execute( final ComponentRegistry views, final DocumentSession document, final Listener2 onCommit ) {
			// The cast throws if the current value is anything other than an AccountAsOf.
			final GroupingSetting dialog = new GroupingSetting( (AccountAsOf) getValue(), type );
			dialog.getChanges().addListener( onCommit );
			views.getHandler( GroupingSetting.class ).show( dialog );
        }

		protected AccountAsOf createDefaultPeriod() {
			return new AccountAsOf( SortKey.DAYS_OVERDUE, SystemClock.currentLocalDate() );
        }

		@Override
		protected Object defaultValue() {
			return createDefaultPeriod();
        }

		@Override
		ReportBase createReport( final Company cc ) {
			return new OverdueReport( cc, type, (AccountAsOf) getValue() );
        }

		@Override
		boolean isPrintable() {
			// Always printable, whatever the current value.
			return true;
        }
    }
