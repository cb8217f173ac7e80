package com.meltalor.swt.accounts.tree;

import com.meltalor.actions.Action2;
import com.meltalor.reports.CachedReport;
import com.meltalor.ui.ActionKey;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Handles selection in the report tree. A single selection passes the selected item's CachedReport
 * data to the model. A double-click or Enter runs the model's EDIT action when it is available.
 * Both handlers return early when nothing is selected.
 */
class TreeSelectionListener implements SelectionListener {
  final ReportsView view;

  TreeSelectionListener(ReportsView view) {
    this.view = view;
  }

  public void widgetSelected(SelectionEvent e) {
    CachedReport item = getSelectedItem();
    if (item == null) {
      return;
    }
    // On macOS, a synthetic button-1 mouse-up is posted to the display's event queue before the
    // model selects the report.
    if (SwtHackUtils.isMac) {
      Event ev = new Event();
      ev.type = SWT.MouseUp;
      ev.button = 1;
      view.rootPanel.getDisplay().post(ev);
    }
    view.model.selectReport(item);
  }

  private CachedReport getSelectedItem() {
    TreeItem[] items = view.reportTree.getSelection();
    if (items.length == 0) {
      return null;
    }
    return (CachedReport) items[0].getData();
  }

  public void widgetDefaultSelected(SelectionEvent e) {
    if (getSelectedItem() == null) {
      return;
    }
    // The EDIT action is taken from the model's action map without a null check, so the map must
    // always hold one.
    Action2 action = (Action2)
        view.model.getActions().get(ActionKey.EDIT);
    if (action.isAvailable()) {
      action.run();
    }
  }
}
