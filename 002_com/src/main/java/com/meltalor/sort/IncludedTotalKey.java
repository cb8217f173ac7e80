package com.meltalor.sort;

import com.meltalor.ledger2.AccountPosting;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.account.Money;

import java.util.List;

/**
 * Sums only the postings whose amount is marked included.
 */
final class IncludedTotalKey implements SortKeyExtractor {
    public Money keyFor(LedgerEntity object) {
		// An entity with no postings, or none included, keys as Money.ZERO.
		Money total = Money.ZERO;
		for (AccountPosting posting : (List<AccountPosting>) object.getPostings()) {
			if (posting.getAmount().isIncluded()) {
				total = total.add(posting.getAmount());
			}
		}
		return total;
    }
    
    public Comparable extractKey(Object listElement) {
        return keyFor((LedgerEntity)listElement);
    }
}
