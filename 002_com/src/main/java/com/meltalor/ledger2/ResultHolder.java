package com.meltalor.ledger2;
import com.meltalor.invoicing.DocumentBase;

import com.meltalor.util.Visitor;

/**
 * Writes the visited entity into slot 0 of the caller's array. For a pair, only the first is kept.
 */
final class ResultHolder implements Visitor {

	final DocumentBase[] value;

	ResultHolder(final DocumentBase[] value) {
		this.value = value;
	}

	@Override
	public void visitPair(final Object t1, final Object t2) {
		this.value[0] = (DocumentBase) t1;
	}

	@Override
	public void visitValue(final Object o) {
		this.value[0] = (DocumentBase) o;
	}

	public void visitItem(final Object o) {
		this.value[0] = (DocumentBase) o;
	}
}
