/*
 * Navigation command for the reports view. Each call to getCommand fetches the reports menu panel
 * from the controller, reached through the inherited panel field.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ImageResource;
import com.meltalor.reports.AbstractPanel;

class ReportsAction extends CommandAction
{
    final NavigationActions actions;

    ReportsAction(NavigationActions actions, String label, ImageResource icon)
    {
        super(actions, label, icon);
        this.actions = actions;
    }

    @Override
    public AbstractPanel getCommand()
    {
        return panel.context.getReportsMenu();
    }
}
