/*
 * Stores edits to a set of credit terms after the common header, with no sequence settings section
 * because no version is passed to TransactionSerializer. The terms go through the handler set from
 * HandlerSetSerializer.termSerializers for both reading and writing, so the two sides agree on the
 * concrete terms type.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.serialization.HandlerSetSerializer;
import com.meltalor.settings.EditCreditTerms;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

/**
 * Reads and writes EditCreditTerms entries under type id 174: the deleting flag, the terms with
 * their own serializer, then the default flag.
 */
public class CreditTermsSerializer extends TransactionSerializer {

    public Class getType() {
        return EditCreditTerms.class;
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }

    public int getTypeId() {
        return 174;
    }

    /**
     * The stream order differs from the constructor order. The constructor takes terms, ref,
     * deleting, date and then isDefault.
     */
    @Override
    protected EditCreditTerms readEntity(VersionedDataInput in, int typeId, Date date, String ref) throws IOException {
        boolean deleting = in.readBoolean();
        PaymentTerms terms = (PaymentTerms) in.readObjectFrom(HandlerSetSerializer.termSerializers());
        boolean isDefault = in.readBoolean();
        return new EditCreditTerms(terms, ref, deleting, date, isDefault);
    }

    @Override
    protected void writeEntity(SnapshotWriter out, UndoableEdit edit) throws IOException {
        EditCreditTerms change = (EditCreditTerms) edit;
        out.writeBoolean(change.deleting);
        out.writeItem(change.terms, HandlerSetSerializer.termSerializers());
        out.writeBoolean(change.isDefault);
    }
}
