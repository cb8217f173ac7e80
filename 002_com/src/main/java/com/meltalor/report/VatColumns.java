package com.meltalor.report;

import com.meltalor.ledger2.Contact;

/**
 * Specifies the columns used to represent the VAT amounts for the
 * current entry.
 */
final class VatColumns extends TaxAnalyser {

	@Override
	protected ColumnSet columnsFor(Contact c) {
		// The amount excluding VAT comes first, then the VAT amount.
		return new ColumnSet(c, new ColumnKind[] {
				ColumnKind.EX_VAT_AMOUNT,
				ColumnKind.VAT_AMOUNT
		});
	}

}
