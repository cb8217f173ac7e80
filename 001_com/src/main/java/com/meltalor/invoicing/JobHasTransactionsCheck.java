/*
 * A resolver that refuses to delete a job while any document in the register refers to it, by
 * identity. It returns a reason pair on the first match and null when no document uses the job.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.Resolver;

import java.util.Iterator;

class JobHasTransactionsCheck
  implements Resolver {

  final TransactionRegister transactions;

  JobHasTransactionsCheck(TransactionRegister transactions) {
    this.transactions = transactions;
  }

  public Pair checkDeletion(Job job) {
    Iterator i = transactions.getItems().iterator();
    while (i.hasNext()) {
      DocumentBase doc = (DocumentBase)i.next();
      if (doc.getJob() == job) {
        return new Pair("Job has associated transactions", null);
      }
    }
    return null;
  }

  public Pair resolve(Object obj) {
    return checkDeletion((Job)obj);
  }

}
