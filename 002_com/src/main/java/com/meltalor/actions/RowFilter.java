/*
 * Search filter that keeps only rows whose sort key, computed for a money account, lies strictly
 * after a given key.
 */
package com.meltalor.actions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.SortKey;
import com.meltalor.account.MoneyAccount;
import com.meltalor.ledger.store.EntryKeySource;
import com.meltalor.ledger.SearchFieldType;

class RowFilter extends SearchFieldType {
	final EntryKeySource dataSource;
	final MoneyAccount context;
	final ReorderTransactionsAction owner;

	RowFilter(ReorderTransactionsAction reorderTransactionsAction, String name, EntryKeySource source, MoneyAccount context){
		super(name);
		this.owner = reorderTransactionsAction;
		this.dataSource = source;
		this.context = context;
	}

	public boolean accepts(DocumentBase line, SortKey state) {
		// With no key every row passes; a row whose key equals the given key is excluded, since
		// only a compareKeys result greater than zero passes.
		if(state == null)
			return true;
		return dataSource.keyFor(context, line).compareKeys(state) > 0;
	}
	
	@Override
	public boolean matches(DocumentBase line, Object state) {
		return accepts(line, (SortKey)state);
	}
}
