/*
 * Serializes a BoxMapping, which is a label plus a map from VAT box to BigDecimal amount, under
 * type id 171. After the label and the entry count, each entry is stored as the box's position in
 * the boxes list followed by the amount, written through BigDecimalSerializer as a versioned
 * object. Reading rebuilds the map pair by pair in the same order.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.BoxMapping;
import com.meltalor.ledger2.VatBox;
import com.meltalor.serialization.BigDecimalSerializer;
import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.serialization.SerializationUtil;
import com.meltalor.util.io.VersionedDataInput;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BoxAmountCodec implements ProtocolSerializer {

	/**
	 * Each box is stored as its position in this list, so the list order is part of the format.
	 * Appending keeps old data readable, while reordering would change the meaning of stored
	 * positions.
	 */
	private final List boxes = Arrays.asList(
			new VatBox[] {VatBox.BOX_1, VatBox.BOX_2, VatBox.BOX_3, VatBox.BOX_4, VatBox.BOX_5, VatBox.BOX_6, VatBox.BOX_7, VatBox.BOX_8, VatBox.BOX_9});

	@Override
	public int[] getTypeIds() {
		return new int[] {171};
	}

	@Override
	public int getTypeId() {
		return 171;
	}

	@Override
	public Class getType() {
		return BoxMapping.class;
	}

	@Override
	public void write(SnapshotWriter writer, Object o) throws IOException {
		BoxMapping v = (BoxMapping) o;
		BigDecimalSerializer serializer = new BigDecimalSerializer();
		writer.writeString(v.label);
		// The count comes first so the reader knows how many position/amount pairs follow; an
		// empty map writes only the count 0.
		writer.writeInt(v.mappings.size());
		for (Entry e : (Set<Entry>) v.mappings.entrySet()) {
			writer.writeInt(SerializationUtil.indexOf(e.getKey(), boxes));
			writer.writeObject(serializer, e.getValue());
		}
	}

	@Override
	public BoxMapping readObject(VersionedDataInput reader, int version)
			throws IOException {
		String label = reader.readString();
		// Entries go into a fresh HashMap, so the iteration order of the written map is not kept.
		Map mappings = new HashMap();
		int size = reader.readInt();
		for (int i = 0; i < size; i++) {
			VatBox box = (VatBox) SerializationUtil.itemAt(reader.readInt(), boxes);
			BigDecimal amount = (BigDecimal) reader.readVersionedObject(new BigDecimalSerializer());
			mappings.put(box, amount);
		}
		return new BoxMapping(mappings, label);
	}
}
