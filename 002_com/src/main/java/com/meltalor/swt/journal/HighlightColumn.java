/*
 * Base for the table's columns. It builds each column on the owner's viewer and draws a row's text
 * in the owner's dimmed colour when the model is descending and does not allow selecting that row.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.TransactionRow;
import com.meltalor.swt.editors.ViewerColumnBase;

import org.eclipse.swt.graphics.Color;

abstract class HighlightColumn extends ViewerColumnBase
{ 
  final TransactionTable owner;
  public HighlightColumn(TransactionTable owner, int style, String label, int width)
  {
    super(owner.viewer, style, label, width);
    this.owner = owner;
  }
  protected Color getRowColor(TransactionRow txn)
  {
    if (owner.model.isDescending() && ! owner.model.allowsSelection(txn))
      return owner.dimmedColor;
    // All other rows keep the foreground the base column gives them.
    return super.getForeground(txn);
  }
  
  @Override
  protected Color getForeground(Object data)
  {
    return getRowColor((TransactionRow)data);
  }
}
