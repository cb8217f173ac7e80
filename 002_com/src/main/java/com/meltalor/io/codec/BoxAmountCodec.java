package com.meltalor.io.codec;

import com.meltalor.ledger2.BoxMapping;
import com.meltalor.ledger2.VatBox;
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

/**
 * Stores a box mapping as a label, an entry count, then box index and amount pairs.
 */
public class BoxAmountCodec implements VersionedRecordFormat<BoxMapping> {

	/**
	 * Each box's position in this list is its stored index; the order must not change.
	 */
	private final List boxes = Arrays.asList(
			new VatBox[] {VatBox.BOX_1, VatBox.BOX_2, VatBox.BOX_3, VatBox.BOX_4, VatBox.BOX_5, VatBox.BOX_6, VatBox.BOX_7, VatBox.BOX_8, VatBox.BOX_9});

	@Override
	public int[] getVersions() {
		return new int[] {171};
	}

	@Override
	public int getVersion() {
		return 171;
	}

	@Override
	public Class getValueClass() {
		return BoxMapping.class;
	}

	@Override
	public void write(SnapshotWriter writer, BoxMapping v) throws IOException {
		DecimalCodec mapper = new DecimalCodec();
		writer.writeString(v.label);
		writer.writeInt(v.mappings.size());
		// Entries are written in the map's iteration order; the read side does not depend on that
		// order.
		for (Entry e : (Set<Entry>) v.mappings.entrySet()) {
			writer.writeInt(CodecSupport.toIndex(e.getKey(), boxes));
			writer.write(mapper, e.getValue());
		}
	}

	@Override
	public BoxMapping read(VersionedDataInput reader, int version)
			throws IOException {
		String label = reader.readString();
		Map mappings = new HashMap();
		int size = reader.readInt();
		for (int i = 0; i < size; i++) {
			VatBox box = (VatBox) CodecSupport.fromIndex(reader.readInt(), boxes);
			BigDecimal amount = (BigDecimal) reader.read(new DecimalCodec());
			// If the same box occurs twice in a record, the later amount replaces the earlier one.
			mappings.put(box, amount);
		}
		return new BoxMapping(mappings, label);
	}
}
