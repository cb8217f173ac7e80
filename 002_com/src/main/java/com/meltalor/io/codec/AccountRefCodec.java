package com.meltalor.io.codec;

import com.meltalor.account.AccountKey;
import com.meltalor.util.io.VersionedDataInput;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;

/**
 * An account reference is stored as its integer id alone, so reading yields a reference with no
 * other account data.
 */
public class AccountRefCodec implements VersionedRecordFormat<AccountKey> {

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
		return AccountKey.class;
	}

	@Override
	public void write(SnapshotWriter writer, AccountKey v) throws IOException {
		writer.writeInt(v.getValue());
	}

	@Override
	public AccountKey read(VersionedDataInput reader, int version)
			throws IOException {
		return new AccountKey(reader.readInt());
	}
}
