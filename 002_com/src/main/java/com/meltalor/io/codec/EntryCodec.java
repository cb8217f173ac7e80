package com.meltalor.io.codec;

import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;

/**
 * Stores the ledger's next id followed by its basis; this order is the record layout.
 */
public class EntryCodec implements ObjectSerializer<TransactionRegister> {

	@Override
	public int getVersion() {
		return 20;
	}

	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(SnapshotWriter writer, TransactionRegister v) throws IOException {
		writer.writeInt(v.getNextId());
		writer.write(new BasisCodec(), v.getBasis());
	}


}
