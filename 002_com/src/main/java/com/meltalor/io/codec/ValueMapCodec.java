/*
 * Serializes a DocumentTemplate under type id 195 and reads any of the eight listed type ids.
 * Reading starts from a default template and overwrites only as many labels as the stored version
 * holds, so the remaining labels keep their defaults. A styles map is read only for versions after
 * 163.
 */
package com.meltalor.io.codec;

import com.meltalor.invoicing.DocumentTemplate;
import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.serialization.SerializationUtil;
import com.meltalor.invoicing.PrintLabel;
import com.meltalor.util.io.VersionedDataInput;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores print label texts in PrintLabel.copyValues() order, followed by the styles map.
 */
public class ValueMapCodec implements ProtocolSerializer {

	@Override
	public int[] getTypeIds() {
		return new int[] { 112, 158, 163, 166, 176, 179, 184, 195 };
	}

	@Override
	public int getTypeId() {
		return 195;
	}

	@Override
	public Class getType() {
		return DocumentTemplate.class;
	}

	@Override
	public void write(SnapshotWriter writer, Object o)
			throws IOException {
		DocumentTemplate v = (DocumentTemplate) o;
		// One string per label, in PrintLabel.copyValues() order; the read side relies on this order to
		// match strings to labels.
		for (PrintLabel label : PrintLabel.copyValues()) {
			writer.writeString((String) v.getLabels().get(label));
		}
		SerializationUtil.writeSettingsByKind(writer, v.getStyles());
	}

	@Override
	public DocumentTemplate readObject(VersionedDataInput reader, int version)
			throws IOException {
		DocumentTemplate v = new DocumentTemplate();
		// The labels start as a copy of the default template's labels, so labels beyond the stored
		// count keep their default text.
		Map labels = new HashMap(v.getLabels());
		int fields = versionFieldCount(version);
		for (int i = 0; i < fields; i++)
			labels.put(PrintLabel.copyValues()[i], reader.readString());
		v.setLabels(labels);
		v.setStyles(readStyles(reader, version));
		return v;
	}

	private Map readStyles(VersionedDataInput reader, int version)
			throws IOException {
		// Versions up to 163 hold no styles map, so the default styles are used; later versions
		// read the map right after the labels.
		if (version <= 163)
			return new DocumentTemplate().getStyles();
		return SerializationUtil.readSettingsByKind(reader);
	}

	/**
	 * Maps each accepted type id to the number of label strings it holds. Id 195 uses the current
	 * label count, which is what write produces, and any id not listed fails with an IOException.
	 */
	private int versionFieldCount(int version) throws IOException {
		switch (version) {
			case 112:
				return 23;
			case 158:
				return 26;
			case 163:
			case 166:
				return 29;
			case 176:
				return 55;
			case 179:
				return 57;
			case 184:
				return 80;
			case 195:
				return PrintLabel.copyValues().length;
			default:
				throw new IOException("Unexpected version id: " + version);
		}
	}
}
