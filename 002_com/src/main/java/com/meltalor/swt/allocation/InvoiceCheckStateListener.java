/*
 * Copies each check-box toggle in the invoice table onto its InvoiceItem, so the item's checked
 * flag follows the user's clicks. Every element must be an InvoiceItem.
 */
package com.meltalor.swt.allocation;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

import com.meltalor.model.dialogs.InvoiceItem;

class InvoiceCheckStateListener implements ICheckStateListener {
  final AllocationWindow owner;

  InvoiceCheckStateListener(AllocationWindow owner) {
    this.owner = owner;
  }
  
  @Override
  public void checkStateChanged(CheckStateChangedEvent event) {
    InvoiceItem item = (InvoiceItem)event.getElement();
    item.setChecked(event.getChecked());
  }
}
