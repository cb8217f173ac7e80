/*
 * Undoable edit made of an ordered list of transaction documents, replayed in list order on apply
 * and walked in reverse through applyTo on revert. Its title and description come from the
 * SystemTask it was built for.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.ReversedList;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ActionGroup extends UndoableEdit {

  final List actions;
  final SystemTask target;

  ActionGroup(String accountName, Date sequenceKey, List actions, SystemTask target) {
    super(accountName, sequenceKey, false);
    // target is required because getTitle and getDescription read its fields without a check.
    Validate.notNull(target);
    this.target = target;
    // Read-only view, so the group itself cannot add or remove actions.
    this.actions = Collections.unmodifiableList(actions);
  }

  @Override
  protected Object applyChange(Company w, ObservableMap readonly) {
    for (final Iterator i = actions.iterator(); i.hasNext(); ) {
      TransactionDocument record = (TransactionDocument) i.next();
      record.applyAndGetResult(w, readonly);
    }
    return null;
  }

  @Override
  protected void revertChange(Company w, ObservableMap readOnly) {
    for (final Iterator i = new ReversedList(actions).iterator(); i.hasNext(); ) {
      TransactionDocument record = (TransactionDocument) i.next();
      record.applyTo(w, readOnly);
    }
  }

  public List getLines() {
    return Collections.EMPTY_LIST;
  }

  /**
   * True only if every action reports posted; an empty group counts as posted.
   */
  public boolean isPosted() {
    for (final Iterator i = actions.iterator(); i.hasNext(); ) {
      TransactionDocument record = (TransactionDocument) i.next();
      if (!record.isPosted()) return false;
    }
    return true;
  }

  @Override
  public String getTitle() {
    return target.title;
  }

  @Override
  public String getDescription() {
    return target.description;
  }

}
