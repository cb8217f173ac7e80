/*
 * Reads and writes transaction records as a fixed sequence of fields: posted flag, record id,
 * account balance through the AccountOrder codec, party name, contact type, a count-prefixed list
 * of line item strings, and a credit number guarded by a presence flag. readRecord decodes those
 * fields and hands them to the subclass's createRecord, which builds the concrete record.
 * writeRecord always writes the contact type, so its output follows the newest layout whatever
 * version a record was read from.
 */
package com.meltalor.settings;

import com.meltalor.io.codec.AccountOrder;
import com.meltalor.ledger.view.codec.TypeCodec;
import com.meltalor.ledger2.ContactType;
import com.meltalor.transaction.view.AccountBalance;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractTransactionSerializer extends ObjectSerializer {
	public AbstractTransactionSerializer(int baseVersion) {
		super(baseVersion);
	}

	@Override
	protected AbstractTransaction readRecord(SectionReader reader, int version,
			Date timeStamp, String description, NumberSequences nb)
			throws IOException {
		// The read order must mirror writeRecord exactly; a change to one side needs the same
		// change on the other.
		boolean isPosted = reader.readBoolean();
		int recordId = reader.readInt();
		AccountBalance view = (AccountBalance) reader.readObject(new AccountOrder());
		String name = reader.readString();
		ContactType type = readType(reader, version);
		// A count of zero yields an empty list, not null.
		int count = reader.readInt();
		List lineItems = new ArrayList();
		for (int i = 0; i < count; i++) {
			lineItems.add(reader.readString());
		}
		boolean hasCreditNumber = reader.readBoolean();
		// A false flag means no string follows, so the credit number becomes null.
		String creditNumber = hasCreditNumber ? reader.readString() : null;
		return createRecord(timeStamp, description, isPosted, recordId, view, name, type, lineItems, creditNumber, nb);
	}

	// Records older than the base version carry no contact type; they always belong to a customer.
	private ContactType readType(SectionReader reader, int version) throws IOException {
		return version < baseVersion ? ContactType.CUSTOMER : (ContactType) 
				TypeCodec.decode(reader.readInt(), TypeCodec.TYPES);
	}

	protected abstract AbstractTransaction createRecord(Date timeStamp,
			String description, boolean isPosted, int recordId,
			AccountBalance view, String name, ContactType type, List lineItems,
			String creditNumber, NumberSequences nb);

	protected void writeRecord(SectionWriter writer, AbstractTransaction record)
			throws IOException {
		writer.writeBoolean(record.isPosted);
		writer.writeInt(record.recordId);
		writer.writeObject(new AccountOrder(), record.details);
		writer.writeString(record.partyName);
		writer.writeInt(TypeCodec.encode(record.partyType, TypeCodec.TYPES));
		writer.writeInt(record.lineItems.size());
		for (String item : (List<String>) record.lineItems) {
			writer.writeString(item);
		}
		boolean hasCreditNumber = record.creditNumber != null;
		writer.writeBoolean(hasCreditNumber);
		if (hasCreditNumber) {
			writer.writeString(record.creditNumber);
		}
	}

	@Override
	protected void writeRecord(SectionWriter writer, Edit record2) throws IOException {
		writeRecord(writer, (AbstractTransaction) record2);
	}
}
