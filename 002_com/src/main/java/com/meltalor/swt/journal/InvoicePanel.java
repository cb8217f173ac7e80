/*
 * Invoice list panel that adapts the base transaction panel to customers or suppliers. The base
 * constructor calls the overridden createPanel, addNewMenu and createTable. The supplier check
 * reads the ledger's contact type, and createTable keys its saved column layout by that type. The
 * New dropdown holds four follow-on actions for the selected document, a separator, and then three
 * creation actions that switch to purchase variants for suppliers.
 */
package com.meltalor.swt.journal;

import com.meltalor.a.transactions.RegisterDataModel;
import com.meltalor.ledger.JournalModel;
import com.meltalor.a.transactions.SupplierTransactionsView;
import com.meltalor.a.transactions.TransactionsView;
import com.meltalor.ledger2.ContactType;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.DynamicActionItem2;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.actions.Action2;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * Shows invoices, quotes and credit notes. The constructor takes a SupplierTransactionsView because
 * addNewMenu casts its actions argument to that type.
 */
public final class InvoicePanel extends TransactionPanel
{
  /**
   * The base constructor calls the overrides below during construction, so they may use only state
   * the base class has already set up.
   */
  public InvoicePanel(Composite parent, SupplierTransactionsView actions)
  {
    super(parent, actions);
  }

  @Override
  protected FilterPanel createPanel(Composite parent, JournalModel source)
  {
    return new FilterPanel(parent, source);
  }
  
  @Override
  protected void addNewMenu(TransactionsView actions)
  {
    // Only the SUPPLIER contact type selects purchase variants. Any other type gets the customer
    // invoice, quote and credit note actions and the plain invoice icon.
    boolean isSupplier = ((SupplierTransactionsView)actions).getSupplierLedger().getContactType() == ContactType.SUPPLIER;    
    MenuManager menu = new MenuManager();
    addNewItems(menu, actions, isSupplier);
    ImageResource dropDownIcon = isSupplier ? ImageResource.PURCHASE_INVOICE : ImageResource.INVOICE;
    // The menu becomes the button's dropdown, with the icon chosen above and ImageResource.MAC_NEW
    // as the second icon.
    WidgetUtils.addToolBarButton(toolbar, "New", "Create a new invoice, quote or credit note",
        dropDownIcon, ImageResource.MAC_NEW, menu.createContextMenu(toolbar));
  }
  
  /**
   * Each item wraps the action looked up in the view's action map in a CommandAction and a
   * DynamicActionItem2. Nothing here skips a missing key, so a null lookup is passed on to
   * CommandAction as it is.
   */
  private void addNewItems(MenuManager menu, TransactionsView actions, boolean isSupplier)
  {
    DynamicActionItem2 invoiceForQuote = new DynamicActionItem2(
        new CommandAction((Action2)actions.getActions().get(ActionKey.INVOICE_FOR_SELECTED_QUOTE)));
    menu.add(invoiceForQuote); 
    DynamicActionItem2 customerPayment = new DynamicActionItem2(
        new CommandAction((Action2)actions.getActions().get(ActionKey.PAYMENT_FOR_SELECTED_INVOICE)));
    menu.add(customerPayment);
    DynamicActionItem2 customerRefund = new DynamicActionItem2(
        new CommandAction((Action2)actions.getActions().get(ActionKey.REFUND_FOR_SELECTED_CREDIT)));
    menu.add(customerRefund);
    DynamicActionItem2 allocateCredit = new DynamicActionItem2(
        new CommandAction((Action2)actions.getActions().get(ActionKey.ALLOCATE_SELECTED_CREDIT)));
    menu.add(allocateCredit);
    menu.add(new Separator());
    // A supplier ledger gets purchase invoice, purchase order and purchase credit note; any other
    // ledger gets invoice, quote and credit note.
    ActionKey invoice = isSupplier ? ActionKey.NEW_PURCHASE_INVOICE : ActionKey.NEW_INVOICE;
    DynamicActionItem2 newInvoice = new DynamicActionItem2(
      new CommandAction((Action2)actions.getActions().get(invoice)));
    menu.add(newInvoice);
    ActionKey quote = isSupplier ? ActionKey.NEW_PURCHASE_ORDER : ActionKey.NEW_QUOTE;
    DynamicActionItem2 newQuote = new DynamicActionItem2(
      new CommandAction((Action2)actions.getActions().get(quote)));
    menu.add(newQuote);    
    ActionKey credit = isSupplier ? ActionKey.NEW_PURCHASE_CREDIT_NOTE : ActionKey.NEW_CREDIT_NOTE;
    DynamicActionItem2 newCredit = new DynamicActionItem2(
      new CommandAction((Action2)actions.getActions().get(credit)));
    menu.add(newCredit);
  }
 
  @Override
  protected Table createTable()
  {
    Table result = super.createTable();
    // getModel must return a RegisterDataModel here, or the cast throws ClassCastException.
    ContactType contactType = ((RegisterDataModel)getModel()).getContactType();
    // The key joins "InvoiceList" with the contact type's label, so customer and supplier lists
    // save separate column layouts.
    WindowLayouts.persistTableColumns(result, "InvoiceList" + contactType.label);
    return result;
  }
}
