/*
 * Writes two lists of TransactionRecord under type 182, taken from the register given at
 * construction. The first list holds the register's PaidItem documents and the second its
 * ExemptItem documents, and both go through BillSerializer. The class cannot be looked up by type,
 * since getType throws, and it offers no reader.
 */
package com.meltalor.serialization;

import com.meltalor.document.TransactionRecord;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.TransactionService;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Write-only, type 182: the register's paid items, then its general journal entries, each as a
 * list of transaction records, the layout TransactionReader reads.
 */
public class TypeListWriter implements ObjectSerializer {

    private final TransactionRegister register;

    public TypeListWriter(TransactionRegister register) {
        this.register = register;
    }

    public void write(SnapshotWriter output, TransactionService service) throws IOException {
        // The record's layout follows the order of these two calls; swapping them would swap which
        // list comes first.
        output.writeList(records(PaidItem.class), new BillSerializer());
        output.writeList(records(ExemptItem.class), new BillSerializer());
    }

    /**
     * Each document the register finds for the class is wrapped in a TransactionRecord. The cast
     * requires every item found to be a Document2, and finding no match gives an empty list.
     */
    private List records(Class type) {
        List records = new ArrayList();
        for (Iterator i = register.findByClass(type).iterator(); i.hasNext();) {
            records.add(new TransactionRecord((Document2) i.next()));
        }
        return records;
    }

    public int getTypeId() {
        return 182;
    }

    public Class getType() {
        throw new UnsupportedOperationException();
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        write(output, (TransactionService) o);
    }
}
