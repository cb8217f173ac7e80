/*
 * Commits a filter row's edited text through the panel whenever the row's field loses focus, so
 * edits apply without Enter.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusLostListener extends FocusAdapter
{
  final EditRow row;
  final FilterPanel owner;

  FocusLostListener(FilterPanel owner, EditRow row)
  {
    this.owner = owner;
    this.row = row;
  }

  public void focusLost(FocusEvent event)
  {
    owner.applyEditedText(row);
  }
}
