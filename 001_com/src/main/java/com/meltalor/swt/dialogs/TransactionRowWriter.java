/*
 * Row writer that passes each CreditNoteLine found in the company's register, in the order
 * findByClass returns them, to TransactionWriter.writeCreditAllocation.
 */
package com.meltalor.swt.dialogs;

import java.util.Iterator;

import com.meltalor.importexport.TransactionWriter;
import com.meltalor.importexport.RowTable;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.CreditNoteLine;

class TransactionRowWriter extends AbstractRowWriter {

    final ExportDataDialog owner;
    TransactionRowWriter(ExportDataDialog owner) {
        this.owner = owner;
    }

    public void write(RowTable builder, Company company) {
        for (Iterator iter = company.register.findByClass(CreditNoteLine.class).iterator(); iter.hasNext();) {
            CreditNoteLine transaction = (CreditNoteLine)iter.next();
            TransactionWriter.writeCreditAllocation(builder, transaction);
        }
    }

}
