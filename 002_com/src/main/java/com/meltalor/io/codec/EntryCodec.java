/*
 * Writes a Ledger's next id as an int, followed by its basis through BasisCodec, under version 20.
 * The class is write-only, because getValueClass throws and there is no read method.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.Ledger;
import com.meltalor.util.io.RecordFormat;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;

public class EntryCodec implements RecordFormat<Ledger> {

	@Override
	public int getVersion() {
		return 20;
	}

	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(SectionWriter writer, Ledger v) throws IOException {
		writer.writeInt(v.getNextId());
		writer.write(new BasisCodec(), v.getBasis());
	}


}
