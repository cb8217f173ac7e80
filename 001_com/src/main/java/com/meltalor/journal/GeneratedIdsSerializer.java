/*
 * Saves a change to document numbering as two complete NumberingState snapshots, so the edit can
 * be replayed or undone. The layout stores no count and no keys. It relies on
 * TransactionType.copyValues giving the same types in the same order when reading as when writing.
 * Adding or reordering types shifts which values land on which type. No version is passed to the
 * base class, so reading goes through readEntity.
 */
package com.meltalor.journal;

import com.meltalor.ledger2.TransactionType;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

/**
 * Reads and writes GeneratedIdsEdit entries under type id 140: the edited settings, then the
 * original ones, each as a format and a next number per transaction type in copyValues order.
 */
public class GeneratedIdsSerializer extends TransactionSerializer {

    public Class getType() {
        return GeneratedIdsEdit.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 140;
    }

    @Override
    protected GeneratedIdsEdit readEntity(VersionedDataInput in, int typeId, Date date, String ref) throws IOException {
        NumberingState edited = readSettings(in);
        NumberingState original = readSettings(in);
        return new GeneratedIdsEdit(date, ref, edited, original);
    }

    /**
     * Starts from a fresh NumberingState so every type has an entry before the setters run. For
     * each type it reads a string, then an int.
     */
    private NumberingState readSettings(VersionedDataInput in) throws IOException {
        NumberingState settings = new NumberingState();
        for (TransactionType type : TransactionType.copyValues()) {
            settings.setFormat(type, in.readString());
            settings.setNextNumber(type, in.readInt());
        }
        return settings;
    }

    /**
     * Mirrors readSettings. With two types, the output is string, int, string, int.
     */
    private void writeSettings(SnapshotWriter out, NumberingState settings) throws IOException {
        for (TransactionType type : TransactionType.copyValues()) {
            out.writeString(settings.getFormat(type));
            out.writeInt(settings.getNextNumber(type));
        }
    }

    @Override
    protected void writeEntity(SnapshotWriter out, UndoableEdit edit) throws IOException {
        GeneratedIdsEdit change = (GeneratedIdsEdit) edit;
        writeSettings(out, change.edited);
        writeSettings(out, change.original);
    }
}
