/*
 * Builds drop-down menus for a DropDownToolAction from a MenuManager. A control parent gets the
 * manager's own context menu. A menu parent gets a new cascading menu, watched by a
 * MenuShownListener and filled with copies of the manager's visible items. Separators are filtered
 * so the menu never starts or ends with one and consecutive separators collapse into one.
 */
package com.meltalor.swt.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

class MenuCreator implements IMenuCreator {

	final MenuManager manager;
	final DropDownToolAction action;

	MenuCreator(final DropDownToolAction dropDownToolAction, final MenuManager manager) {
		this.action = dropDownToolAction;
		this.manager = manager;
	}

	/**
	 * The menus built here are not tracked, so there is nothing to release.
	 */
	@Override
	public void dispose() {
		// Do nothing
	}

	@Override
	public Menu getMenu(final Control parent) {
		return manager.createContextMenu(parent);
	}

	@Override
	public Menu getMenu(final Menu parent) {
		final Menu menu = new Menu(parent);
		menu.addMenuListener(new MenuShownListener(this, menu));
		populateMenu(menu);
		return menu;
	}

	/**
	 * A separator is held as pending and added only when a visible non-separator follows and
	 * something already precedes it; later separators replace it. Example: sep, A, sep, sep, B,
	 * sep gives A, sep, B.
	 */
	private IContributionItem[] visibleItems() {
		final IContributionItem[] items;
		final List<IContributionItem> menuItems;
		IContributionItem pendingSeparator;

		items = manager.getItems();
		menuItems = new ArrayList<IContributionItem>();
		pendingSeparator = null;

		for (final IContributionItem item : items) {
			if (item.isVisible()) {
				if (item.isSeparator()) {
					pendingSeparator = item;
				} else {
					if (pendingSeparator != null) {
						if (menuItems.size() > 0) {
							menuItems.add(pendingSeparator);
						}
						pendingSeparator = null;
					}
					menuItems.add(item);
				}
			}
		}
		return menuItems.toArray(new IContributionItem[0]);
	}

	/**
	 * Actions get a new ActionContributionItem so the manager's own item is not bound to this
	 * menu's widget; index -1 appends.
	 */
	private void fillItem(final Menu menu, final IContributionItem item) {
		if (item instanceof ActionContributionItem) {
			final IAction menuAction = ((ActionContributionItem) item).getAction();
			final ActionContributionItem newItem = new ActionContributionItem(menuAction);
			newItem.fill(menu, -1);
		} else {
			item.fill(menu, -1);
		}
	}

	/**
	 * Appends the filtered items in order and does not clear items already in the menu.
	 */
	final void populateMenu(final Menu menu) {
		final IContributionItem[] items = visibleItems();
		for (final IContributionItem item : items) {
			fillItem(menu, item);
		}
	}

}
