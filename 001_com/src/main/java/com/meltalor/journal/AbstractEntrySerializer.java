/*
 * Reads and writes PaymentAllocation edits as a fixed sequence of fields: the original and edited
 * templates, a name and contact type for each side, two nullable strings, and two lists of item
 * names. Reading decodes these in the order writeEntry emits them and hands them to createEntry,
 * which concrete subclasses implement to build the entry. The version given to the constructor is
 * the first stream version that carries contact-type indexes; older streams are read without them.
 */
package com.meltalor.journal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import com.meltalor.ledger2.ContactType;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.serialization.EntrySerializer;
import com.meltalor.serialization.SerializationUtil;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public abstract class AbstractEntrySerializer extends TransactionSerializer {
	public AbstractEntrySerializer(final int version) {
		super(version);
	}

	@Override
	protected PaymentAllocation readEntityWithOptions(final VersionedDataInput input,
    	final int streamVersion, final Date date, final String taskName,
        final SequenceSettings options) throws IOException {
		final RecurringTemplate original = (RecurringTemplate)input.readVersionedObject(
			new EntrySerializer());
		final RecurringTemplate edited = (RecurringTemplate)input.readVersionedObject(
			new EntrySerializer());
		final String originalContactName = input.readString();
		// Each contact type is read straight after its name, matching writeEntry; swapping these
		// reads would misalign every later field.
		final ContactType originalContactType = readOptions(input, streamVersion);
		final String contactName = input.readString();
		final ContactType contactType = readOptions(input, streamVersion);
		final String referenceCode = input.readNullableString();
		final String sourceNumber = input.readNullableString();
		final List originalItemNames = readStringList(input);
		final List itemNames = readStringList(input);
		return createEntry(date, taskName, original, edited, originalContactName,
			originalContactType, contactName, contactType, referenceCode, 
			sourceNumber, originalItemNames, itemNames, options);
	}

	private ContactType readOptions(final VersionedDataInput input,
			final int streamVersion) throws IOException {
		// Streams older than this serializer's version hold no index here, so nothing is consumed
		// and CUSTOMER is assumed. For example, a serializer built with 150 reading a version 140
		// stream gives CUSTOMER for both sides.
		if (streamVersion < version) {
			return ContactType.CUSTOMER;
		}

		// The int is a position in SerializationUtil.kinds, as written by writeEntry through
		// indexOf.
		final int index = input.readInt();
		return (ContactType)SerializationUtil.itemAt(index, SerializationUtil.kinds);
	}

	protected abstract PaymentAllocation createEntry(Date date, String taskName,
		RecurringTemplate original, RecurringTemplate edited, 
		String originalContactName, ContactType originalContactType,
		String contactName, ContactType contactType, String referenceCode, 
		String sourceNumber, List originalItemNames, 
		List itemNames, SequenceSettings options);

	private List readStringList(final VersionedDataInput input) throws IOException {
		// A count of zero, or below zero, yields an empty list because the loop never runs.
		final int itemCount = input.readInt();
		final List names = new ArrayList();
		for (int i = 0; i < itemCount; ++i) {
			final String name = input.readString();
			names.add(name);
		}
		
		return names;
	}

    protected void writeEntry(final SnapshotWriter output,
        final PaymentAllocation orig) throws IOException {
    	// Contact names use writeString, not the nullable form, while referenceCode and
    	// sourceNumber may be null; the reader makes the same choice for each field.
    	output.writeObject(new EntrySerializer(), orig.original);
        output.writeObject(new EntrySerializer(), orig.edited);
    	output.writeString(orig.originalContactName);
		final int originalIndex = SerializationUtil.indexOf(orig.originalContactType, 
			SerializationUtil.kinds);
		output.writeInt(originalIndex);
    	output.writeString(orig.contactName);
		final int contactIndex = SerializationUtil.indexOf(orig.contactType, 
			SerializationUtil.kinds);
		output.writeInt(contactIndex);
    	output.writeNullableString(orig.referenceCode);
    	output.writeNullableString(orig.sourceNumber);
    	writeStringList(output, orig.originalItemNames);
    	writeStringList(output, orig.itemNames);
    }

	private void writeStringList(final SnapshotWriter output,
			final List names) throws IOException {
		// The size goes first so readStringList knows how many strings follow; names must not be
		// null.
		output.writeInt(names.size());
		final Iterator i = names.iterator();
		while (i.hasNext()) {
			final String name = (String)i.next();
			output.writeString(name);
		}
	}

    @Override
    protected void writeEntity(final SnapshotWriter output, final UndoableEdit entity) 
    	throws IOException {
        writeEntry(output, (PaymentAllocation)entity);
    }
}
