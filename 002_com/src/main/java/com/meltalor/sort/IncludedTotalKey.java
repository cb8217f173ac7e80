/*
 * Sorts documents by the sum of their non-negative line amounts.
 */
package com.meltalor.sort;

import com.meltalor.invoicing.Posting;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.Amount;

import java.util.List;

final class IncludedTotalKey implements SortKeyExtractor {
    public Amount keyFor(DocumentBase object) {
		Amount total = Amount.ZERO;
		for (Posting posting : (List<Posting>) object.getLines()) {
			// Negative lines are skipped, so lines of 10, -3 and 5 give a key of 15.
			if (posting.getAmount().isNonNegative()) {
				total = total.add(posting.getAmount());
			}
		}
		return total;
    }
    
    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }
}
