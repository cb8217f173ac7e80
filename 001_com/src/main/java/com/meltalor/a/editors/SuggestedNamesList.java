/*
 * Suggests names taken from the session's transactions. Only documents whose class is exactly
 * BalancedTransaction count, so subclasses are skipped. Their numbers are collected without
 * case-insensitive duplicates and then sorted.
 */
package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.NamedItem;

public abstract class SuggestedNamesList extends NamedItem {

	public SuggestedNamesList(DocumentSession book, String name) {
		super(book, name);
	}

	@Override
	public List getItems() {
		List documents = getSession().getTransactions().getItems();
		List result = new ArrayList();
		for (Iterator i = documents.iterator(); i.hasNext();) {
			DocumentBase document = (DocumentBase) i.next();
			if (document.getClass() != BalancedTransaction.class)
				continue;
			String name = ((BalancedTransaction) document).getNumber();
			// The first spelling seen is kept: numbers "a1" then "A1" keep only "a1".
			if (!containsIgnoreCase(result, name)) {
				result.add(name);
			}
		}
		return toSortedItems(result);
	}

	/**
	 * Linear scan over the collected names, so gathering n distinct numbers costs on the order of
	 * n squared comparisons.
	 */
	private boolean containsIgnoreCase(List list, String element) {
		for (Iterator i = list.iterator(); i.hasNext();) {
			String e = (String) i.next();
			if (e.compareToIgnoreCase(element) == 0) {
				return true;
			}
		}
		return false;
	}
}
