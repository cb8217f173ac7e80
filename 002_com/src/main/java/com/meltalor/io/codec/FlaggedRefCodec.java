/*
 * Stores an ApplyCommand as its ImageBytes payload through ImageBytesCodec. It accepts versions
 * 127 and 216 but always writes 216. Both versions share one layout, so only the version number
 * decides the flag given to ApplyCommand on reading.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.ImageBytes;
import com.meltalor.transaction.view.ApplyCommand;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;

public class FlaggedRefCodec implements VersionedRecordFormat<ApplyCommand> {

	@Override
	public int[] getVersions() {
		return new int[] { 127, 216 };
	}

	@Override
	public int getVersion() {
		return 216;
	}

	@Override
	public Class getValueClass() {
		return ApplyCommand.class;
	}

	@Override
	public void write(SectionWriter writer, ApplyCommand v) throws IOException {
		writer.write(new ImageBytesCodec(), v.command);
	}

	@Override
	public ApplyCommand read(SectionReader reader, int version) {
		ImageBytes command = (ImageBytes) reader.read(new ImageBytesCodec());
		// The boolean is true only for data read as version 127; data read as version 216 yields
		// false.
		return new ApplyCommand(command, version == 127);
	}

}
