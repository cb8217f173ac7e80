/*
 * Shows each table row's label as the column's cell text: getText casts the row to FieldEditState
 * and reads its label through getLabel.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.a.editors.FieldEditState;
import com.meltalor.swt.editors.ViewerColumnBase;

class StringColumn extends ViewerColumnBase {
  final UserActivityDetailDialog owner;

  StringColumn(
      UserActivityDetailDialog owner, ColumnViewer viewer, int style, String text, int width) {
    super(viewer, style, text, width);
    this.owner = owner;
  }

  protected String getLabel(FieldEditState valueChangeTracker) {
    return valueChangeTracker.getLabel();
  }

  @Override
  protected String getText(Object element) {
    // Every row of the viewer must be a FieldEditState, or this cast throws ClassCastException.
    return getLabel((FieldEditState)element);
  }
}
