/*
 * Serializes a SortedAllocations in a single format, version 91. The format is a count followed by
 * each key as an int id and an object written with a DateCodec, then a count followed by the
 * selected ids as ints. Reading passes the keys to store, which pairs each key with its sorted
 * position, and then marks each id as selected.
 */
package com.meltalor.ledger2;

import a.a.a.b;

import com.meltalor.ledger2.io.codec.Codec;
import com.meltalor.ledger2.io.codec.DateCodec;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes SortedAllocations: the ordered keys, then the selected ids.
 */
public class AllocationSerializer implements Codec {

	@Override
	public int[] getVersions() {
		return new int[] { 91 };
	}

	@Override
	public SortedAllocations read(final SectionReader reader, final int version)
			throws IOException {
		final SortedAllocations bankAllocations = new SortedAllocations();
		this.readLines(bankAllocations, reader);
		// For any version below 91 the selected ids are not read, so the result has no entries
		// selected.
		if (version >= 91) {
			this.readAllocations(bankAllocations, reader);
		}
		return bankAllocations;
	}

	private void readAllocations(final SortedAllocations bankAllocations,
			final SectionReader reader) throws IOException {
		final int size = reader.readInt();
		for (int i = 0; i < size; i++) {
			// The ids were written in the HashSet's iteration order, which does not matter because
			// they go back into a set.
			bankAllocations.setSelected(new Integer(reader.readInt()), true);
		}
	}

	private void readLines(final SortedAllocations bankAllocations,
			final SectionReader reader) throws IOException {
		final int length = reader.readInt();
		final List list = new ArrayList();
		for (int i = 0; i < length; i++) {
			list.add(this.readLine(reader));
		}
		bankAllocations.store(list);
	}

	private OrderedKey readLine(final SectionReader reader) throws IOException {
		final int id = reader.readInt();
		final b cachedOrder = (b) reader
				.readObject(new DateCodec());
		return new OrderedKey(id, cachedOrder);
	}

	@Override
	public int getVersion() {
		return 91;
	}

	@Override
	public Class getType() {
		return SortedAllocations.class;
	}

	public void write(final SectionWriter writer,
			final SortedAllocations bankAllocations) throws IOException {
		this.writeLines(writer, bankAllocations);
		this.writeAllocations(writer, bankAllocations);
	}

	private void writeLines(final SectionWriter writer,
			final SortedAllocations bankAllocations) throws IOException {
		// keys() returns the keys sorted by the record comparator, so they are written in that
		// order and not in map order.
		final List list = bankAllocations.keys();
		writer.writeInt(list.size());
		for (final Iterator i = list.iterator(); i.hasNext();) {
			this.writeLine(writer, (OrderedKey) i.next());
		}
	}

	private void writeAllocations(final SectionWriter writer,
			final SortedAllocations bankAllocations) throws IOException {
		writer.writeInt(bankAllocations.selected.size());
		final Iterator iter = bankAllocations.selected.iterator();
		while (iter.hasNext()) {
			final Integer integer = (Integer) iter.next();
			// Each Integer is unboxed, and the count written above equals the number of ids that
			// follow.
			writer.writeInt(integer);
		}
	}

	private void writeLine(final SectionWriter writer, final OrderedKey key)
			throws IOException {
		writer.writeInt(key.id);
		writer.writeObject(new DateCodec(),
				key.collation);
	}

	/**
	 * This is the generic entry point of the codec, and an item that is not a SortedAllocations
	 * throws ClassCastException.
	 */
	@Override
	public void write(final SectionWriter writer, final Object item)
			throws IOException {
		this.write(writer, (SortedAllocations) item);
	}
}
