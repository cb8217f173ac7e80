/*
 * Serializes an AccountRef as a single int, its account id, under format version 93. Reading turns
 * that int back into a new AccountRef.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger.account.AccountRef;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;

public class AccountRefCodec implements VersionedRecordFormat<AccountRef> {

	@Override
	public int getVersion() {
		return 93;
	}

	@Override
	public int[] getVersions() {
		return new int[] { 93 };
	}

	@Override
	public Class getValueClass() {
		return AccountRef.class;
	}

	@Override
	public void write(SectionWriter writer, AccountRef v) throws IOException {
		writer.writeInt(v.getId());
	}

	@Override
	public AccountRef read(SectionReader reader, int version)
			throws IOException {
		// The version argument is not consulted, because 93 is the only version this codec
		// accepts.
		return new AccountRef(reader.readInt());
	}
}
