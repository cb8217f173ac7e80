/*
 * Composite whose preferred size is 0 by 0 while it has no children, so an empty one takes no room
 * in its parent's layout. With children it sizes normally.
 */
package com.meltalor.swt.accounts.tree;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

class EmptyAwareComposite extends Composite {
  public EmptyAwareComposite(Composite parent, int style) {
    super(parent, style);
  }

  @Override
  public Point computeSize(int wHint, int hHint, boolean changed) {
    if (getChildren().length == 0) {
      return new Point(0, 0);
    }
    return super.computeSize(wHint, hHint, changed);
  }
}
