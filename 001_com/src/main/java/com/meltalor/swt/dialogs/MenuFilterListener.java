package com.meltalor.swt.dialogs;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

import com.meltalor.swt.ui.DropDownToolAction;

/**
 * Enables each variable's configure action whose bracketed label appears in the text field. The
 * Configure Variable menu is enabled only if at least one matches, so an empty menu leaves it
 * disabled.
 */
class MenuFilterListener implements ModifyListener {

    MenuFilterListener(EditFieldDialog owner, MenuManager configureMenu, DropDownToolAction configureMenuItem) {
        this.owner = owner;
        menu = configureMenu;
        this.configureMenuItem = configureMenuItem;
    }

    public void modifyText(ModifyEvent e) {
        boolean any = false;
        String fieldText = owner.textField.getText();
        IContributionItem items[] = menu.getItems();
        for(int i = 0; i < items.length; i++) {
            // Every menu item must be an ActionContributionItem wrapping an OpenReportAction, or
            // these casts throw.
            ActionContributionItem item = (ActionContributionItem) items[i];
            OpenReportAction action = (OpenReportAction) item.getAction();
            boolean matches = fieldText.contains(action.variable.getBracketedLabel());
            action.setEnabled(matches);
            if(matches) any = true;
        }

        configureMenuItem.setEnabled(any);
    }

    final MenuManager menu;
    final DropDownToolAction configureMenuItem;
    final EditFieldDialog owner;

}
