package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.IconKey;
import com.meltalor.actions.PrintOption;
import com.meltalor.actions.SelectionAction;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.ReportVisitor;
import com.meltalor.util.EventSource;

import java.util.List;

/**
 * Prints or emails statements for all selected contacts. The print option supplies the verb and
 * icon, and selects the report visitor that runs.
 */
class StatementAction extends SelectionAction<List<Contact2>> {

		private boolean hasMultipleSelection() {
			return getSelection().size() >= 2;
        }
		
	   	final ContactActions owner;
   		final PrintOption descriptor;
		StatementAction( final ContactActions owner, final String string, final EventSource model, final PrintOption descriptor ) {
			super( string, model );
			this.owner = owner;
			this.descriptor = descriptor;
        }

		@Override
		public IconKey getIcon() {
			return descriptor.icon;
        }

		@Override
        public String getName() {
			// One selected contact gives "<verb> Statement...". Two or more give "<verb>
			// Statements...".
			String plural = hasMultipleSelection() ? "s" : "";
			return descriptor.verb + " Statement" + plural + "...";
        }

		@Override
        protected List<Contact2> getSelection() {
			return owner.registry.getSelectedItems();
        }

		@Override
        public boolean isEnabled() {
			// An empty selection disables the action even when the base class would enable it.
			return super.isEnabled() && !getSelection().isEmpty();
        }

		@Override
        protected void onSelected( final List<Contact2> transactions ) {
			// The selected list is not passed on. The report and the visitor are chosen from the
			// selection count and this descriptor.
			BaseReport statement = owner.createReportDescriptor( hasMultipleSelection() );
			((ReportVisitor) owner.app.reportVisitors.get( descriptor )).accept( statement );
        }
    }
