/*
 * Writes each visited object into slot 0 of the caller's array, where the caller reads it
 * afterwards. A pair stores its first element, and later calls overwrite earlier ones.
 */
package com.meltalor.ledger2;

import com.meltalor.util.Visitor;

final class ResultHolder implements Visitor {

	final LedgerEntity[] value;

	ResultHolder(final LedgerEntity[] value) {
		this.value = value;
	}

	@Override
	public void visitPair(final Object t1, final Object t2) {
		this.value[0] = (LedgerEntity) t1;
	}

	@Override
	public void visitSecond(final Object o) {
		this.value[0] = (LedgerEntity) o;
	}

	public void visitFirst(final Object o) {
		this.value[0] = (LedgerEntity) o;
	}
}
