package com.meltalor.reports;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.report.DateBasis;
import com.meltalor.report.LedgerKey;
import com.meltalor.ledger.report.OverdueReport;
import com.meltalor.report.ReportBase;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ViewRegistry;
import com.meltalor.ui.dialogs.OverdueOptionsDialog;
import com.meltalor.util.Clock;
import com.meltalor.util.Listener2;

/**
 * Overdue report for one contact type. Its value is a LedgerKey, which defaults to days overdue as
 * of the current clock time.
 */
class OverdueDescriptor extends Report {
		final ContactType type;
		final ReportsPanel owner;

		OverdueDescriptor(ReportsPanel owner, final String string, final String statement, final ReportCategory category, final ContactType type) {
			super( string, statement, category );
			this.owner = owner;
			this.type = type;
        }

		@Override
		void display( final ViewRegistry views, final Document document, final Listener2 onCommit ) {
			final OverdueOptionsDialog dialog = new OverdueOptionsDialog( (LedgerKey) getValue(), type );
			// The listener is attached before the dialog opens, so its changes reach onCommit.
			dialog.getChanges().addListener( onCommit );
			views.getHandler( OverdueOptionsDialog.class ).open( dialog );
        }

		protected LedgerKey createDefaultPeriod() {
			// Clock.now() is read on each call, so the default follows the time it is requested.
			return new LedgerKey( DateBasis.DAYS_OVERDUE, Clock.now() );
        }

		@Override
		protected Object getDefaultValue() {
			return createDefaultPeriod();
        }

		@Override
		ReportBase createRecord( final EditContext cc ) {
			return new OverdueReport( cc, type, (LedgerKey) getValue() );
        }

		@Override
		boolean isDaysBased() {
			return true;
        }
    }
