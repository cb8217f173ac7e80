/*
 * Converts a RecurringTemplate to and from its snapshot record. It reads two record layouts but
 * always writes the newer one. readObject and write walk the fields in the same order, so a field
 * added, removed or moved on one side must change on the other too. The only branch is the tax
 * code, which is present from type 243 onward. Each nested value goes through its own serializer.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.invoicing.JobKey;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Type 186: a RecurringTemplate as its group id, source account, row count, each row's id and
 * amount, base index, contact id, target account, date, flag, description, job and label. Type
 * 243 adds the tax code of an advance payment before the label; 186 records read it as null.
 */
public class EntrySerializer implements ProtocolSerializer {

    public int getTypeId() {
        return 243;
    }

    public int[] getTypeIds() {
        // Both ids are registered so that old 186 records still reach readObject, which is passed
        // the id of the record being read.
        return new int[] {186, getTypeId()};
    }

    public Class getType() {
        return RecurringTemplate.class;
    }

    public RecurringTemplate readObject(VersionedDataInput in, int typeId) throws IOException {
        int groupId = in.readInt();
        AccountKey sourceRef = (AccountKey) in.readVersionedObject(new AccountRefCodec());
        int count = in.readInt();
        List ids = new ArrayList();
        List values = new ArrayList();
        // Each row is an int id followed by its amount, so the two lists come back with equal
        // lengths; a count of zero leaves both empty.
        for (int i = 0; i < count; i++) {
            ids.add(new Integer(in.readInt()));
            values.add(in.readVersionedObject(new AmountSerializer()));
        }
        int baseIndex = in.readInt();
        int contactId = in.readInt();
        AccountEntry targetRef = (AccountEntry) in.readVersionedObject(new PairSerializer());
        CalendarDate date = (CalendarDate) in.readVersionedObject(new DateSerializer());
        boolean flagged = in.readBoolean();
        String description = in.readString();
        JobKey job = (JobKey) in.readVersionedObject(new NamedIdRecordCodec());
        // Example: a type 186 record goes straight from the job to the label and gets a null tax
        // code, while a type 243 record reads one more nested object here.
        TaxCalculation taxCode = typeId < 243 ? null
                : (TaxCalculation) in.readVersionedObject(new TaxCalculationSerializer());
        String label = in.readString();
        // The constructor takes values before ids, the reverse of their order in the stream.
        return new RecurringTemplate(groupId, sourceRef, values, ids, baseIndex, contactId, targetRef,
                date, flagged, description, job, taxCode, label);
    }

    public void write(SnapshotWriter out, Object o) throws IOException {
        RecurringTemplate t = (RecurringTemplate) o;
        out.writeInt(t.groupId);
        out.writeObject(new AccountRefCodec(), t.sourceRef);
        // The row count comes from ids, and values is walked alongside it, so values must hold at
        // least as many entries as ids.
        out.writeInt(t.ids.size());
        Iterator values = t.values.iterator();
        for (Iterator ids = t.ids.iterator(); ids.hasNext();) {
            out.writeInt(((Integer) ids.next()).intValue());
            out.writeObject(new AmountSerializer(), (Amount) values.next());
        }
        out.writeInt(t.baseIndex);
        out.writeInt(t.contactId);
        out.writeObject(new PairSerializer(), t.targetRef);
        out.writeObject(new DateSerializer(), t.date);
        out.writeBoolean(t.flagged);
        out.writeString(t.description);
        out.writeObject(new NamedIdRecordCodec(), t.job);
        // The tax code is always written, since getTypeId gives 243; the 186 layout is never
        // produced.
        out.writeObject(new TaxCalculationSerializer(), t.taxCode);
        out.writeString(t.label);
    }
}
