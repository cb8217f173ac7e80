/*
 * Dispose listener holding four colors made for the VAT return page; when the widget it is
 * attached to is disposed it disposes all four, since SWT colors are operating system resources
 * that are not freed automatically.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class ColorDisposeListener implements DisposeListener {

  final Color foreground;
  final Color background;
  final Color border;
  final Color shadow;
  final VatReturnPage owner;

  ColorDisposeListener(VatReturnPage owner, Color foreground, Color background, Color border, Color shadow) {
    this.owner = owner;
    this.foreground = foreground;
    this.background = background;
    this.border = border;
    this.shadow = shadow;
  }

  @Override
  public void widgetDisposed(DisposeEvent e) {
    foreground.dispose();
    background.dispose();
    border.dispose();
    shadow.dispose();
  }
}
