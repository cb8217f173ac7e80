/*
 * Criterion that keeps a document when the document contains a given Amount. matches casts its
 * argument to Amount, and a null amount never matches.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.Amount;
import com.meltalor.ui.Formats;

/**
 * Matches documents against an amount
 * 
 * 
 */

class MemoMatcher extends Criterion {

   MemoMatcher(String text) {
        super(text);
    }

    public boolean matchesEntry(DocumentBase doc, Amount amount) {
    	if (amount ==  null) return false;
    	return doc.containsAmount(amount);
    }

	/**
	 * Shows the typed text trimmed and normalised as money.
	 */
	@Override
	public String describe(String test) {
		return Formats.normalizeMoney(test.trim());
	}

	@Override
	public boolean matches(DocumentBase item, Object o) {
		return matchesEntry(item, (Amount) o);
	}
}
