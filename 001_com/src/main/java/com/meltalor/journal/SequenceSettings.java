/*
 * Keeps a snapshot of transaction counters keyed by transaction type: captureCounters copies every
 * type's counter out of a company's numbering, and applyCounters writes the stored values back
 * into it.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.TransactionType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SequenceSettings {
	static final List numberedTypes = Arrays.asList(new TransactionType[] {
		TransactionType.SALES_INVOICE,
		TransactionType.SALES_CREDIT_NOTE,
		TransactionType.PURCHASE_INVOICE,
		TransactionType.PURCHASE_CREDIT_NOTE,
		TransactionType.ALLOC_CREDIT,
		TransactionType.MONEY_IN,
		TransactionType.MONEY_OUT,
		TransactionType.GENERAL_TXN,
	});
	/**
	 * Maps TransactionType keys to Integer counter values.
	 */
	Map counts;

	public SequenceSettings() {
		counts = new HashMap();
	}

	SequenceSettings(Map counts) {
		this.counts = counts;
	}

	public void applyCounters(Company editContext) {
		// Only types present in the map are restored; an empty map changes no counters.
		for (TransactionType type : (Set<TransactionType>) counts.keySet()) {
			editContext.numbering.setCounter(type, ((Integer) counts.get(type)).intValue());
		}
	}

	public void captureCounters(Company editContext) {
		for (TransactionType type : TransactionType.copyValues()) {
			counts.put(type, new Integer(editContext.numbering.getCounter(type)));
		}
	}
}
