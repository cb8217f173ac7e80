package com.meltalor.invoicing;

import java.util.List;

import app.calendar.CalendarDate;
import com.meltalor.util.ObservableMap;

/** General journal entries.
 * 
 */

public class JournalService {

    public JournalService(TransactionRegister transactions, DocumentNumbering postingService) {
        this.ledger = transactions;
        this.postingService = postingService;
    }

    private final TransactionRegister ledger;
    
    private final DocumentNumbering postingService;
    
    public BalancedTransaction createJournal(int id, List txLines, CalendarDate txDate, String field_Ref, String field_Remarks, VatCorrectionResult vat, Job job, ObservableMap observableMap) {
        BalancedTransaction tx = new BalancedTransaction(id, txLines, txDate, field_Ref, field_Remarks, vat, job);
        // The prefix is set from the remarks before the entry is added; updateJournal sets it
        // after the replace.
        postingService.setPrefix(TransactionType.GENERAL_TXN, field_Remarks);
        ledger.add(tx, observableMap);
        return tx;
    }
    
    public void updateJournal(BalancedTransaction tx, List txLines, CalendarDate txDate, String field_Ref, String field_Remarks, Job job, ObservableMap observableMap) {
        ledger.replace(tx, new InvoicePostTask(this, tx, txLines, txDate, field_Ref, field_Remarks, job), observableMap);
        postingService.setPrefix(TransactionType.GENERAL_TXN, field_Remarks);
    }
    
    public void deleteJournal(BalancedTransaction tx, ObservableMap observableMap, final boolean clearJobs) {
        // Deleting a journal leaves the prefix as it is.
        ledger.remove(tx, observableMap, clearJobs);
    }
    
    /**
     * Returns the prefix kept for GENERAL_TXN, last set from the remarks of a created or updated
     * journal.
     */
    public String nextReference() {
        return postingService.getPrefix(TransactionType.GENERAL_TXN);
    }
}
