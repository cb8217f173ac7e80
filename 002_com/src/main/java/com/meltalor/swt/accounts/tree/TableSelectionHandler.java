/*
 * Links the user activity table to its model. A plain selection passes the selected index to the
 * model, which is -1 when SWT reports no selection. A default selection, such as a double-click,
 * runs the menu's edit action only while that action is available.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ActionKey;
import com.meltalor.reports.UserActivityMenu;
import com.meltalor.actions.Action2;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class TableSelectionHandler implements SelectionListener
{
    final UserActivityMenu activityMenu;
    final UserActivityPanel view;

    TableSelectionHandler(UserActivityPanel panel, UserActivityMenu activityMenu)
    {
        this.view = panel;
        this.activityMenu = activityMenu;
    }

    public void widgetSelected(SelectionEvent event)
    {
        view.activityModel.setSelectedRow(view.table.getSelectionIndex());
    }

    public void widgetDefaultSelected(SelectionEvent event)
    {
        Action2 editAction = (Action2) activityMenu.getActions().get(ActionKey.EDIT);
        if (editAction.isAvailable())
        {
            editAction.run();
        }
    }
}
