/*
 * Disposes the table's colours when the table is disposed: the colour passed in, plus the owner's
 * dimmed and highlight colours, since colours created in code must be freed explicitly.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class ColorDisposeListener implements DisposeListener
{
  final Color color;
  final TransactionTable owner;

  ColorDisposeListener(TransactionTable owner, Color color)
  {
    this.owner = owner;
    this.color = color;
  }

  public void widgetDisposed(DisposeEvent event)
  {
    color.dispose();
    owner.dimmedColor.dispose();
    owner.highlightColor.dispose();
  }
}
