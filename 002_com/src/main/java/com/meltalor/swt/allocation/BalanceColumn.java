/*
 * Read-only invoice-table column that casts each row to InvoiceItem and shows its balance string
 * through the overridable getBalance hook. A row of any other type fails the cast.
 */
package com.meltalor.swt.allocation;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.model.dialogs.InvoiceItem;
import com.meltalor.swt.ui.controls.ColumnBase;

class BalanceColumn extends ColumnBase {
  final AllocationWindow owner;

  BalanceColumn(AllocationWindow owner, ColumnViewer viewer, int position,
      String text, int width) {
    super(viewer, position, text, width);
    this.owner = owner;
  }
  
  protected String getBalance(InvoiceItem item) {
    return item.getBalance();
  }

  @Override
  protected String getCellText(Object element) {
    return getBalance((InvoiceItem) element);
  }
}
