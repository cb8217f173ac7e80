/*
 * Editable text column over value-change trackers that shows each tracker's original value, unlike
 * the current-value account column. The editor, model, header and width are passed to
 * EditableColumn.
 */
package com.meltalor.swt.allocation;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

import com.meltalor.a.actions.ValueChangeTracker;
import com.meltalor.swt.ui.controls.ColumnModel;

class DescriptionColumn extends EditableColumn {
  final ValueChangesDialog owner;

  DescriptionColumn(ValueChangesDialog owner, TableViewer viewer, TextCellEditor editor,
      ColumnModel model, String text, int width) {
    super(viewer, editor, model, text, width);
    this.owner = owner;
  }

  @Override
  protected String getText(ValueChangeTracker element) {
    return element.getOriginal();
  }
}
