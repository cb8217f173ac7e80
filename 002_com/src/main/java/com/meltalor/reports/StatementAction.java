/*
 * Print or email statement action whose label, availability and report follow the owner's current
 * selection. It is available only when the base check passes and at least one item is selected.
 * Two or more selected items make the label plural and request the multi-selection statement
 * report. Running it hands the report to the command registered for its option, which must be a
 * ReportConsumer.
 */
package com.meltalor.reports;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.actions.ObservedAction;
import com.meltalor.report.ReportTemplate;
import com.meltalor.report.ReportConsumer;
import com.meltalor.util.ListenerRegistry;

import java.util.List;

class StatementAction extends ObservedAction {

		private boolean hasMultipleSelection() {
			return getTarget().size() >= 2;
        }
		
	   	final ContactMenu owner;
   		final PrintExportOption descriptor;
		StatementAction( final ContactMenu owner, final String string, final ListenerRegistry model, final PrintExportOption descriptor ) {
			super( string, model );
			this.owner = owner;
			this.descriptor = descriptor;
        }

		@Override
		public ImageResource getIcon() {
			return descriptor.icon;
        }

		@Override
        public String getName() {
			String plural = hasMultipleSelection() ? "s" : "";
			// With a menu text of Print, three selected items give "Print Statements..." and one
			// item gives "Print Statement...".
			return descriptor.menuText + " Statement" + plural + "...";
        }

		@Override
        protected List<Contact2> getTarget() {
			return owner.owner.getSelectedItems();
        }

		@Override
        public boolean isAvailable() {
			return super.isAvailable() && !getTarget().isEmpty();
        }

		@Override
        protected void applyTo( final Object transactions ) {
			ReportTemplate statement = owner.createStatementReport( hasMultipleSelection() );
			((ReportConsumer) owner.context.commands.get( descriptor )).accept( statement );
        }
    }
