package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

import com.meltalor.swt.ui.DropDownToolAction;

/**
 * Enables each report action whose full title appears in the text field. Apply is enabled only if
 * at least one matches, so an empty menu leaves it disabled.
 */
class MenuFilterListener implements ModifyListener {

    MenuFilterListener(EditFieldDialog owner, MenuManager reportMenu, DropDownToolAction saveAction) {
        this.owner = owner;
        menu = reportMenu;
        configureMenuItem = saveAction;
    }

    public void modifyText(ModifyEvent e) {
        boolean any = false;
        String reportTitle = owner.textField.getText();
        IContributionItem items[] = menu.getItems();
        for(int i = 0; i < items.length; i++) {
            // Every menu item must be an ActionContributionItem wrapping an OpenReportAction, or
            // these casts throw.
            ActionContributionItem item = (ActionContributionItem) items[i];
            OpenReportAction action = (OpenReportAction) item.getAction();
            boolean matches = reportTitle.contains(action.variable.getBracketedLabel());
            action.setEnabled(matches);
            if(matches) any = true;
        }

        configureMenuItem.setEnabled(any);
    }

    final MenuManager menu;
    final DropDownToolAction configureMenuItem;
    final EditFieldDialog owner;

}
