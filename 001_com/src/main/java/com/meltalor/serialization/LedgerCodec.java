/*
 * Loads journal data by reading a list of ReportDefinitions and turning each into a
 * BalancedTransaction, with its entries resolved against the ledger and its marker resolved
 * against the job manager. The transactions are then all added to the shared TransactionRegister.
 * The returned JournalService wraps that register and the document numbering given at
 * construction, so reading changes the register as a side effect.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.JobManager;
import com.meltalor.invoicing.JournalService;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.account.Ledger;
import com.meltalor.document.ReportDefinition;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LedgerCodec implements ObjectReader {

   private final Ledger ledger;
   private final TransactionRegister transactionRegister;
   private final DocumentNumbers documentNumbering;
   private final JobManager jobManager;

   public LedgerCodec(Ledger ledger, 
                      TransactionRegister transactionRegister, 
                      DocumentNumbers documentNumbering, 
                      JobManager jobManager) {
      this.ledger = ledger;
      this.documentNumbering = documentNumbering;
      this.transactionRegister = transactionRegister;
      this.jobManager = jobManager;
   }

   public JournalService readObject(VersionedDataInput input, int version) throws IOException {
      List<ReportDefinition> reportDefs = input.readListOfType(new ReportDefinitionSerializer());
      // Every transaction is built before any is registered, so a failure while resolving one
      // leaves the register untouched.
      List<BalancedTransaction> transactions = new ArrayList<BalancedTransaction>();
      for (ReportDefinition reportDef : reportDefs) {
         transactions.add(new BalancedTransaction(reportDef.sequence, 
                                                  reportDef.resolveEntries(ledger),
                                                  reportDef.date,
                                                  reportDef.title,
                                                  reportDef.description,
                                                  reportDef.flags,
                                                  reportDef.resolveMarker(jobManager)));
      }      
      // The register is the one passed to the constructor, so other code holding it sees the
      // loaded transactions.
      transactionRegister.addAll(transactions);
      return new JournalService(transactionRegister, documentNumbering);
   }

   public int[] getTypeIds() {
      return new int[] {
         21
      };
   }
   
}
