/*
 * Editable text column over a table of value-change trackers that shows each tracker's current
 * value. The cell editor, column model, header text and width are handed to the EditableColumn
 * base.
 */
package com.meltalor.swt.allocation;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

import com.meltalor.a.actions.ValueChangeTracker;
import com.meltalor.swt.ui.controls.ColumnModel;

class AccountNameColumn extends EditableColumn {
  final ValueChangesDialog owner;

  AccountNameColumn(ValueChangesDialog owner, TableViewer viewer, TextCellEditor editor,
      ColumnModel model, String text, int width) {
    super(viewer, editor, model, text, width);
    this.owner = owner;
  }

  @Override
  protected String getText(ValueChangeTracker element) {
    return element.getCurrent();
  }
}
