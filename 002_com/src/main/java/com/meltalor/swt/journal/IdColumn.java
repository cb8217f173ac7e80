/*
 * Column that shows each row's description as its text and the row's column model as its icon. It
 * casts every element to TransactionRow and gets its dimming from HighlightColumn.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.TransactionRow;
import com.meltalor.ui.ImageResource;

class IdColumn extends HighlightColumn
{
  final TransactionTable parentTable;

  IdColumn(TransactionTable owner, int style, String label, int width)
  {
    super(owner, style, label, width);
    this.parentTable = owner;
  }
  /**
   * The text is the row's description, so this column shows what getDescription returns.
   */
  protected String getIdText(TransactionRow txn)
  {
    return txn.getDescription();
  }
  
  protected ImageResource getRowIcon(TransactionRow txn)
  {
    return txn.getColumnModel();
  }  

  @Override
  protected ImageResource getImageSource(Object data)
  {
    return getRowIcon((TransactionRow)data);
  }

  @Override
  protected String getText(Object data)
  {
    return getIdText((TransactionRow)data);
  }
}
