/*
 * Ledger model for a single contact type. It builds its item listing from the book, the given
 * criteria, that type and the current sort order's comparator, and it maps column sorts through
 * the supplier column ordering.
 */
package com.meltalor.a.transactions;

import com.meltalor.document.DocumentSession;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger.ItemListing;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.ledger.SortOrder;

import org.apache.commons.lang.Validate;

public class TotalsReportFactory extends LedgerModel {

    private final ContactType accountType;

    TotalsReportFactory(DocumentSession library, ContactType type) {
        super(library);

        // A null type is rejected here with IllegalArgumentException, before createSource can use
        // it.
        Validate.notNull(type);
        accountType = type;
    }

    @Override
    protected TransactionSet createSource(RowFilter criteria) {
        return new ItemListing(getBook(), criteria, accountType, getSortOrder().comparator);
    }

    @Override
    protected SortOrder createSortOrder(int column, boolean ascending) {
        return SortOrder.forSupplierColumn(column, ascending);
    }
}
