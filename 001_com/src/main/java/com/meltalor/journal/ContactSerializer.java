/*
 * Reads and writes OpeningBalanceTransaction edits: a deleting flag, a transaction id, a contact
 * record and a list of allocations, each with a document id, amount, date and optional tax rate.
 * Streams with type ids 101 and 145 use an older layout holding a single allocation and no tax
 * rate, which becomes a list of zero or one entries; 178 is the current layout and the only one
 * written.
 */
package com.meltalor.journal;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import app.calendar.CalendarDate;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.account.Amount;
import com.meltalor.serialization.AmountSerializer;
import com.meltalor.serialization.BigDecimalSerializer;
import com.meltalor.serialization.DateSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public class ContactSerializer extends TransactionSerializer
{
    List allowedKinds;
    
    public ContactSerializer()
    {
        super(145);
    }
    
    {
        // An instance initializer, so every instance gets this fixed-size list of the two contact
        // kinds before the constructor body runs.
        allowedKinds = Arrays.asList(new ContactType[]
        {
            ContactType.CUSTOMER, ContactType.SUPPLIER,
        });
    }
    
    public int[] getTypeIds()
    {
        return new int[]{101, 145, 178};
    }
    
    public int getTypeId()
    {
        return 178;
    }
    
    @Override
    protected OpeningBalanceTransaction readEntityWithOptions(VersionedDataInput r, int typeId, Date date, String ref, SequenceSettings options) throws IOException
    {
        boolean deleting = r.readBoolean();
        int id = r.readInt();

        ContactRecord record;
        List allocations = new ArrayList();

        // versions before 178 stored a single allocation ahead of the contact
        if (typeId < 178)
        {
            // In this layout the document id comes before the contact record. No tax rate was stored,
            // so vatRate stays null.
            LockedRecord nr = new LockedRecord();
            nr.documentId = r.readInt();
            record = (ContactRecord) r.readVersionedObject(new com.meltalor.serialization.ContactSerializer());
            nr.amount = (Amount) r.readVersionedObject(new AmountSerializer());
            nr.date = (CalendarDate) r.readVersionedObject(new DateSerializer());
            // When a document id is set but no date was stored, the entry's own timestamp in the
            // default time zone fills the date; an id of -1 leaves the date null.
            if ((nr.documentId != -1) && (nr.date == null))
            {
                nr.date = new CalendarDate(TimeZone.getDefault(), date);
            }
            // Zero amounts are dropped, so such an old record reads back with an empty allocation
            // list.
            if (!nr.amount.isZero())
            {
                allocations.add(nr);
            }
        }
        else
        {
            // In this layout the contact record comes first, followed by a count and that many
            // allocations.
            record = (ContactRecord) r.readVersionedObject(new com.meltalor.serialization.ContactSerializer());
            int n = r.readInt();
            for (int i = 0; i < n; i++)
            {
                LockedRecord nr = new LockedRecord();
                nr.documentId = r.readInt();
                nr.amount = (Amount) r.readVersionedObject(new AmountSerializer());
                nr.date = (CalendarDate) r.readVersionedObject(new DateSerializer());
                BigDecimal value = (BigDecimal) r.readVersionedObject(new BigDecimalSerializer());
                // A null stored rate gives a null vatRate rather than a TaxRate of zero.
                nr.vatRate = (value == null) ? null : new TaxRate(value);
                allocations.add(nr);
            }
        }
        
        return new OpeningBalanceTransaction(date, ref, deleting, id, record, options, allocations);
    }

    protected void writeContact(SnapshotWriter s, OpeningBalanceTransaction warrant) throws IOException
    {
        // Writes only the 178 layout; the field order must match the newer branch of
        // readEntityWithOptions.
        s.writeBoolean(warrant.deleting);
        s.writeInt(warrant.transactionId);
        s.writeObject(new com.meltalor.serialization.ContactSerializer(), warrant.contact);
        s.writeInt(warrant.orders.size());
        for (Iterator it = warrant.orders.iterator(); it.hasNext(); )
        {
            LockedRecord nr = (LockedRecord) it.next();
            s.writeInt(nr.documentId);
            s.writeObject(new AmountSerializer(), nr.amount);
            s.writeObject(new DateSerializer(), nr.date);
            TaxRate trs = nr.vatRate;
            BigDecimal value = (trs == null) ? null : trs.getRate();
            s.writeObject(new BigDecimalSerializer(), value);
        }
    }
    
    public Class getType()
    {
        return OpeningBalanceTransaction.class;
    }

    @Override
    protected void writeEntity(SnapshotWriter s, UndoableEdit edit) throws IOException
    {
        writeContact(s, (OpeningBalanceTransaction) edit);
    }
}
