/*
 * Stores an AccountEntry under type id 34 as its account key, written through AccountRefCodec,
 * followed by its label string. Reading decodes the key through the same codec and builds the
 * entry from the key and label.
 */
package com.meltalor.serialization;

import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class PairSerializer implements ProtocolSerializer {

    public AccountEntry readObject(VersionedDataInput input, int typeId) throws IOException {
        AccountKey account = (AccountKey) input.readVersionedObject(new AccountRefCodec());
        String label = input.readString();
        return new AccountEntry(account, label);
    }

    public int getTypeId() {
        return 34;
    }
    
    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public void write(SnapshotWriter output, AccountEntry pair) throws IOException {
        // The key goes first and the name second, because readObject decodes the key before it
        // reads the label string.
        output.writeObject(new AccountRefCodec(), pair.getKey());
        output.writeString(pair.getName());
    }

    public Class<AccountEntry> getType() {
        return AccountEntry.class;
    }
    
    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (AccountEntry) o);
    }

}
