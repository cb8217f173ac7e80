package com.meltalor.report;

import com.meltalor.ledger2.Contact;

/**
 * Specifies the CIS columns used for the current entry.
 */
final class CisColumns extends TaxAnalyser {

	@Override
	protected ColumnSet columnsFor(Contact c) {
		// CIS amount, basis and labour columns, in that order.
		return new ColumnSet(c, new ColumnKind[] {
			ColumnKind.CIS_AMOUNT,
			ColumnKind.CIS_BASIS,
			ColumnKind.CIS_LABOUR,
		});
	}

}
