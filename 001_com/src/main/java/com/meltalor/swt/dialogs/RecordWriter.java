/*
 * Exports sales documents into a row table: write asks the company's register for every PaidItem
 * and then every ExemptItem, and passes each one, cast to Document2, to
 * TransactionWriter.writeSalesDocument, so all PaidItem rows come before any ExemptItem rows.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.importexport.RowTable;
import com.meltalor.importexport.TransactionWriter;

import java.util.Iterator;
import java.util.List;

class RecordWriter extends AbstractRowWriter {

    final ExportDataDialog owner;

    RecordWriter(ExportDataDialog owner) {
        this.owner = owner;
    }

    @Override
    void write(RowTable table, Company context) {
        collectAll(table, context, PaidItem.class);
        collectAll(table, context, ExemptItem.class);
    }

    // writes every record of the given class into the table
    private void collectAll(RowTable table, Company context, Class type) {
        List /* BaseInvoice */documents = context.register.findByClass(type);
        for (Iterator i = documents.iterator(); i.hasNext();) {
            // The cast throws ClassCastException if the register returns an object that is not a
            // Document2.
            Document2 document = (Document2) i.next();
            TransactionWriter.writeSalesDocument(table, document);
        }
    }

}
