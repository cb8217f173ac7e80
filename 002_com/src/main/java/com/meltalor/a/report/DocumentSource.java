package com.meltalor.a.report;

import com.meltalor.ledger2.LedgerEntity;

/**
 * Supplies the ledger entity to report on; InvoiceEmail treats anything that is not a BaseInvoice
 * as no selection.
 */
public interface DocumentSource {
	LedgerEntity getDocument();
}
