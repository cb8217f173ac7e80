/*
 * Shows the account model as a tree with name, balance and type columns, under a header toolbar
 * with new and delete buttons. Each model change reaches TreeRefreshListener, which calls refresh;
 * reload then builds one root per classification, and syncItems reuses, creates or disposes
 * TreeItems by position so the widget follows the model without being cleared. A map from TreeItem
 * to AccountItem links rows back to accounts for the selection, key and menu listeners. Those
 * listeners push the selection into the model and run the edit and delete actions only when the
 * actions are available.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.account.Classification;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.ui.AccountItem;
import com.meltalor.ui.AccountTreeModel;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;
import com.meltalor.reports.AccountsMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class AccountTreePanel extends HeaderPanel {

	final Tree tree;

	final AccountTreeModel accounts;

	private final AccountsMenu commands;

	/**
	 * Maps each live TreeItem to the AccountItem it shows; updateItem writes an entry, removeItem
	 * drops it, and getAccount reads it for the listeners.
	 */
	private Map itemAccounts = new HashMap();

	private final Color defaultForeground;

	/**
	 * Dark blue text for group accounts. This panel allocates it, so TreeDisposeListener disposes
	 * it with the tree, while defaultForeground belongs to the tree and is left alone.
	 */
	final Color highlightForeground;

	public AccountTreePanel(Composite parent, AccountsMenu commands) {
		super(parent, "Accounts", false, true);

		this.accounts = commands.getAccounts();
		this.commands = commands;

		tree = new Tree(content, SWT.FULL_SELECTION);
		SwtHackUtils.setDefaultTreeStyle(tree);
		tree.setFont(Fonts.getTableFont());
		// Runs after commands is assigned, because populateToolbar reads the actions from it.
		populateToolbar();

		defaultForeground = tree.getForeground();
		highlightForeground = new Color(tree.getDisplay(), 0, 0, 128);
		tree.addDisposeListener(new TreeDisposeListener(this));

		tree.addSelectionListener(new TreeSelectionListener2(this));

		// Menu
		Map actions = this.commands.getActions();
		Menu contextMenu = new Menu(tree.getShell(), SWT.POP_UP);

		// Menu entries appear in the order they are added: Edit, Delete, Show related, a
		// separator, then a New cascade holding the detailed and plain new-account actions.
		WidgetUtils.addMenuItemBound(contextMenu, null, (Action2) actions
				.get(ActionKey.EDIT), true);

		new ActionContributionItem(new CommandAction((Action2) actions
				.get(ActionKey.DELETE), MenuStyle.CONTEXT_MENU))
				.fill(contextMenu, -1);
		WidgetUtils.addMenuItemBound(contextMenu, null,
				(Action2) actions.get(ActionKey.SHOW_RELATED), true);

		tree.addKeyListener(new TreeKeyListener(this));

		new MenuItem(contextMenu, SWT.SEPARATOR);
		MenuItem root = new MenuItem(contextMenu, SWT.CASCADE);
		root.setText("New");
		Menu newMenu = new Menu(root);
		root.setMenu(newMenu);
		new ActionContributionItem(new CommandAction((Action2) actions
				.get(ActionKey.NEW_DETAILED_ACCOUNT)))
				.fill(newMenu, -1);
		new ActionContributionItem(new CommandAction((Action2) actions
				.get(ActionKey.NEW_ACCOUNT))).fill(
				newMenu, -1);
		tree.setMenu(contextMenu);

		tree.setHeaderVisible(true);
		TreeColumn nameCol = new TreeColumn(tree, SWT.NONE);
		nameCol.setText("Account Name");
		TreeColumn balanceCol = new TreeColumn(tree, SWT.NONE);
		balanceCol.setAlignment(SWT.RIGHT);
		balanceCol.setText("Current Balance");
		balanceCol.setResizable(true);
		TreeColumn typeColumn = new TreeColumn(tree, SWT.NONE);
		typeColumn.setText("Type");
		typeColumn.setAlignment(SWT.RIGHT);

		nameCol.setWidth(240);
		balanceCol.setWidth(110);
		typeColumn.setWidth(130);

		WindowLayouts.persistTreeColumns(tree, "AccountTree");

		// Only shows an ascending arrow on the name column; the row order still comes from the
		// model.
		tree.setSortDirection(SWT.UP);
		tree.setSortColumn(nameCol);

		// The listener is registered before the first refresh, and only this first build is
		// expanded; items created by later refreshes start collapsed.
		accounts.getListeners().addListener(new TreeRefreshListener(this));
		refresh();
		expandAll();
	}

	private void populateToolbar() {
		toolbar.setData("FORCE_HEIGHT", "true");
		WidgetUtils.addSpacerItem(toolbar);
		WidgetUtils
				.addToolBarItem(toolbar, (Action2) commands.getActions()
						.get(ActionKey.NEW_DETAILED_ACCOUNT));
		WidgetUtils.addToolBarItem(toolbar,
				(Action2) commands.getActions().get(ActionKey.DELETE));
	}

	private void expandAll() {
		tree.setRedraw(false);
		try {
			expandItems(tree.getItems());
		} finally {
			tree.setRedraw(true);
		}
	}

	private void expandItems(TreeItem[] items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setExpanded(true);
			expandItems(items[i].getItems());
		}
	}

	private void reload() {
		try {
			tree.setRedraw(false);
			// Selection is cleared first so that syncItems can select just the row whose account
			// equals the model's selected account.
			tree.setSelection(new TreeItem[0]);
			buildTree(tree, accounts);
		} finally {
			tree.setRedraw(true);
		}
	}

	/**
	 * Roots follow the order of Classification.ALL, one model item per classification, and are
	 * matched against the tree's top-level items.
	 */
	private void buildTree(Tree tree, AccountTreeModel accounts) {
		final List roots = new ArrayList();
		for (Iterator iter = Classification.ALL.iterator(); iter.hasNext();) {
			final Classification type = (Classification) iter.next();
			roots.add(accounts.getItem(type));
		}

		syncItems(roots, tree.getItems(), accounts.getSelected(), tree);
	}

	/**
	 * Matches accounts to existing items by position and recurses into each account's children.
	 * For example, with three accounts and five items the first three items are updated in place
	 * and items 3 and 4 are disposed; with five accounts and three items, two new items are
	 * appended.
	 */
	private void syncItems(List accounts, TreeItem[] items,
			AccountItem selected, Object parent) {
		int itemIndex = 0;
		for (Iterator accIter = accounts.iterator(); accIter.hasNext(); itemIndex++) {
			AccountItem account = (AccountItem) accIter.next();
			TreeItem item;
			if (itemIndex >= items.length)
				item = createItem(parent, account);
			else {
				item = items[itemIndex];
				updateItem(item, account);
			}

			syncItems(account.getChildren(), item.getItems(), selected, item);
			// getAccount returns the account just stored for this item, so equals is not called on
			// null; a null selected account simply matches nothing.
			if (getAccount(item).equals(selected))
				tree.setSelection(new TreeItem[] { item });
		}

		while (itemIndex < items.length) {
			removeItem(items[itemIndex]);
			itemIndex++;
		}
	}

	final void refresh() {
		reload();
	}

	private TreeItem createItem(Object parent, AccountItem newEntity) {
		TreeItem ret;
		if (parent instanceof Tree)
			ret = new TreeItem((Tree) parent, SWT.NONE);
		else
			ret = new TreeItem((TreeItem) parent, SWT.NONE);

		updateItem(ret, newEntity);
		return ret;
	}

	private void updateItem(TreeItem item, AccountItem account) {
		itemAccounts.put(item, account);

		String name = account.getName();
		Image image = imageFor(account.getAccountType());

		if (item.getImage() != image)
			item.setImage(0, image);

		setItemText(item, 0, name);
		setItemText(item, 1, account.getFormattedBalance());
		setItemText(item, 2, account.getTypeLabel());

		item.setForeground(account.isGroup() ? highlightForeground
				: defaultForeground);
	}

	/**
	 * Picks the icon for one of the five classifications and throws RuntimeException for any other
	 * value, null included. The image comes from the display's shared JFace resource manager,
	 * which falls back to a default image if the descriptor cannot be loaded.
	 */
	private Image imageFor(Classification type) {
		ResourceManager manager = JFaceResources.getResources(tree.getDisplay());
		ImageDescriptor descriptor;
		if (type == Classification.ASSET)
			descriptor = WidgetUtils.getIconDescriptor(ImageResource.ASSET);
		else if (type == Classification.LIABILITY)
			descriptor = WidgetUtils.getIconDescriptor(ImageResource.LIABILITY);
		else if (type == Classification.EQUITY)
			descriptor = WidgetUtils.getIconDescriptor(ImageResource.EQUITY);
		else if (type == Classification.INCOME)
			descriptor = WidgetUtils.getIconDescriptor(ImageResource.INCOME);
		else if (type == Classification.EXPENSE)
			descriptor = WidgetUtils.getIconDescriptor(ImageResource.EXPENSE);
		else
			throw new RuntimeException();
		return manager.createImageWithDefault(descriptor);
	}

	private void removeItem(TreeItem item) {
		itemAccounts.remove(item);
		item.dispose();
	}

	final AccountItem getAccount(TreeItem treeItem) {
		return (AccountItem) itemAccounts.get(treeItem);
	}

	/**
	 * Compares with the current text first so unchanged cells are not set again; text must not be
	 * null, because equals is called on it.
	 */
	private static void setItemText(TreeItem item, int index, String text) {
		if (!text.equals(item.getText(index)))
			item.setText(index, text);
	}

	/**
	 * Runs the edit action only when it reports itself available and otherwise does nothing;
	 * TreeSelectionListener2 calls it on a default selection such as a double-click.
	 */
	final void editSelected() {
		Action2 action = (Action2) commands.getActions()
				.get(ActionKey.EDIT);

		if (!action.isAvailable())
			return;

		action.run();
	}

	/**
	 * Same guard for the delete action; TreeKeyListener calls it on the Delete key.
	 */
	final void deleteSelected() {
		Action2 action = (Action2) commands.getActions()
				.get(ActionKey.DELETE);

		if (!action.isAvailable())
			return;

		action.run();
	}
}
