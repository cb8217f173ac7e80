/*
 * Writes and reads a ContraTransaction as a boolean, an int record id and a ContraDetails encoded
 * by its codec, in that order; readRecord ignores fileVersion, so both listed versions are read
 * with the same layout.
 */
package com.meltalor.settings;

import com.meltalor.ledger.view.ContraDetails;
import com.meltalor.ledger.view.codec.ContraDetailsCodec;
import com.meltalor.util.io.VersionedDataInput;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.Date;

public class ContraTransactionSerializer extends ObjectSerializer {

	public ContraTransactionSerializer() {
		super(143);
	}

	public int[] getVersions() {
		return new int [] { 65, 143 };
	}

	protected void writeRecord(SnapshotWriter writer, ContraTransaction t) throws IOException {
		writer.writeBoolean(t.removal);
		writer.writeInt(t.recordId);
		writer.writeObject(new ContraDetailsCodec(), t.content);
	}

	@Override
	protected ContraTransaction readRecord(VersionedDataInput reader, int fileVersion, Date creationDate,
			String description, NumberSequences numberSequences) throws IOException {
		boolean validated = reader.readBoolean();
		int id = reader.readInt();
		ContraDetails content = (ContraDetails) reader.readObject(new ContraDetailsCodec());
		return new ContraTransaction(creationDate, description, validated, content, id, numberSequences);
	}

	public Class getType() {
		return ContraTransaction.class;
	}

	public int getVersion() {
		return 143;
	}

	/**
	 * Bridges the generic Edit signature to the typed writer; passing any other Edit type throws
	 * ClassCastException.
	 */
	@Override
	protected void writeRecord(SnapshotWriter writer, Edit object) throws IOException {
		this.writeRecord(writer, (ContraTransaction) object);
	}

}
