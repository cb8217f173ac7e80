/*
 * Stores an edit that replaces the default account assignments as two lists after the common
 * header. No version is passed to TransactionSerializer, so these records carry no sequence
 * settings section and reading uses readEntity.
 */
package com.meltalor.journal;

import com.meltalor.serialization.PairSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes EditDefaultAccounts entries under type id 162: the old accounts, then the new
 * ones, each a list of account entries in defaultKeys order.
 */
public class DefaultAccountsHandler extends TransactionSerializer {

    public Class getType() {
        return EditDefaultAccounts.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 162;
    }

    /**
     * Both lists use the same PairSerializer, so only their position tells old from new. Reading
     * them in the other order would invert the edit.
     */
    @Override
    protected EditDefaultAccounts readEntity(VersionedDataInput in, int typeId, Date date, String ref) throws IOException {
        List oldAccounts = in.readListOfType(new PairSerializer());
        List newAccounts = in.readListOfType(new PairSerializer());
        return new EditDefaultAccounts(oldAccounts, newAccounts, date, ref);
    }

    @Override
    protected void writeEntity(SnapshotWriter out, UndoableEdit edit) throws IOException {
        EditDefaultAccounts change = (EditDefaultAccounts) edit;
        out.writeList(change.oldAccounts, new PairSerializer());
        out.writeList(change.newAccounts, new PairSerializer());
    }
}
