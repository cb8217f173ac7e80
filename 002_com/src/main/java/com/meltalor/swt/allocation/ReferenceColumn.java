package com.meltalor.swt.allocation;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.a.actions.ValueChangeTracker;
import com.meltalor.swt.ui.controls.ColumnBase;

/**
 * Shows each tracker's label. The viewer's rows must be ValueChangeTracker instances, or the cast
 * fails.
 */
class ReferenceColumn extends ColumnBase {
  final ValueChangesDialog owner;

  ReferenceColumn(
      ValueChangesDialog owner, ColumnViewer viewer, int position, String text, int width) {
    super(viewer, position, text, width);
    this.owner = owner;
  }

  protected String getLabel(ValueChangeTracker valueChangeTracker) {
    return valueChangeTracker.getLabel();
  }

  @Override
  protected String getCellText(Object element) {
    return getLabel((ValueChangeTracker)element);
  }
}
