/*
 * Read-only invoice-table column that casts each row to InvoiceItem and shows its other-payments
 * string through the overridable getOtherPayments hook. A row of another type fails the cast.
 */
package com.meltalor.swt.allocation;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.model.dialogs.InvoiceItem;
import com.meltalor.swt.ui.controls.ColumnBase;

class OtherPaymentsColumn extends ColumnBase {
  final AllocationWindow owner;

  OtherPaymentsColumn(AllocationWindow owner, ColumnViewer viewer, int position,
      String text, int width) {
    super(viewer, position, text, width);
    this.owner = owner;
  }
  
  protected String getOtherPayments(InvoiceItem item) {
    return item.getOtherPayments();
  }

  @Override
  protected String getCellText(Object element) {
    return getOtherPayments((InvoiceItem) element);
  }
}
