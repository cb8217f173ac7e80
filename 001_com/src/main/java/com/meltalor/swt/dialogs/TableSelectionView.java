/*
 * Wraps a single-selection table that shows a SelectableList's string view and keeps the model's
 * index in step with the user through a TableSelectionAdapter. Subclasses override the two empty
 * hooks to react to selection changes and default selection.
 */
package com.meltalor.swt.dialogs;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.a.editors.SelectableList;

public class TableSelectionView {

  Table table;
  private final SelectableList model;

  public TableSelectionView(Composite parent, SelectableList model) {
    Validate.notNull(model);
    this.model = model;
    table = new Table(parent,
            SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
    table.setHeaderVisible(false);
    table.setLinesVisible(false);
    table.addSelectionListener(new TableSelectionAdapter(this, model));
    // Fills the table once at construction; later model changes show only after an explicit
    // refresh call.
    refresh();
  }

  protected void onSelectionChanged() {
  }

  protected void onDefaultSelect(SelectionEvent e) {
  }

  public Table getTable() {
    return table;
  }

  public void refresh() {
    try {
      // Redraw is off while the items are rebuilt, and the finally block turns it back on even if
      // filling fails partway.
      table.setRedraw(false);
      table.removeAll();
      for (String item : (List<String>) model.view()) {
        TableItem tableItem = new TableItem(table, SWT.NONE);
        tableItem.setText(item);
      }
      // Programmatic selection sends no selection event, so the model is not written back; an
      // out-of-range index such as -1 is ignored by Table.select and leaves nothing selected.
      table.select(model.getIndex());
    } finally {
      table.setRedraw(true);
    }
  }
}
