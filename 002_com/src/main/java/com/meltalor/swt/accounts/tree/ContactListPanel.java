/*
 * Contact list screen: a toolbar of contact actions above a virtual, multi-select, five-column
 * table. The table's rows come from the selection model that owns the contact menu. The
 * constructor fills the toolbar, builds the table, and wires helper listeners for sorting, row
 * data, selection and disposal. It then builds a context menu from the menu's action map and
 * subscribes to the model's selection events. It ends with refresh, which sizes the table to the
 * model and copies the model's sort state and selection into the widget.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.actions.Action2;
import com.meltalor.reports.ContactMenu;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.swt.ui.DynamicActionItem;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.ui.TransactionSelectionModel;
import com.meltalor.ui.ActionKey;
import com.meltalor.util.IntArrays;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;

public class ContactListPanel extends HeaderPanel {
  Table table;
  final TransactionSelectionModel model;

  public ContactListPanel(Composite parent, ContactMenu menu) {
    super(parent, menu.title, false, true);
    this.model = menu.getOwner();

    // The toolbar is filled before the table exists, so the buttons come first in the header.
    addButtons(menu);

    // SWT.VIRTUAL means items hold no text until the SetData listener below fills them for the
    // rows being shown.
    table = new Table(content, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
    // Select-on-keystroke is enabled everywhere except macOS.
    if (!SwtHackUtils.isMac) {
      WidgetUtils.enableSelectOnKeystroke(table);
    }
    WidgetUtils.addTableItemListener(table);
    table.setHeaderVisible(true);
    SwtHackUtils.setDefaultTableStyle(table);

    table.setFont(com.meltalor.swt.Fonts.getTableFont());
    WidgetUtils.addColumn(table, SWT.LEFT, "Name", 190);
    WidgetUtils.addColumn(table, SWT.RIGHT, "Balance", 90);
    WidgetUtils.addColumn(table, SWT.LEFT, "Contact", 100);
    WidgetUtils.addColumn(table, SWT.LEFT, "Phone Number", 100);
    WidgetUtils.addColumn(table, SWT.LEFT, "Email", 120);
    // Column widths are stored under a key built from the menu's type name plus "List", so each
    // kind of contact list keeps its own layout.
    WindowLayouts.persistTableColumns(table, menu.getTypeName() + "List");
    WidgetUtils.addSortHandler(table, new ColumnToggleListener(this));

    // TableRowUpdater answers SetData requests and fills each virtual row on demand.
    table.addListener(SWT.SetData, new TableRowUpdater(this, parent));

    table.addSelectionListener(new TreeSelectionHandler(this, menu));

    MenuManager popupMenu = new MenuManager();
    // The invoice and payment entries are wrapped in DynamicActionItem, while edit, show-related
    // and new-contact are added as plain actions.
    CommandAction invoiceCommand = new CommandAction((Action2) menu.getActions().get(ActionKey.INVOICE_FOR_SELECTED_CONTACT), MenuStyle.CONTEXT_MENU);
    popupMenu.add(new DynamicActionItem(invoiceCommand));
    CommandAction paymentCommand = new CommandAction((Action2) menu.getActions().get(ActionKey.PAYMENT_FOR_SELECTED_CONTACT), MenuStyle.CONTEXT_MENU);
    popupMenu.add(new DynamicActionItem(paymentCommand));

    popupMenu.add(new Separator());

    // Email and print entries go through addMenuItem, which skips an action the menu does not
    // provide. The other entries are added whatever get returns.
    addMenuItem(menu, popupMenu, ActionKey.EMAIL_STATEMENT);
    addMenuItem(menu, popupMenu, ActionKey.PRINT_STATEMENT);

    popupMenu.add(new CommandAction((Action2) menu.getActions().get(ActionKey.EDIT), MenuStyle.CONTEXT_MENU));
    // The delete entry is built without MenuStyle.CONTEXT_MENU, unlike every other entry in this
    // menu.
    popupMenu.add(new CommandAction((Action2) menu.getActions().get(ActionKey.DELETE)));
    CommandAction showCommand = new CommandAction((Action2) menu.getActions().get(ActionKey.SHOW_RELATED), MenuStyle.CONTEXT_MENU);
    popupMenu.add(showCommand);

    popupMenu.add(new Separator());
    CommandAction createCommand = new CommandAction((Action2) menu.getActions().get(ActionKey.NEW_CONTACT), MenuStyle.CONTEXT_MENU);
    popupMenu.add(createCommand);

    table.setMenu(popupMenu.createContextMenu(table));
    // The listener receives the MenuManager so that it can be dealt with when the table is
    // disposed.
    table.addDisposeListener(new MenuDisposeListener(this, popupMenu));
    // Each selection event from the model reaches TableRefreshListener, which keeps the table in
    // step with the model.
    this.model.getSelectionEvents().addListener(new TableRefreshListener(this));
    refresh();
  }

  /**
   * Adds one context-menu entry for the given key only when the menu's action map holds a non-null
   * action for it. Both the email and print entries use this method.
   */
  private void addMenuItem(ContactMenu menu, MenuManager popupMenu, ActionKey command) {
    Action2 action = (Action2) menu.getActions().get(command);
    if (action == null) {
      return;
    }
    CommandAction emailCommand = new CommandAction(action, MenuStyle.CONTEXT_MENU);
    popupMenu.add(new DynamicActionItem(emailCommand));
  }

  private void addButtons(ContactMenu menu) {
    // The FORCE_HEIGHT key is set on the toolbar's data as the string "true".
    toolbar.setData("FORCE_HEIGHT", "true");
    WidgetUtils.addSpacerItem(toolbar);
    WidgetUtils.addToolBarItem(toolbar, (Action2) menu.getActions().get(ActionKey.NEW_CONTACT));
    WidgetUtils.addToolBarItem(toolbar, (Action2) menu.getActions().get(ActionKey.DELETE));
    WidgetUtils.addSpacerItem(toolbar);
    WidgetUtils.addToolBarItem(toolbar, (Action2) menu.getActions().get(ActionKey.INVOICE_FOR_SELECTED_CONTACT));
    WidgetUtils.addToolBarItem(toolbar, (Action2) menu.getActions().get(ActionKey.PAYMENT_FOR_SELECTED_CONTACT));
  }

  final void refresh() {
    // Setting the count and then clearing all items makes the virtual table ask again for every
    // visible row through SetData.
    table.setItemCount(model.getItems().size());
    table.clearAll();
    // With zero items there is nothing for clearAll to mark, so a redraw is requested to repaint
    // the emptied area.
    if (table.getItemCount() == 0) {
      table.redraw();
    }
    // The model's sort column is an index into the five columns added in the constructor, so it
    // must fall between 0 and 4.
    table.setSortColumn(table.getColumn(model.getSortColumn()));
    table.setSortDirection(model.isSortAscending() ? SWT.UP : SWT.DOWN);
    table.setSelection(model.getSelectedIndexes());
    // update processes the pending paint requests now, so the new rows and selection appear before
    // control returns.
    table.update();
  }
}
