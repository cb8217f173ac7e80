/*
 * Writes rows for the company's register: a payment row for each Bill whose isValidFor() differs
 * from expectedFlag, and a money-transaction row for each InvoiceTransaction2 whose hasTax()
 * equals it. With expectedFlag true, that means bills not valid and invoices with tax. The two
 * checks are separate ifs, so a document of both types is tested against both.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.importexport.TransactionWriter;
import com.meltalor.importexport.RowTable;

import java.util.List;

class ExpectedFlagVisitor extends AbstractRowWriter {
    private final boolean expectedFlag;

    public ExpectedFlagVisitor(boolean expectedFlag) {
        this.expectedFlag = expectedFlag;
    }

    @Override
    void write(RowTable builder, Company company) {
        for (DocumentBase document : (List<DocumentBase>) company.register.getItems()) {
            if (document instanceof Bill) {
                final Bill bill = (Bill) document;
                if (bill.isValidFor() != expectedFlag)
                    TransactionWriter.writePayment(builder, bill);
            }
            if (document instanceof InvoiceTransaction2) {
                final InvoiceTransaction2 invoice = (InvoiceTransaction2) document;
                if (invoice.hasTax() == expectedFlag)
                    TransactionWriter.writeMoneyTransaction(builder, invoice);
            }
        }
    }
}
