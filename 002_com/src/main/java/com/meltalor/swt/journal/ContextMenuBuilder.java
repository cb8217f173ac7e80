package com.meltalor.swt.journal;

import com.meltalor.swt.dialogs.ActionAdapter;
import com.meltalor.swt.dialogs.ActionLocation;
import com.meltalor.swt.dialogs.BulkActionItem;
import com.meltalor.ui.ActionCommand;
import com.meltalor.actions.BaseAction;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Table;

/**
 * Builds the row context menu and the edit-on-default-selection hook from a map of actions keyed
 * by ActionCommand.
 */
public class ContextMenuBuilder
{
  private final Map actions;
  
  public ContextMenuBuilder(Map actions)
  {
    this.actions = actions;
  }
        
  public void addContextMenu(Table table, boolean withNew)
  {
    MenuManager rowMenu = new MenuManager();
    addBulkAction(rowMenu, ActionCommand.INVOICE_FOR_SELECTED_QUOTE);
    addBulkAction(rowMenu, ActionCommand.PAYMENT_FOR_SELECTED_INVOICE);
    addBulkAction(rowMenu, ActionCommand.REFUND_FOR_SELECTED_CREDIT);    
    addBulkAction(rowMenu, ActionCommand.ALLOCATE_SELECTED_CREDIT);
    rowMenu.add(new Separator());
    addAction(rowMenu, ActionCommand.PRINT);
    addAction(rowMenu, ActionCommand.EMAIL_AS_PDF);
    addBulkAction(rowMenu, ActionCommand.SHOW_RELATED);
    rowMenu.add(new Separator());
    addAction(rowMenu, ActionCommand.EDIT);
    addAction(rowMenu, ActionCommand.CLONE);
    addActionItem(rowMenu, ActionCommand.DELETE, false);
    rowMenu.add(new Separator());
    // The "New" submenu is added only when withNew is true. Each of its entries is still dropped
    // if its command is missing from the map.
    if (withNew)
    {
      MenuManager newMenu = new MenuManager("New");
      rowMenu.add(newMenu);
      addAction(newMenu, ActionCommand.NEW_INVOICE);
      addAction(newMenu, ActionCommand.NEW_MONEY_IN);
      addAction(newMenu, ActionCommand.NEW_MONEY_OUT);
      addAction(newMenu, ActionCommand.NEW_GENERAL_TRANSACTION);
      addAction(newMenu, ActionCommand.NEW_QUOTE);
      addAction(newMenu, ActionCommand.NEW_CREDIT_NOTE);
    }
    table.setMenu(rowMenu.createContextMenu(table));
  }

  private void addAction(MenuManager manager, ActionCommand name)
  {
    addActionItem(manager, name, false);
  }

  private void addBulkAction(MenuManager manager, ActionCommand name)
  {
    addActionItem(manager, name, true);
  }
  
  /**
   * A command missing from the map is skipped without error, so the menu simply has fewer entries.
   * Separators are added no matter what.
   */
  private void addActionItem(MenuManager manager, ActionCommand name, boolean bulk)
  {
    BaseAction action = (BaseAction)actions.get(name);
    if (action == null) return;
    ActionAdapter adapter = new ActionAdapter(action, ActionLocation.CONTEXT_MENU);
    manager.add(bulk ? new BulkActionItem(adapter) : new ActionContributionItem(adapter));
  }
  
  /**
   * Unlike the menu, this requires an EDIT action. Validate.notNull throws
   * IllegalArgumentException when the map has none.
   */
  public void attachEditListener(Table table)
  {
    BaseAction editJournal = (BaseAction)actions.get(ActionCommand.EDIT);
    Validate.notNull(editJournal);
    table.addSelectionListener(new DefaultSelectionHandler(this, editJournal));
  }
}
