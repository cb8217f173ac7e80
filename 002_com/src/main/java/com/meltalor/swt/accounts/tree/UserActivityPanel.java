/*
 * User activity screen: a virtual, single-select table with Date, User Name and Action columns,
 * backed by the activity table model. Rows are filled on demand by TableItemPopulator. Each row
 * event from the model triggers a refresh, which resets the item count and clears every item so
 * that the visible rows are fetched again. A context menu offers the EDIT action, and the toolbar
 * gets the action that deletes all commands.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.reports.UserActivityMenu;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.ui.ActionKey;
import com.meltalor.actions.Action2;
import com.meltalor.ui.TransactionTableModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;

public class UserActivityPanel extends HeaderPanel {
  final TransactionTableModel activityModel;
  final Table table;

  public UserActivityPanel(Composite parent, UserActivityMenu userActivityMenu) {
    super(parent, "User Activity", false, true);
    this.activityModel = userActivityMenu.getActivity();

    table = new Table(content, SWT.SINGLE | SWT.FULL_SELECTION | SWT.VIRTUAL);
    table.setHeaderVisible(true);
    table.setLinesVisible(false);

    WidgetUtils.addColumn(table, SWT.LEFT, "Date", 270);
    WidgetUtils.addColumn(table, SWT.LEFT, "User Name", 110);
    WidgetUtils.addColumn(table, SWT.LEFT, "Action", 210);
    // Column widths are kept under the fixed key "UserActivityTable".
    WindowLayouts.persistTableColumns(table, "UserActivityTable");

    // Only the sort indicator is set here, as Date descending. No sort handler is attached, so the
    // row order is whatever the model supplies.
    table.setSortColumn(table.getColumn(0));
    table.setSortDirection(SWT.DOWN);

    table.addListener(SWT.SetData, new TableItemPopulator(this));
    // RefreshCallback ties the model's row events to refresh, so the table follows additions and
    // removals.
    activityModel.getRowEvents().addListener(new RefreshCallback(this));
    table.addSelectionListener(new TableSelectionHandler(this, userActivityMenu));
    Menu menu = new Menu(table);
    WidgetUtils.addMenuItem(menu, null,
        (Action2) userActivityMenu.getActions().get(ActionKey.EDIT));
    table.setMenu(menu);
    table.setFont(com.meltalor.swt.Fonts.getTableFont());
    SwtHackUtils.setDefaultTableStyle(table);
    // The initial refresh sizes the table to the rows already in the model before any row event
    // arrives.
    refresh();
    WidgetUtils.addToolBarItem(toolbar, (Action2) userActivityMenu
        .getActions().get(ActionKey.DELETE_ALL_COMMANDS));
  }

  /**
   * Setting the item count and then clearing all items makes SWT request every visible row again
   * through SetData.
   */
  final void refresh() {
    table.setItemCount(activityModel.getRows().size());
    table.clearAll();
  }
}
