/*
 * Stores the edit that flips a document's cleared flag as a body after the header that
 * TransactionSerializer handles. No version is passed to the base class, so the records have no
 * sequence settings section and reading goes through readEntity.
 */
package com.meltalor.journal;

import com.meltalor.account.AccountKey;
import com.meltalor.serialization.AccountRefCodec;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

/**
 * Reads and writes ToggleClearedChange entries under type id 172: the account key, the document's
 * sequence and description, then the cleared flag.
 */
public class BankItemSerializer extends TransactionSerializer {

    public Class getType() {
        return ToggleClearedChange.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 172;
    }

    /**
     * The four reads mirror the four writes in writeEntity. The account key, int, string and flag
     * are passed to the constructor in that order, followed by ref and date.
     */
    @Override
    protected ToggleClearedChange readEntity(VersionedDataInput in, int typeId, Date date, String ref) throws IOException {
        AccountKey account = (AccountKey) in.readVersionedObject(new AccountRefCodec());
        int sequence = in.readInt();
        String label = in.readString();
        boolean cleared = in.readBoolean();
        return new ToggleClearedChange(account, sequence, label, cleared, ref, date);
    }

    @Override
    protected void writeEntity(SnapshotWriter out, UndoableEdit edit) throws IOException {
        ToggleClearedChange change = (ToggleClearedChange) edit;
        out.writeObject(new AccountRefCodec(), change.transactionRef);
        out.writeInt(change.accountId);
        out.writeString(change.accountLabel);
        out.writeBoolean(change.cleared);
    }
}
