/*
 * Keys a contact on its balance, negated for customers, so a customer balance of 50 sorts as -50
 * while other contact types keep their sign.
 */
package com.meltalor.sort;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.account.Amount;

final class SignedBalanceKey implements SortKeyExtractor {

	public Amount keyFor(Contact2 object) {
		Amount key;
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
