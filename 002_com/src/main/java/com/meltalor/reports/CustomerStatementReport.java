/*
 * Statement report for the single customer selected in the owning panel. The report data, email
 * parameters and report name are all built from the panel's document and selected item when they
 * are requested. getErrorMessage reports when nothing is selected.
 */
package com.meltalor.reports;

import com.meltalor.documents.DocumentType;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.report.Base;
import com.meltalor.a.report.ReportData;

import java.util.Map;

class CustomerStatementReport extends Base {
		final ContactActions owner;
		CustomerStatementReport( final ContactActions owner ) {
			this.owner = owner;
        }
		
		@Override
		public ReportData createReportData( final boolean filterBank) {
			return buildStatement(
					owner.registry.getService(),
					owner.registry.getSelectedItem(),
					filterBank
					);
        }

		@Override
		public String getErrorMessage() {
			// getReportName dereferences the selected item directly, so a null selection throws
			// there.
			if ( owner.registry.getSelectedItem() == null )
				return "No customer is selected in list";
			return null;
        }
		@Override
		public Map getFontNames() {
			// The email parameters come from the same document and selected customer.
			return buildEmailParams(
				owner.registry.getService(),
				owner.registry.getSelectedItem()
				);
        }

		@Override
		public IconKey getPageOrientation() {
			return IconKey.STATEMENT;
        }

		@Override
		public String getReportName() {
			String customerAddress = owner.registry.getSelectedItem().getFormattedAddress();
			String templateName = owner.registry.getService().getSettings().getLabels().getTemplateName( DocumentType.CUSTOMER_STATEMENT  );
			return joinWithDash(templateName, customerAddress);
        }
    }
