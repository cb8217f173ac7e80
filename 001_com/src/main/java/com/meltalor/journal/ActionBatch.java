/*
 * Collects transaction documents, running each one immediately as it is added. On commit, it walks
 * them newest-first through applyTo, the same call ActionGroup.revertChange uses, and then hands
 * the list to a new ActionGroup.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.ReversedList;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ActionBatch {

  private final Company context;
  
  private final List pendingActions;
  
  public ActionBatch(Company context) {
    this.pendingActions = new ArrayList();
    this.context = context;
  }

  public Object addAndExecute(TransactionDocument action) {
    pendingActions.add(action);
    // Each action gets its own fresh ObservableMap, and the action's result is returned to the
    // caller.
    return action.applyAndGetResult(context, new ObservableMap());
  }

  public ActionGroup commit(SystemTask target, String description, Date date) {
    for (final Iterator i = new ReversedList(pendingActions).iterator(); i.hasNext(); ) {
      TransactionDocument record = (TransactionDocument) i.next();
      record.applyTo(context, new ObservableMap());
    }
    // The group receives this same list, not a copy.
    return new ActionGroup(description, date, pendingActions, target);
  }

}
