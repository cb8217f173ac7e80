/*
 * Text cell editor whose deactivate hands the editor to CellEditors.apply and does not call the
 * default deactivation, so leaving a cell goes through that apply step.
 */
package com.meltalor.swt.allocation;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

import com.meltalor.swt.ui.controls.CellEditors;

class ApplyOnDeactivateEditor extends TextCellEditor {
  final ValueChangesDialog owner;

  ApplyOnDeactivateEditor(ValueChangesDialog owner, Composite parent, int style) {
    super(parent, style);
    this.owner = owner;
  }

  @Override
  public void deactivate() {
    CellEditors.apply(this);
  }
}
