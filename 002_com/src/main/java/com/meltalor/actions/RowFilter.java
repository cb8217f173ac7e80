package com.meltalor.actions;

import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.OrderedKey;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.store.EntryKeySource;
import com.meltalor.ledger.SearchFieldType;

class RowFilter extends SearchFieldType {
	final EntryKeySource dataSource;
	final Account2 context;
	final ReorderTransactionsAction owner;

	RowFilter(ReorderTransactionsAction reorderTransactionsAction, String name, EntryKeySource source, Account2 context){
		super(name);
		this.owner = reorderTransactionsAction;
		this.dataSource = source;
		this.context = context;
	}

	public boolean accepts(LedgerEntity line, OrderedKey state) {
		if(state == null)
			return true;
		return dataSource.keyFor(context, line).compareKeys(state) > 0;
	}
	
	@Override
	public boolean matches(LedgerEntity line, Object state) {
		return accepts(line, (OrderedKey)state);
	}
}
