package com.meltalor.sort;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger.account.Money;

/**
 * Contact balance, negated for CUSTOMER contacts only; every other contact type keeps its stored
 * sign.
 */
final class SignedBalanceKey implements SortKeyExtractor {

	public Money keyFor(Contact2 object) {
		Money key;
		key = object.getBalance();
		if (object.getContactType() == ContactType.CUSTOMER) {
            key = key.negate();
        }
        return key;
    }

    public Comparable extractKey(Object listElement) {
        return keyFor((Contact2)listElement);
    }
}
