/*
 * Base panel for transaction lists. Its constructor runs a fixed sequence: it keeps the view's
 * ledger as the list model, builds the filter panel in the banner, fills the toolbar, creates the
 * table, and then adds the context menu with a New submenu and the edit hook. Subclasses change
 * the filter panel, the New button and the table through overridable methods, which run during
 * construction.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.JournalModel;
import com.meltalor.a.transactions.TransactionsView;
import com.meltalor.actions.Action2;
import com.meltalor.swt.accounts.tree.HeaderPanel;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import com.meltalor.swt.ui.CommandAction;

/**
 * Base for transaction list panels. It builds the header filter panel, the toolbar, the table and
 * a context menu, all from one TransactionsView.
 */
public abstract class TransactionPanel extends HeaderPanel
{
  /**
   * Set before createPanel and createTable run, because createTable reads it and createPanel
   * receives it.
   */
  private JournalModel listModel;

  protected TransactionPanel(Composite parent, TransactionsView actions)
  {
    super(parent, actions.getLedgerTitle(), true, true);
    this.listModel = actions.getLedger();
    createPanel(banner, listModel);
    addToolbar(actions);
    Table table = createTable();
    
    // One action map feeds both the context menu and the edit hook, and attachEditListener throws
    // if the map has no EDIT entry.
    ContextMenuBuilder adapter = new ContextMenuBuilder(actions.getActions());    
    adapter.addContextMenu(table, true);
    adapter.attachEditListener(table);
  }

  /**
   * Wraps the model's source in a SortableTable inside the content area and returns its SWT table;
   * InvoicePanel extends this to save column layouts.
   */
  protected Table createTable()
  {
    SortableTable sortable = new SortableTable(content, listModel.getSource());
    return sortable.getTable();
  }
  
  protected abstract DateRangePanel createPanel(Composite parent, JournalModel source);

  /**
   * Subclasses reshape only the New button, through addNewMenu; Delete, Clone, Print and Email as
   * PDF come from the same action map for every panel.
   */
  protected void addToolbar(TransactionsView actions)
  {
    WidgetUtils.addSpacerItem(toolbar);
    addNewMenu(actions);    
    WidgetUtils.addToolBarItem(toolbar, (Action2)actions.getActions().get(ActionKey.DELETE));
    WidgetUtils.addToolBarItem(toolbar, (Action2)actions.getActions().get(ActionKey.CLONE));
    WidgetUtils.addSpacerItem(toolbar);
    WidgetUtils.addToolBarItem(toolbar, (Action2)actions.getActions().get(ActionKey.PRINT));
    WidgetUtils.addToolBarItem(toolbar, (Action2)actions.getActions().get(ActionKey.EMAIL_AS_PDF));
  }

  protected void addNewMenu(TransactionsView actions)
  {
    // A plain SWT menu on the toolbar, filled directly by ActionContributionItem.fill rather than
    // through a MenuManager.
    final Menu dropDown = new Menu(toolbar);    
    fillNewMenu(dropDown, actions);
    WidgetUtils.addToolBarButton(toolbar, "New", "Create a new transaction", ImageResource.TRANSACTIONS, ImageResource.MAC_NEW, dropDown);
  }

  private void fillNewMenu(Menu dropDown, TransactionsView actions)
  {
    ActionContributionItem invoice = new ActionContributionItem(
        new CommandAction((Action2)actions.getActions().get(ActionKey.NEW_INVOICE)));
    // An index of -1 appends, so the items appear in the order they are filled.
    invoice.fill(dropDown, -1);
    ActionContributionItem moneyIn = new ActionContributionItem(
        new CommandAction((Action2)actions.getActions().get(ActionKey.NEW_MONEY_IN)));
    moneyIn.fill(dropDown, -1);    
    ActionContributionItem moneyOut = new ActionContributionItem(
        new CommandAction((Action2)actions.getActions().get(ActionKey.NEW_MONEY_OUT)));
    moneyOut.fill(dropDown, -1);
    ActionContributionItem generalTransaction = new ActionContributionItem(
        new CommandAction((Action2)actions.getActions().get(ActionKey.NEW_GENERAL_TRANSACTION)));
    generalTransaction.fill(dropDown, -1);
    ActionContributionItem creditNote = new ActionContributionItem(
        new CommandAction((Action2)actions.getActions().get(ActionKey.NEW_CREDIT_NOTE)));
    creditNote.fill(dropDown, -1);
  }

  /**
   * InvoicePanel casts this model to InvoiceView, so for that panel actions.getLedger() must
   * return one.
   */
  public JournalModel getModel()
  {
    return listModel;
  }

  @Override
  public Control getControl()
  {
    // Returns the root field inherited from HeaderPanel, not the table.
    return root;
  }
}
