/*
 * A highlight column whose cells show no text: getText casts each row to TransactionRow and
 * returns getEmptyText, which yields null unless a subclass overrides it.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.TransactionRow;

class BlankColumn extends HighlightColumn
{
  final TransactionTable parentTable;

  BlankColumn(TransactionTable owner, int style, String label, int width)
  {
    super(owner, style, label, width);
    this.parentTable = owner;
  }
  
  protected String getEmptyText(TransactionRow txn)
  {
    return null;
  }
  
  @Override
  protected String getText(Object data)
  {
    return getEmptyText((TransactionRow)data); 
  }  
}
