/*
 * Reads and writes a list of TransactionDocument values as an int count followed by each element.
 * Each element goes through readObjectFrom or writeItem together with a set of 29 record
 * serializers. Type ids 76 and 225 are both read with the same layout, and getTypeId reports 225.
 * Writing goes through writeList, which write delegates to.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.journal.AccountPairSerializer;
import com.meltalor.journal.DefaultAccountsHandler;
import com.meltalor.journal.BankItemSerializer;
import com.meltalor.journal.BankRecordSerializer;
import com.meltalor.journal.BooleanIntListSerializer;
import com.meltalor.journal.ContactSerializer;
import com.meltalor.journal.CreditSerializer;
import com.meltalor.journal.CreditTermsSerializer;
import com.meltalor.journal.CustomisationSerializer;
import com.meltalor.journal.EditPaymentEntryFactory;
import com.meltalor.journal.GeneralTransactionSerializer;
import com.meltalor.journal.ImportBatchSerializer;
import com.meltalor.journal.CreditNoteHandler;
import com.meltalor.journal.LedgerEntrySerializer;
import com.meltalor.journal.LineAccountSerializer;
import com.meltalor.journal.PairEntrySerializer;
import com.meltalor.journal.PairRecordSerializer;
import com.meltalor.journal.PartyRecordSerializer;
import com.meltalor.journal.InvoicePaymentHandler;
import com.meltalor.journal.PaymentSerializer;
import com.meltalor.journal.RecordSerializer;
import com.meltalor.journal.TransactionSerializer2;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransactionDocumentListSerializer implements ProtocolSerializer {
    
    /**
     * Built once when the class loads. readObject and writeList don't use it; they call
     * createSerializers again instead.
     */
    public static Set serializers = createSerializers();
    
    public int getTypeId() {
        return 225;
    }
    
    public int[] getTypeIds() {
        return new int[] {76, 225};
    }
    
    /**
     * Each call returns a new unmodifiable HashSet of fresh instances. Reading and writing both
     * use this method, so they are always offered the same kinds of serializer.
     */
    private static Set createSerializers() {
        Set set = new HashSet();
        set.add(new LedgerEntrySerializer());
        set.add(new LineAccountSerializer());
        set.add(new PaymentSerializer());
        set.add(new InvoicePaymentHandler());
        set.add(new EditPaymentEntryFactory());
        set.add(new CreditTermsSerializer());
        set.add(new ContactSerializer());
        set.add(new PairEntrySerializer());
        set.add(new AccountPairSerializer());
        set.add(new PairRecordSerializer());
        set.add(new GeneralTransactionSerializer());
        set.add(new CustomisationSerializer());
        set.add(new DefaultAccountsHandler());
        set.add(new RecordSerializer());
        set.add(new PartyRecordSerializer());
        set.add(new com.meltalor.journal.SettingsSerializer());
        set.add(new com.meltalor.journal.ListRecordSerializer());
        set.add(new com.meltalor.journal.GeneratedIdsSerializer());
        set.add(new com.meltalor.journal.TransactionFactory());
        set.add(new com.meltalor.journal.BalanceRecordSerializer());
        set.add(new CreditSerializer());
        set.add(new com.meltalor.journal.AmountRecordSerializer());
        set.add(new com.meltalor.journal.AllocationRecordSerializer());
        set.add(new BankItemSerializer());
        set.add(new CreditNoteHandler());
        set.add(new ImportBatchSerializer());
        set.add(new TransactionSerializer2());
        set.add(new BooleanIntListSerializer());
        set.add(new BankRecordSerializer());
        return Collections.unmodifiableSet(set);
    }

    /**
     * No class is reported; getType always throws.
     */
    public Class<List> getType() {
        throw new UnsupportedOperationException();
    }

    /**
     * typeId is never consulted, so data tagged 76 and data tagged 225 are read identically. A
     * count of 0 or less gives an empty list.
     */
    public List readObject(VersionedDataInput input, int typeId) throws IOException {
        int count = input.readInt();
        List bills = new ArrayList();
        for (int k = 0; k < count; k++) {
            // A fresh serializer set is built for every element, so a list of n documents creates
            // n sets of 29 instances.
            TransactionDocument bill = (TransactionDocument) input.readObjectFrom(createSerializers()); 
            bills.add(bill);
        }
        return bills;
    }

    public void writeList(SnapshotWriter output, List bills) throws IOException {
        // The size written here is the count readObject loops over, followed by one writeItem per
        // document in list order.
        output.writeInt(bills.size());
        for (TransactionDocument bill : (List<TransactionDocument>) bills) {
            // Every element must be a TransactionDocument; otherwise the loop's cast fails with
            // ClassCastException.
            output.writeItem(bill, createSerializers());
        }
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        this.writeList(output, (List) o);
    }

}
