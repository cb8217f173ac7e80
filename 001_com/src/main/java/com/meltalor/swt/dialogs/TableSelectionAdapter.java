/*
 * Bridges table selection events to a SelectableList model and its view. A plain selection stores
 * the table's selected index in the model before notifying the view, and a default selection, such
 * as a double-click, is forwarded unchanged.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.a.editors.SelectableList;

class TableSelectionAdapter extends SelectionAdapter {

  final SelectableList model;
  final TableSelectionView view;

  TableSelectionAdapter(TableSelectionView owner, SelectableList model) {
    this.view = owner;
    this.model = model;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    // getSelectionIndex gives -1 when nothing is selected, and that value reaches the model as is.
    model.setIndex(view.table.getSelectionIndex());
    view.onSelectionChanged();
  }

  @Override
  public void widgetDefaultSelected(SelectionEvent e) {
    view.onDefaultSelect(e);
  }
}
