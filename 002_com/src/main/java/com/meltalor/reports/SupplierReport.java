/*
 * Contact list report over every contact in the given document's ledger, tagged with the owner
 * panel's contact type. The report name comes from the inherited titleFor applied to that type.
 */
package com.meltalor.reports;

import com.meltalor.transaction.view.Document;
import com.meltalor.a.report.ContactListReport;
import com.meltalor.a.report.ReportData;

class SupplierReport extends ContactListReport {
		final Document balanceDescriptor;
		final ContactActions owner;

		SupplierReport( final ContactActions owner, final Document descriptor ) {
			super();
			this.owner = owner;
			this.balanceDescriptor = descriptor;
        }

		@Override
		public ReportData createReportData( final boolean filterBank) {
			// filterBank is ignored; the document is fixed at construction, while the type is read
			// from the owner at call time.
			return create(
					balanceDescriptor,
					owner.getContactType(),
					balanceDescriptor.getLedger().getAll()
					);
        }

		@Override
		public String getReportName() {
			return titleFor( owner.getContactType() );
        }
    }
