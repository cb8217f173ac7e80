/*
 * Writes the ledger's credit entries as a list of EntryRef records. The entries come from the
 * Ledger given to the constructor; write does not read anything from its CreditEntries argument.
 * The class is write-only, since getValueClass throws.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger.CreditEntries;
import com.meltalor.ledger.CreditEntry;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger.io.EntryRef;
import com.meltalor.util.io.RecordFormat;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemListCodec implements RecordFormat<CreditEntries> {

	private Ledger owner;

	public ItemListCodec(Ledger owner) {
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
	public void write(SectionWriter writer, CreditEntries v) throws IOException {
		List entries = owner.getEntriesOfType(CreditEntry.class);
		List ids = new ArrayList();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			CreditEntry crEntry = (CreditEntry) i.next();
			// Each credit entry is reduced to an EntryRef, so only a reference is written and the
			// entry itself is not.
			ids.add(new EntryRef(crEntry));
		}
		writer.writeList(ids, new EntryRefCodec());
	}

}
