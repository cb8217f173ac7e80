/*
 * Exposes the owning RateTable's entries as a list of their lines' TaxRates, reading the entries
 * afresh on every get and size call.
 */
package com.meltalor.a.actions;

import java.util.AbstractList;

import com.meltalor.ledger2.TaxRate;

class ItemList extends AbstractList {
	
	final RateTable owner;

	ItemList(RateTable rateTable) {
		owner = rateTable;
	}

	public TaxRate get(int index) {
		return ((RateEntry) owner.entries.getEntries().get(index)).getLine().getRate();
	}

	public int size() {
		return owner.entries.getEntries().size();
	}
	
}
