/*
 * Commits a row's edited text through the filter panel when Enter (SWT.CR) is pressed in it; other
 * keys are ignored.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EnterKeyListener extends KeyAdapter
{
  final EditRow row;
  final FilterPanel owner;

  EnterKeyListener(FilterPanel owner, EditRow row)
  {
    this.owner = owner;
    this.row = row;
  }

  public void keyPressed(KeyEvent event)
  {
    if (event.keyCode == SWT.CR) owner.applyEditedText(row);
  }
}
