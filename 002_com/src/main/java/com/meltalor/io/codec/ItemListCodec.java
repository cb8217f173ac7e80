package com.meltalor.io.codec;

import com.meltalor.ledger.CreditEntries;
import com.meltalor.ledger.CreditEntry;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.ledger.io.EntryRef;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the credit entries as references only.
 */
public class ItemListCodec implements ObjectSerializer<CreditEntries> {

	private TransactionRegister owner;

	public ItemListCodec(TransactionRegister owner) {
		this.owner = owner;
	}

	@Override
	public int getVersion() {
		return 21;
	}

	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(SnapshotWriter writer, CreditEntries v) throws IOException {
		// The list comes from the owner ledger's credit entries, not from the value passed in; the
		// argument is not read.
		List entries = owner.getEntriesOfType(CreditEntry.class);
		List ids = new ArrayList();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			CreditEntry crEntry = (CreditEntry) i.next();
			ids.add(new EntryRef(crEntry));
		}
		writer.writeList(ids, new EntryRefCodec());
	}

}
