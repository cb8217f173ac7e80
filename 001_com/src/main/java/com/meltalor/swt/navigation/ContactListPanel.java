/*
 * Builds the contact list screen: a toolbar with new, delete, invoice and payment actions, and a
 * virtual single-selection table whose rows are filled on demand by ActivityRowUpdater. Sort
 * column, direction and selected index live in the TransactionSelectionModel taken from the menu
 * model. Header clicks write sort options into that model through SortColumnListener, row
 * selection goes to ListSelectionHandler, and a ModelRefreshCallback is registered on the model's
 * selection events. refresh pushes the model's item count, sort state and selection back into the
 * table. A context menu built from the model's actions is attached to the table and handed to a
 * dispose listener.
 */
package com.meltalor.swt.navigation;

import com.meltalor.ui.ActionKey;
import com.meltalor.ui.TransactionSelectionModel;
import com.meltalor.reports.ContactMenu;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.DynamicActionItem;
import com.meltalor.swt.ui.MenuStyle;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ContactListPanel extends ToolbarPanel {

  Table table;
  /**
   * Shared list state read by refresh and written by SortColumnListener; package-visible so the
   * listener classes can reach it.
   */
  final TransactionSelectionModel contacts;

  public ContactListPanel(Composite parent, ContactMenu model) {

    super(parent, model.title, false, true);
    contacts = model.getOwner();
    addToolbarItems(model);

    // SWT.VIRTUAL makes the table create rows lazily, so nothing appears until the SetData
    // listener below fills each requested item.
    this.table = new Table(
      contentArea,
      SWT.SINGLE |
        SWT.FULL_SELECTION |
        SWT.VIRTUAL);

    if (!SwtHackUtils.isMac) {
      WidgetUtils.enableSelectOnKeystroke(table);
    }
    WidgetUtils.addTableItemListener(this.table);
    this.table.setHeaderVisible(true);
    SwtHackUtils.setDefaultTableStyle(table);
    this.table.setFont(Fonts.getTableFont());
    final TableColumn nameColumn = WidgetUtils.addColumn(
      this.table, SWT.LEFT, "Name", 190);
    // Columns are added in order Name, Balance, Contact, Phone Number, Email, so indexOf yields 0
    // to 4 at registration time. For example, clicking the Phone Number header sends index 3 to
    // the model.
    addSortListener(nameColumn);
    final TableColumn balanceColumn = WidgetUtils.addColumn(
      this.table, SWT.RIGHT, "Balance", 90);

    final TableColumn colContact = WidgetUtils.addColumn(
      this.table, SWT.LEFT, "Contact", 100);
    TableColumn colPhone = WidgetUtils.addColumn(
      this.table, SWT.LEFT, "Phone Number", 100);
    TableColumn colEmail = WidgetUtils.addColumn(
      this.table, SWT.LEFT, "Email", 120);


    // Column layout is saved under a key built from the model's type name plus "List", so each
    // contact type keeps its own widths.
    WindowLayouts.persistTableColumns(table, model.getTypeName() + "List");
    addSortListener(balanceColumn);
    addSortListener(colPhone);
    addSortListener(colContact);
    addSortListener(colEmail);
    // Called once per visible virtual row to fill its cells.
    this.table.addListener(
      SWT.SetData,
      new ActivityRowUpdater(this, parent));
    table.addSelectionListener(new ListSelectionHandler(this, model));
    // Context menu order: invoice, payment, separator, print statement, edit, delete, show
    // related, separator, new contact.
    MenuManager ctx = new MenuManager();
    DynamicActionItem cmdInvoice = new DynamicActionItem(
      new CommandAction(
        model.getActions().get(ActionKey.INVOICE_FOR_SELECTED_CONTACT),
        MenuStyle.CONTEXT_MENU));
    ctx.add(cmdInvoice);
    DynamicActionItem cmdReceive = new DynamicActionItem(
      new CommandAction(
        model.getActions().get(ActionKey.PAYMENT_FOR_SELECTED_CONTACT),
        MenuStyle.CONTEXT_MENU));
    ctx.add(cmdReceive);
    ctx.add(new Separator());
    DynamicActionItem cmdPrint = new DynamicActionItem(
      new CommandAction(
        model.getActions().get(ActionKey.PRINT_STATEMENT), MenuStyle.CONTEXT_MENU));
    ctx.add(cmdPrint);
    CommandAction editCustomerAction = new CommandAction(
      model.getActions().get(ActionKey.EDIT), MenuStyle.CONTEXT_MENU);
    ctx.add(editCustomerAction);
    ctx.add(
      new CommandAction(
        model.getActions().get(ActionKey.DELETE)));
    ctx.add(
      new CommandAction(
        model.getActions().get(ActionKey.SHOW_RELATED), MenuStyle.CONTEXT_MENU));
    ctx.add(new Separator());
    ctx.add(
      new CommandAction(
        model.getActions().get(ActionKey.NEW_CONTACT), MenuStyle.CONTEXT_MENU));

    table.setMenu(ctx.createContextMenu(table));
    // The menu manager is passed to a listener that runs when the table is disposed.
    table.addDisposeListener(new MenuDisposeListener(this, ctx));
    contacts.getSelectionEvents().add(new ModelRefreshCallback(this));
    // Initial sync so the table matches the model before any model event arrives.
    refresh();
  }

  private void addSortListener(TableColumn column) {

    // Index is fixed when the listener is created, so columns must not be reordered or removed
    // afterwards.
    int columnIndex = table.indexOf(column);
    column.addSelectionListener(
      new SortColumnListener(this, columnIndex, column));
  }

  private void addToolbarItems(ContactMenu model) {

    this.toolBar.setData("FORCE_HEIGHT", "true");
    WidgetUtils.addSpacerItem(toolBar);
    WidgetUtils.addToolBarItem(
      toolBar, model.getActions().get(ActionKey.NEW_CONTACT));
    WidgetUtils.addToolBarItem(toolBar, model.getActions().get(ActionKey.DELETE));
    WidgetUtils.addSpacerItem(toolBar);
    WidgetUtils.addToolBarItem(
      toolBar, model.getActions().get(ActionKey.INVOICE_FOR_SELECTED_CONTACT));
    WidgetUtils.addToolBarItem(
      toolBar, model.getActions().get(ActionKey.PAYMENT_FOR_SELECTED_CONTACT));
  }

  /**
   * Resyncs the table from the model: setting the item count and calling clearAll makes each
   * visible virtual row be requested again through SetData.
   */
  final void refresh() {

    this.table.setItemCount(contacts.getItems().size());
    this.table.clearAll();
    // With zero rows no SetData is fired, so an explicit redraw repaints the emptied table.
    if (table.getItemCount() == 0) {
      table.redraw();
    }
    // The model's sort column must be a valid index, 0 to 4; Table.getColumn throws
    // IllegalArgumentException otherwise.
    table.setSortColumn(table.getColumn(contacts.getSortColumn()));
    table.setSortDirection(contacts.isSortAscending() ? SWT.UP : SWT.DOWN);
    // An index of -1 means nothing is selected in the model.
    if (contacts.getSelectedIndex() == -1) {
      table.deselectAll();
    }
    else {
      table.setSelection(contacts.getSelectedIndex());
    }
  }
}
