package com.meltalor.io.codec;

import com.meltalor.ledger2.ConfigValues;
import com.meltalor.ledger2.PrintLabel;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores print label texts in PrintLabel.all() order, followed by a value map.
 */
public class ValueMapCodec implements VersionedRecordFormat<ConfigValues> {

	@Override
	public int[] getVersions() {
		return new int[] { 112, 158, 163, 166, 176, 179, 184, 195 };
	}

	@Override
	public int getVersion() {
		return 195;
	}

	@Override
	public Class getValueClass() {
		return ConfigValues.class;
	}

	@Override
	public void write(SectionWriter writer, ConfigValues v)
			throws IOException {
		// One string per label, in PrintLabel.all() order; the read side relies on this order to
		// match strings to labels.
		for (PrintLabel label : PrintLabel.all()) {
			writer.writeString((String) v.getLabels().get(label));
		}
		CodecSupport.writeMap(writer, v.getValues());
	}

	@Override
	public ConfigValues read(SectionReader reader, int version)
			throws IOException {
		ConfigValues v = new ConfigValues();
		// Starts from the default labels so labels missing from older versions keep their
		// defaults.
		Map defaults = new HashMap(v.getLabels());
		int fields = versionFieldCount(version);
		for (int i = 0; i < fields; i++)
			defaults.put(PrintLabel.all()[i], reader.readString());
		v.setLabels(defaults);
		v.setValues(readValueMap(reader, version));
		return v;
	}

	private Map readValueMap(SectionReader reader, int version)
			throws IOException {
		// Versions up to 163 have no stored map, so defaults are used.
		if (version <= 163)
			return new ConfigValues().getValues();
		return (Map) CodecSupport.readMap(reader);
	}

	/**
	 * Number of label strings stored by each version; 163 and 166 both hold 29. Adding labels
	 * needs a new version and case here.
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
				return PrintLabel.all().length;
			default:
				throw new IOException("Unexpected version id: " + version);
		}
	}
}
