/*
 * Serializes a layout Document as three parts: the index of its main table within the element
 * list, the element count, and each element through writeAny, which picks a codec from knownTypes.
 * On reading, the element at the stored index is cast to ItemTable and becomes the document's main
 * table.
 */
package com.meltalor.io.codec;

import com.meltalor.layout.Document;
import com.meltalor.layout.Element;
import com.meltalor.layout.ItemTable;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListSelectionCodec implements VersionedRecordFormat<Document> {

	Set knownTypes;

	public ListSelectionCodec() {
		knownTypes = createKnownTypes();
	}

	@Override
	public int[] getVersions() {
		return new int[] {203};
	}

	@Override
	public int getVersion() {
		return 203;
	}

	@Override
	public Class getValueClass() {
		return Document.class;
	}

	@Override
	public void write(SectionWriter writer, Document v) throws IOException {
		List elements = v.getElements();
		int index = elements.indexOf(v.getMainTable());
		// The main table must be one of the document's elements, otherwise its position cannot be
		// recorded and the write fails.
		if (index == -1)
			throw new IllegalArgumentException();
		writer.writeInt(index);
		writer.writeInt(elements.size());
		for (Iterator i = elements.iterator(); i.hasNext();) {
			Element e = (Element) i.next();
			writer.writeAny(e, knownTypes);
		}
	}

	@Override
	public Document read(SectionReader reader, int version)
			throws IOException {
		int headIndex = reader.readInt();
		int size = reader.readInt();
		List elements = new ArrayList();
		for (int i = 0; i < size; i++) {
			// Elements are read back in their stored order, so headIndex still points at the same
			// table.
			elements.add(reader.readAny(knownTypes));
		}
		ItemTable head = (ItemTable) elements.get(headIndex);
		return new Document(elements, head);
	}

	/**
	 * Only elements that one of these codecs handles can be written or read, because the same set
	 * serves both directions. A new element kind needs its codec added here.
	 */
	private static Set createKnownTypes() {
		Set s = new HashSet();
		s.add(new TextElementCodec());
		s.add(new ImageElementCodec());
		s.add(new LineElementCodec());
		s.add(new DetailSerializer());
		s.add(new TableCodec());
		s.add(new FieldElementCodec());
		s.add(new GridCodec());
		return s;
	}
}
