/*
 * Reads and writes CompanyInfoChange edits as the old and new contact details followed by an
 * account id. Type ids 115 and 152 are accepted, but only the layout with the id is written.
 */
package com.meltalor.journal;

import java.io.IOException;
import java.util.Date;

import com.meltalor.invoicing.ContactDetails;
import com.meltalor.serialization.ContactRecordCodec;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public class PaymentSerializer extends TransactionSerializer
{
    public int[] getTypeIds()
    {
        return new int[]{115, 152};
    }
    
    public int getTypeId()
    {
        return 152;
    }
    
    public Class getType()
    {
        return CompanyInfoChange.class;
    }
    
    @Override
    protected CompanyInfoChange readEntity(VersionedDataInput r, int typeId, Date date, String ref) throws IOException
    {
        // Both records go through ContactRecordCodec, old before new, mirroring writePayment.
        ContactDetails oldInfo = (ContactDetails) r.readVersionedObject(new ContactRecordCodec());
        ContactDetails newInfo = (ContactDetails) r.readVersionedObject(new ContactRecordCodec());
        int createdAccountId = readOptions(r, typeId);
        return new CompanyInfoChange(oldInfo, newInfo, createdAccountId, ref, date);
    }
    

    private int readOptions(VersionedDataInput r, int typeId) throws IOException
    {
        // version 115 did not store the account id
        if (typeId == 115)
        {
            return -1;
        }
        return r.readInt();
    }
    
    /**
     * Keeps both records on the same codec that readEntity uses.
     */
    private void writeAccount(SnapshotWriter s, ContactDetails account) throws IOException
    {
        s.writeObject(new ContactRecordCodec(), account);
    }

    protected void writePayment(SnapshotWriter s, CompanyInfoChange payment) throws IOException
    {
        writeAccount(s, payment.oldInfo);
        writeAccount(s, payment.newInfo);
        // Written last, after both records, matching the order readEntity expects for type 152.
        s.writeInt(payment.createdAccountId);
    }

    @Override
    protected void writeEntity(SnapshotWriter s, UndoableEdit edit) throws IOException
    {
        writePayment(s, (CompanyInfoChange) edit);
    }
}
