package com.meltalor.invoicing;
import com.meltalor.ledger2.BoxMapping;



import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.TransactionType;
import java.util.List;

import app.calendar.CalendarDate;
import com.meltalor.util.ObservableMap;

/** General journal entries.
 * 
 */

public class JournalService {

    public JournalService(TransactionRegister transactions, DocumentNumbers postingService) {
        this.ledger = transactions;
        this.postingService = postingService;
    }

    private final TransactionRegister ledger;
    
    private final DocumentNumbers postingService;
    
    public BalancedTransaction createJournal(int id, List txLines, CalendarDate txDate, String field_Ref, String field_Remarks, BoxMapping vat, Job job, ObservableMap observableMap) {
        BalancedTransaction tx = new BalancedTransaction(id, txLines, txDate, field_Ref, field_Remarks, vat, job);
        // The GENERAL_TXN sequence advances when the journal takes its current number; updateJournal
        // does so after the replace.
        postingService.advance(TransactionType.GENERAL_TXN, field_Remarks);
        ledger.add(tx, observableMap);
        return tx;
    }
    
    public void updateJournal(BalancedTransaction tx, List txLines, CalendarDate txDate, String field_Ref, String field_Remarks, Job job, ObservableMap observableMap) {
        ledger.replace(tx, new InvoicePostTask(this, tx, txLines, txDate, field_Ref, field_Remarks, job), observableMap);
        postingService.advance(TransactionType.GENERAL_TXN, field_Remarks);
    }
    
    public void deleteJournal(BalancedTransaction tx, ObservableMap observableMap, final boolean clearJobs) {
        // Deleting a journal leaves the numbering as it is.
        ledger.remove(tx, observableMap, clearJobs);
    }
    
    /**
     * Returns the next GENERAL_TXN number, formatted with its pattern.
     */
    public String nextReference() {
        return postingService.getFormatted(TransactionType.GENERAL_TXN);
    }
}
