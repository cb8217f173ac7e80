/*
 * Builds a context menu for an SWT table from a map of ActionKey to Action2. It has a group of
 * actions for the selected document, then output, related-item, edit actions and an optional New
 * submenu, with separators between the groups. Keys missing from the map are skipped, so the menu
 * shows only actions the caller supplied. Each action is wrapped in a context-menu CommandAction:
 * the four selection-based actions and SHOW_RELATED use DynamicActionItem, the rest plain
 * ActionContributionItem. addEditListener separately binds default selection to the EDIT action.
 */
package com.meltalor.swt.a.listing;

import static com.meltalor.ui.ActionKey.ALLOCATE_SELECTED_CREDIT;
import static com.meltalor.ui.ActionKey.CLONE;
import static com.meltalor.ui.ActionKey.DELETE;
import static com.meltalor.ui.ActionKey.EDIT;
import static com.meltalor.ui.ActionKey.EMAIL_AS_PDF;
import static com.meltalor.ui.ActionKey.INVOICE_FOR_SELECTED_QUOTE;
import static com.meltalor.ui.ActionKey.NEW_CREDIT_NOTE;
import static com.meltalor.ui.ActionKey.NEW_GENERAL_TRANSACTION;
import static com.meltalor.ui.ActionKey.NEW_INVOICE;
import static com.meltalor.ui.ActionKey.NEW_MONEY_IN;
import static com.meltalor.ui.ActionKey.NEW_MONEY_OUT;
import static com.meltalor.ui.ActionKey.NEW_QUOTE;
import static com.meltalor.ui.ActionKey.PAYMENT_FOR_SELECTED_INVOICE;
import static com.meltalor.ui.ActionKey.PRINT;
import static com.meltalor.ui.ActionKey.REFUND_FOR_SELECTED_CREDIT;
import static com.meltalor.ui.ActionKey.SHOW_RELATED;

import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.DynamicActionItem;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.ui.ActionKey;
import com.meltalor.actions.Action2;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Table;

/** A shared context menu for transaction tables. */
public class ContextMenuBuilder {
	/**
	 * This is a raw map, so every value looked up must be an Action2, or the cast in addItem or
	 * addEditListener throws.
	 */
	private final Map items;

	public ContextMenuBuilder(Map items) {
		this.items = items;
	}

	public void buildMenu(Table table, boolean withNewMenu) {
		MenuManager menu = new MenuManager();
		addActionItem(menu, INVOICE_FOR_SELECTED_QUOTE);
		addActionItem(menu, PAYMENT_FOR_SELECTED_INVOICE);
		addActionItem(menu, REFUND_FOR_SELECTED_CREDIT);
		addActionItem(menu, ALLOCATE_SELECTED_CREDIT);
		menu.add(new Separator());
		addMenuItem(menu, PRINT);
		addMenuItem(menu, EMAIL_AS_PDF);
		addActionItem(menu, SHOW_RELATED);
		menu.add(new Separator());
		addMenuItem(menu, EDIT);
		addMenuItem(menu, CLONE);
		addMenuItem(menu, DELETE);
		menu.add(new Separator());
		// When withNewMenu is false, the menu ends with the third separator and has no New
		// submenu.
		if (withNewMenu) {
			MenuManager newMenu = new MenuManager("New");
			menu.add(newMenu);
			addMenuItem(newMenu, NEW_INVOICE);
			addMenuItem(newMenu, NEW_MONEY_IN);
			addMenuItem(newMenu, NEW_MONEY_OUT);
			addMenuItem(newMenu, NEW_GENERAL_TRANSACTION);
			addMenuItem(newMenu, NEW_QUOTE);
			addMenuItem(newMenu, NEW_CREDIT_NOTE);
		}
		// The MenuManager is not kept; the table holds only the SWT Menu created from it.
		table.setMenu(menu.createContextMenu(table));
	}

	private void addMenuItem(MenuManager menu, ActionKey type) {
	    addItem(menu, type, false);
    }

	private void addActionItem(MenuManager menu, ActionKey type) {
		addItem(menu, type, true);
	}

    private void addItem(MenuManager menu, ActionKey type, boolean isDynamic) {
        final Action2 action = (Action2)items.get(type);
		// An absent action is left out entirely rather than shown disabled; the separators around
		// its group are still added.
		if (action == null) return;
		CommandAction action2 = new CommandAction(action, MenuStyle.CONTEXT_MENU);
		menu.add(isDynamic ? new DynamicActionItem(action2) : new ActionContributionItem(action2));
    }

	public void addEditListener(Table table) {
		final Action2 editAction = (Action2) items.get(EDIT);
		// Unlike the menu, the edit listener requires EDIT: a map without it makes
		// Validate.notNull throw IllegalArgumentException.
		Validate.notNull(editAction);
		table.addSelectionListener(new EditDefaultListener(this, editAction));
	}
}
