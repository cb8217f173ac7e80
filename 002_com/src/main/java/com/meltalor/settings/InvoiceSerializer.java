/*
 * Reads and writes invoice records across four stored versions. readRecord reads the posted flag,
 * then a name, contact type and TransactionState, then a second name, type and state, and finally
 * fields that only newer versions carry; missing fields get defaults. writeRecord always emits the
 * version 235 layout, including every optional field.
 */
package com.meltalor.settings;

import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger.view.codec.StateCodec;
import com.meltalor.ledger.view.codec.TypeCodec;
import com.meltalor.ledger.view.TransactionState;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class InvoiceSerializer extends ObjectSerializer {
	public InvoiceSerializer() {
		super(135);
	}

	/**
	 * Known versions in ascending order; 235 is the one writeRecord produces.
	 */
	public int[] getVersions() {
		return new int [] { 69, 135, 183, 235 };
	}

	public int getCurrentVersion() {
		return 235;
	}

	public Class getRecordClass() {
		return InvoiceRecord.class;
	}

    @Override
    protected InvoiceRecord readRecord(SectionReader reader, int version,
            Date timeStamp, String description, NumberSequences nb) throws IOException {
        boolean isPosted = reader.readBoolean();
        String name = reader.readString();
        ContactType type = readType(reader, version);
        TransactionState view = (TransactionState) reader.readObject(new StateCodec());
        String oldLiabilityRef = reader.readString();
        ContactType oldType = readType(reader, version);
        TransactionState oldView = (TransactionState) reader.readObject(new StateCodec());
        boolean isTaxInclusive;
        // Versions before 183 have no tax-inclusive flag, so such records read as not tax
        // inclusive; for example a version 135 record reads its types but this defaults to false.
        isTaxInclusive = version < 183 ? false : reader.readBoolean();
        // Before 235 no line list was stored, so lineItems is null rather than empty.
        List lineItems = version < 235 ? null : TypeCodec.readList(reader);
        return new InvoiceRecord(timeStamp, description, isPosted, name, type, view, oldLiabilityRef, oldType, oldView, nb, isTaxInclusive, lineItems);
    }
    
    // Records written before version 135 carry no contact type; they always belong to a customer.
    private ContactType readType(SectionReader reader, int version) throws IOException {
    	return version < 135 ? ContactType.CUSTOMER : (ContactType) 
    			TypeCodec.decode(reader.readInt(), TypeCodec.TYPES);
    }

    /**
     * Field order must match readRecord for version 235.
     */
    protected void writeRecord(SectionWriter writer, InvoiceRecord record) throws IOException {
        writer.writeBoolean(record.isPosted);
        writer.writeString(record.partyName);
        writer.writeInt(TypeCodec.encode(record.partyType, TypeCodec.TYPES));
        writer.writeObject(new StateCodec(), record.details);
        writer.writeString(record.secondName);
        writer.writeInt(TypeCodec.encode(record.secondType, TypeCodec.TYPES));
        writer.writeObject(new StateCodec(), record.secondDetails);
        writer.writeBoolean(record.isTaxInclusive);
        TypeCodec.writeList(writer, record.lines.getValues());
    }

	@Override
	protected void writeRecord(SectionWriter writer, Edit record2) throws IOException {
		// Casting fails with ClassCastException for any record that is not an InvoiceRecord.
		writeRecord(writer, (InvoiceRecord) record2);
	}
}
