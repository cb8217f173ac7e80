/*
 * Holds an Amount and a negation flag. toString shows both through Formats.formatMoney when the
 * cell is displayed.
 */
package com.meltalor.report2;

import com.meltalor.account.Amount;
import com.meltalor.ui.Formats;

/*
 * A cell containing an Amount (money)
 */
class AmountCell extends Cell {

	final Amount value;
	final boolean negated;

	AmountCell(final Amount value, final boolean negated) {
		this.value = value;
		this.negated = negated;
	}

	@Override
	public String toString() {
		return Formats.formatMoney(value, negated);
	}

}
