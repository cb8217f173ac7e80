/*
 * Text cell editor for the user activity detail dialog whose deactivate hands the editor to
 * CellEditorHelper.hideEditor rather than running TextCellEditor's own deactivation.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

import com.meltalor.swt.editors.CellEditorHelper;

class DeactivatingCellEditor extends TextCellEditor {

  final UserActivityDetailDialog owner;

  DeactivatingCellEditor(UserActivityDetailDialog owner, Composite parent, int style) {
    super(parent, style);
    this.owner = owner;
  }

  @Override
  public void deactivate() {
    CellEditorHelper.hideEditor(this);
  }
}
