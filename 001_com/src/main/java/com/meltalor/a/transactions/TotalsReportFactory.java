package com.meltalor.a.transactions;

import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.ContactType;

import org.apache.commons.lang.Validate;

public class TotalsReportFactory extends SelectionModel {

    private final ContactType accountType;

    TotalsReportFactory(DocumentSession library, ContactType type) {
        super(library);

        // A null type is rejected here. Otherwise TotalsReport would silently fall back to
        // customer columns.
        Validate.notNull(type);
        accountType = type;
    }

    @Override
    protected TransactionSet createSet(Query criteria) {
        return new TotalsReport(getBook(), criteria, accountType);
    }
}
