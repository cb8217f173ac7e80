/*
 * Turns a map of actions into the table's right-click menu and a default-selection hook that runs
 * the edit action. addContextMenu builds the menu in fixed groups split by separators, with an
 * optional New submenu at the end. attachEditListener is separate and needs an EDIT entry in the
 * map, while the menu code quietly leaves out any key the map lacks.
 */
package com.meltalor.swt.journal;

import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.swt.ui.DynamicActionItem;
import com.meltalor.ui.ActionKey;
import com.meltalor.actions.Action2;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Table;

/**
 * Builds the row context menu and the edit-on-default-selection hook from a map of actions keyed
 * by ActionKey.
 */
public class ContextMenuBuilder
{
  /**
   * Raw map from ActionKey to Action2, read on each lookup; it is not copied.
   */
  private final Map actions;
  
  public ContextMenuBuilder(Map actions)
  {
    this.actions = actions;
  }
        
  /**
   * withNew adds a New submenu for creating each kind of transaction after the last separator.
   */
  public void addContextMenu(Table table, boolean withNew)
  {
    MenuManager rowMenu = new MenuManager();
    addBulkAction(rowMenu, ActionKey.INVOICE_FOR_SELECTED_QUOTE);
    addBulkAction(rowMenu, ActionKey.PAYMENT_FOR_SELECTED_INVOICE);
    addBulkAction(rowMenu, ActionKey.REFUND_FOR_SELECTED_CREDIT);    
    addBulkAction(rowMenu, ActionKey.ALLOCATE_SELECTED_CREDIT);
    rowMenu.add(new Separator());
    addAction(rowMenu, ActionKey.PRINT);
    addAction(rowMenu, ActionKey.EMAIL_AS_PDF);
    addBulkAction(rowMenu, ActionKey.SHOW_RELATED);
    rowMenu.add(new Separator());
    addAction(rowMenu, ActionKey.EDIT);
    addAction(rowMenu, ActionKey.CLONE);
    addActionItem(rowMenu, ActionKey.DELETE, false);
    rowMenu.add(new Separator());
    if (withNew)
    {
      MenuManager newMenu = new MenuManager("New");
      rowMenu.add(newMenu);
      addAction(newMenu, ActionKey.NEW_INVOICE);
      addAction(newMenu, ActionKey.NEW_MONEY_IN);
      addAction(newMenu, ActionKey.NEW_MONEY_OUT);
      addAction(newMenu, ActionKey.NEW_GENERAL_TRANSACTION);
      addAction(newMenu, ActionKey.NEW_QUOTE);
      addAction(newMenu, ActionKey.NEW_CREDIT_NOTE);
    }
    // All items are added to the manager before the SWT menu is created from it and set on the
    // table.
    table.setMenu(rowMenu.createContextMenu(table));
  }

  private void addAction(MenuManager manager, ActionKey name)
  {
    addActionItem(manager, name, false);
  }

  private void addBulkAction(MenuManager manager, ActionKey name)
  {
    addActionItem(manager, name, true);
  }
  
  /**
   * Keys with no action return early, so a map missing some entries gives a shorter menu rather
   * than an error. Bulk items are wrapped in DynamicActionItem and the others in a plain
   * ActionContributionItem; both get a CommandAction styled for context menus.
   */
  private void addActionItem(MenuManager manager, ActionKey name, boolean bulk)
  {
    Action2 action = (Action2)actions.get(name);
    if (action == null) return;
    CommandAction adapter = new CommandAction(action, MenuStyle.CONTEXT_MENU);
    manager.add(bulk ? new DynamicActionItem(adapter) : new ActionContributionItem(adapter));
  }
  
  /**
   * Validate.notNull throws IllegalArgumentException when the map has no EDIT action, unlike the
   * menu code, which skips missing keys.
   */
  public void attachEditListener(Table table)
  {
    Action2 editJournal = (Action2)actions.get(ActionKey.EDIT);
    Validate.notNull(editJournal);
    table.addSelectionListener(new DefaultSelectionHandler(this, editJournal));
  }
}
