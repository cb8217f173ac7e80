package com.meltalor.swt.allocation;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.importexport.RowTable;
import com.meltalor.importexport.TransactionWriter;

import java.util.Iterator;
import java.util.List;

/**
 * Writes every contact and exempt item of the ledger into the row table.
 */
class DependencyCollector extends CollectorBase {

    final AllocationModel owner;

    DependencyCollector(AllocationModel owner) {
        this.owner = owner;
    }

    @Override
    public void collect(RowTable table, EditContext context) {
        // Contacts are written before exempt items.
        collectAll(table, context, Contact.class);
        collectAll(table, context, ExemptItem.class);
    }

    // writes every record of the given class into the table
    private void collectAll(RowTable table, EditContext context, Class type) {
        List /* BaseInvoice */l = context.ledger.listOf(type);
        for (Iterator i = l.iterator(); i.hasNext();) {
            // Every record of the listed class must be a BaseInvoice, or this cast fails.
            BaseInvoice b = (BaseInvoice) i.next();
            TransactionWriter.writeSalesDocument(table, b);
        }
    }

}
