package com.meltalor.a.transactions;

import com.meltalor.document.DocumentSession;

/**
 * Selection model whose rows come from a {@link DebitCreditTotals} set.
 *
 */
public class DefaultRowSource extends SelectionModel {

	DefaultRowSource(DocumentSession session) {
		super(session);
	}

	/**
	 * Each filter gets a new DebitCreditTotals over the current book.
	 */
	@Override
	protected TransactionSet createSet(RowFilter filter) {
		return new DebitCreditTotals(getBook(), filter);
	}
}
