/*
 * Copies the advanced checkbox's selected state into the filter model's advanced flag each time
 * the checkbox is selected or cleared.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckboxSelectionListener extends SelectionAdapter
{
  final FilterPanel owner;

  CheckboxSelectionListener(FilterPanel owner)
  {
    this.owner = owner;
  }

  public void widgetSelected(SelectionEvent event)
  {
    owner.model.setAdvanced(owner.advancedButton.getSelection());
  }
}
