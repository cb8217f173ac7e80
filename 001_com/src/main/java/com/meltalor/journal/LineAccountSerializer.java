/*
 * Serializes com.meltalor.journal.AccountEntry journal entries, which edit an account and carry
 * its new and old name, opening balance, parent and description, under type id 97. writeEntry
 * writes the fields in the order readEntity reads them back. readEntity also reads entries with a
 * type code below 97. In those, account references are plain ints converted through the
 * classification's toCode, and an extra int after the old parent is checked against the account
 * id.
 */
package com.meltalor.journal;

import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.serialization.AmountSerializer;
import com.meltalor.serialization.EnumIndexSerializer;
import com.meltalor.serialization.PairSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

public class LineAccountSerializer
extends TransactionSerializer {

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getType()
     */
    @Override
    public Class getType() {
        return com.meltalor.journal.AccountEntry.class;
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeIds()
     */
    @Override
    public int[] getTypeIds() {
        return new int[] {97};
    }

    /**
     * @see com.meltalor.serialization.ProtocolSerializer#getTypeId()
     */
    @Override
    public int getTypeId() {
        return 97;
    }

    /**
     * @see com.meltalor.journal.TransactionSerializer#readEntity(com.meltalor.util.io.VersionedDataInput, int, java.util.Date, java.lang.String)
     */
    @Override
    protected com.meltalor.journal.AccountEntry readEntity(VersionedDataInput stream, int entryTypeCode,
            Date eventDate, String parentAccountName) throws IOException {
        // The classification is read first because the older layout needs it to convert stored
        // ints into account codes.
        Classification accountType = (Classification) stream.readVersionedObject(new EnumIndexSerializer());
        // These locals map onto writeEntry's fields by position: creditText is newName,
        // debitDetail is newOpeningBalance, creditAmount is newParent, reference is
        // newDescription, debitText is oldName, creditDetail is oldOpeningBalance, debitAmount is
        // oldParent and tag is oldDescription.
        String creditText = stream.readString();
        Amount debitDetail = (Amount) stream.readVersionedObject(new AmountSerializer());
        AccountEntry creditAmount = readAccountEntry(stream, entryTypeCode, accountType);
        int accountId = readAccountNumber(stream, entryTypeCode, accountType);
        String reference = stream.readString();
        String debitText = stream.readString();
        Amount creditDetail = (Amount) stream.readVersionedObject(new AmountSerializer());
        AccountEntry debitAmount = readAccountEntry(stream, entryTypeCode, accountType);
        // Entries below 97 carry a second account number. If it converts to a code other than
        // accountId, reading throws instead of building the entry. Entries from 97 on have no such
        // int.
        if (entryTypeCode < 97 && accountType.toCode(stream.readInt()) != accountId) {
            throw new RuntimeException("Cannot handle change in old account number");
        }
        String tag = stream.readString();
        return new com.meltalor.journal.AccountEntry(eventDate, parentAccountName, accountId, accountType, creditText,
                debitDetail, creditAmount, reference, debitText, creditDetail, debitAmount, tag);
    }

    private int readAccountNumber(VersionedDataInput stream, int entryTypeCode, Classification accountType) throws IOException {
        // Below 97 the stored int is converted through accountType.toCode; from 97 on it is
        // already the account id.
        return entryTypeCode < 97 ? accountType.toCode(stream.readInt()) : stream.readInt();
    }

    private AccountEntry readAccountEntry(VersionedDataInput stream, int entryTypeCode,
            Classification accountType) throws IOException {
        // Older entries store only an account number, which is wrapped in an AccountKey; newer
        // ones store the full entry through PairSerializer.
        return entryTypeCode < 97 ?
                new AccountEntry(new AccountKey(accountType.toCode(stream.readInt())))
        :
                ((AccountEntry) stream.readVersionedObject(new PairSerializer()));
    }

    /**
     * Writes only the layout that readEntity expects for codes 97 and above, without the extra
     * account number.
     */
    protected void writeEntry(SnapshotWriter stream, com.meltalor.journal.AccountEntry line) throws IOException {
        stream.writeObject(new EnumIndexSerializer(), line.accountType);
        stream.writeString(line.newName);
        stream.writeObject(new AmountSerializer(), line.newOpeningBalance);
        stream.writeObject(new PairSerializer(), line.newParent);
        stream.writeInt(line.accountId);
        stream.writeString(line.newDescription);
        stream.writeString(line.oldName);
        stream.writeObject(new AmountSerializer(), line.oldOpeningBalance);
        stream.writeObject(new PairSerializer(), line.oldParent);
        stream.writeString(line.oldDescription);
    }

    /**
     * @see com.meltalor.journal.TransactionSerializer#writeEntity(com.meltalor.util.io.SnapshotWriter, com.meltalor.journal.UndoableEdit)
     */
    @Override
    protected void writeEntity(SnapshotWriter output, UndoableEdit edit) throws IOException {
        writeEntry(output, ((com.meltalor.journal.AccountEntry) edit));
    }
}
