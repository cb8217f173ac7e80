/*
 * Toolbar panel for a transaction list. The constructor builds the subclass content, fills the
 * toolbar from the view's action map, then creates the table and attaches a context menu and edit
 * listener built from the same actions. Subclasses supply the content through createContent.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.navigation.ToolbarPanel;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;
import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.a.transactions.TransactionsView;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;

/**
 * Base class for panels that list transactions.
 */
public abstract class ListPanel extends ToolbarPanel {

	private LedgerModel model;
	
	protected ListPanel(Composite parent, TransactionsView view) {
		super(parent, view.getTitle2(), true, true);
		// Assigned before createContent and createTable, both of which read the model. Those
		// methods run inside this superclass constructor, before any subclass field initializers,
		// so an override must not rely on its own fields.
		model = view.getModel();
		
		createContent(body, model);
		addActions(view);
		
		Table table = createTable();
		ContextMenuBuilder menuBuilder = new ContextMenuBuilder(view.getActions());
		menuBuilder.buildMenu(table, true);
		menuBuilder.addEditListener(table);
	}

	protected Table createTable() {
		BaseTableView view = new BaseTableView(contentArea, model.getSource());
		return view.getTable();
	}
	
	protected abstract DatePanel createContent(Composite parent, LedgerModel model);
	
	protected void addActions(TransactionsView view) {
		// Toolbar order is spacer, New dropdown, delete, clone, spacer, print, email as PDF. Each
		// action is cast to Action2, so a map entry of another type throws ClassCastException.
		WidgetUtils.addSpacerItem(toolBar);
		addNewMenu(view);
		WidgetUtils.addToolBarItem(toolBar, (Action2) view.getActions().get(ActionKey.DELETE));
		WidgetUtils.addToolBarItem(toolBar, (Action2) view.getActions().get(ActionKey.CLONE));
		WidgetUtils.addSpacerItem(toolBar);
		WidgetUtils.addToolBarItem(toolBar, (Action2) view.getActions().get(ActionKey.PRINT));
		WidgetUtils.addToolBarItem(toolBar, (Action2) view.getActions().get(ActionKey.EMAIL_AS_PDF));
	}

	protected void addNewMenu(TransactionsView view) {
		Menu menu = new Menu(toolBar);
		fillNewMenu(menu, view);
		WidgetUtils.addToolBarButton(toolBar, "New", "Create a new transaction",
				ImageResource.TRANSACTIONS, ImageResource.MAC_NEW, menu);
	}
	
	private void fillNewMenu(Menu menu, TransactionsView view) {
		// Index -1 appends each item, so the menu lists invoice, money in, money out, general
		// transaction and credit note in that order.
		new ActionContributionItem(new CommandAction((Action2) view.getActions().get(ActionKey.NEW_INVOICE)))
				.fill(menu, -1);
		new ActionContributionItem(new CommandAction((Action2) view.getActions().get(ActionKey.NEW_MONEY_IN)))
				.fill(menu, -1);
		new ActionContributionItem(new CommandAction((Action2) view.getActions().get(ActionKey.NEW_MONEY_OUT)))
				.fill(menu, -1);
		new ActionContributionItem(new CommandAction((Action2) view.getActions().get(ActionKey.NEW_GENERAL_TRANSACTION)))
		.fill(menu, -1);
		new ActionContributionItem(new CommandAction((Action2) view.getActions().get(ActionKey.NEW_CREDIT_NOTE))).fill(menu, -1);
	}
	
	public LedgerModel getModel() {
		return model;
	}

	@Override
	public Control getControl() {
		return parent;
	}
}
