/*
 * Export row writer that adds general-transaction rows to the shared RowTable for each
 * BalancedTransaction in the company's register.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Company;
import com.meltalor.importexport.TransactionWriter;
import com.meltalor.importexport.RowTable;
import java.util.List;

class EntryWriter extends AbstractRowWriter {

    EntryWriter(ExportDataDialog owner) {
	this.owner = owner;
    }

    @Override
    public void write(
	    final RowTable table,
	    final Company company) {

	List<BalancedTransaction> entries = company.register.findByClass(
		BalancedTransaction.class);
	// An empty result writes nothing, and rows follow the order findByClass returns.
	for (final BalancedTransaction entry : entries) {
	    TransactionWriter.writeGeneralTransaction(table, entry);
	}

    }
    
    private final ExportDataDialog owner;
}
