/*
 * Criterion that keeps a transaction only if its entry in the given account sorts after a
 * reference key; a null key keeps everything.
 */
package com.meltalor.actions;

import com.meltalor.document.LedgerFacade;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.SortKey;
import com.meltalor.account.MoneyAccount;
import com.meltalor.a.transactions.Criterion;

class ComparisonFilter extends Criterion {
	final LedgerFacade ledger;
	final MoneyAccount account;
	final HideReconciledPeriodAction owner;

	ComparisonFilter(HideReconciledPeriodAction owner, String switchLabel, 
			LedgerFacade ledger, MoneyAccount account) {
		super(switchLabel);
		this.owner=owner;
		this.ledger=ledger;
		this.account=account;
	}

	public boolean matches(DocumentBase tran, SortKey p) {
		if(p == null) {
			return true;
		}
		
		// Looks up the transaction's entry in the account and compares it to p; ties (compareTo
		// returns 0) are excluded, so only strictly later entries match.
		return ledger.findEntry(account,tran).compareTo(p)>0;
	}
	
	@Override
	public boolean matches(DocumentBase tran, Object date) {
		// Generic entry point: the Object is cast to SortKey, so any other non-null type raises
		// ClassCastException.
		return matches(tran,(SortKey) date);
	}
}
