/*
 * Writes every InvoiceTransaction2 found in the register as a list of Transaction wrappers,
 * serialized with InvoiceSerializer. The generic write entry point casts its argument to
 * TransactionFactory and hands it to the typed overload.
 */
package com.meltalor.serialization;

import com.meltalor.document.Transaction;
import com.meltalor.invoicing.TransactionFactory;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Write-only, type 148: the register's invoices as a list of transactions, the layout
 * SessionReader reads.
 */
public class EntityListWriter implements ObjectSerializer {

    private final TransactionRegister register;

    public EntityListWriter(TransactionRegister register) {
        this.register = register;
    }

    public void write(SnapshotWriter output, TransactionFactory factory) throws IOException {
        List invoices = new ArrayList();
        // findByClass decides which entries are written. Each one is wrapped in a Transaction
        // before it goes into the list.
        for (Iterator i = register.findByClass(InvoiceTransaction2.class).iterator(); i.hasNext();) {
            invoices.add(new Transaction((InvoiceTransaction2) i.next()));
        }
        output.writeList(invoices, new InvoiceSerializer());
    }

    public int getTypeId() {
        return 148;
    }

    /**
     * Any attempt to look this serializer up by class fails, because it has no type to read.
     */
    public Class getType() {
        throw new UnsupportedOperationException();
    }

    public void write(SnapshotWriter output, Object o) throws IOException {
        // A value that is not a TransactionFactory fails the cast with a ClassCastException.
        write(output, (TransactionFactory) o);
    }
}
