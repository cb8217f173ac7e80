/*
 * List panel for one contact's invoices. It shows a FilterPanel as its content and adds a New
 * dropdown button to the toolbar. Whether the contact is a supplier, read from the ContactLedger
 * model, decides the button's icon and which creators are offered: purchase invoice, order and
 * credit note, or invoice, quote and credit note. The dropdown lists four actions on the selected
 * document, then a separator, then the three creators. The inherited table's column layout is
 * persisted under a key that includes the contact type's label, so each contact type keeps its own
 * layout.
 */
package com.meltalor.swt.a.listing;

import static com.meltalor.ui.ActionKey.ALLOCATE_SELECTED_CREDIT;
import static com.meltalor.ui.ActionKey.INVOICE_FOR_SELECTED_QUOTE;
import static com.meltalor.ui.ActionKey.NEW_CREDIT_NOTE;
import static com.meltalor.ui.ActionKey.NEW_INVOICE;
import static com.meltalor.ui.ActionKey.NEW_PURCHASE_CREDIT_NOTE;
import static com.meltalor.ui.ActionKey.NEW_PURCHASE_INVOICE;
import static com.meltalor.ui.ActionKey.NEW_PURCHASE_ORDER;
import static com.meltalor.ui.ActionKey.NEW_QUOTE;
import static com.meltalor.ui.ActionKey.PAYMENT_FOR_SELECTED_INVOICE;
import static com.meltalor.ui.ActionKey.REFUND_FOR_SELECTED_CREDIT;

import com.meltalor.invoicing.ContactType;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.DynamicActionItem2;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.transactions.ContactLedger;
import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.a.transactions.SupplierTransactionsView;
import com.meltalor.a.transactions.TransactionsView;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public final class InvoiceListPanel extends ListPanel {

    public InvoiceListPanel(Composite parent, SupplierTransactionsView screen) {
        super(parent, screen);
    }

    @Override
    protected FilterPanel createContent(Composite parent, LedgerModel model) {
        return new FilterPanel(parent, model);
    }

    @Override
    protected void addNewMenu(TransactionsView screen) {
        // The screen must be a SupplierTransactionsView, and getModel() must be a ContactLedger,
        // since its contact type is read straight away.
        SupplierTransactionsView ledgerView = (SupplierTransactionsView)screen;
        boolean isSupplier = ((ContactLedger)getModel()).getContactType() == ContactType.SUPPLIER;
        {
            // create dropdown menu
            MenuManager dropdownMenu = new MenuManager();
            // The dropdown is filled before the button is added, so the toolbar gets a menu that
            // already holds its entries.
            addNewEntries(dropdownMenu, screen, isSupplier);
            WidgetUtils.addToolBarButton(toolBar, "New",
                    "Create a new invoice, quote or credit note", 
                    isSupplier ? ImageResource.PURCHASE_INVOICE : ImageResource.INVOICE, 
                    ImageResource.MAC_NEW,
                    dropdownMenu.createContextMenu(toolBar));
        }
    }

    /** Add entries to the dropdown. */
    private void addNewEntries(MenuManager menu, TransactionsView screen, boolean isSupplier) {
        // Add immediate options
        menu.add(new DynamicActionItem2(new CommandAction(screen.getActions().get(INVOICE_FOR_SELECTED_QUOTE))));
        // Each key must be present in the screen's action map, because the looked-up action is
        // wrapped with no null check.
        menu.add(new DynamicActionItem2(new CommandAction(screen.getActions().get(PAYMENT_FOR_SELECTED_INVOICE))));
        menu.add(new DynamicActionItem2(new CommandAction(screen.getActions().get(REFUND_FOR_SELECTED_CREDIT))));
        menu.add(new DynamicActionItem2(new CommandAction(screen.getActions().get(ALLOCATE_SELECTED_CREDIT))));
        
        menu.add(new Separator()); 

        // Add transaction creators
        menu.add(new DynamicActionItem2(new CommandAction(screen.getActions().get(isSupplier ? 
                NEW_PURCHASE_INVOICE : NEW_INVOICE))));
        menu.add(new DynamicActionItem2(new CommandAction(screen.getActions().get(isSupplier ? 
                NEW_PURCHASE_ORDER : NEW_QUOTE))));
        menu.add(new DynamicActionItem2(new CommandAction(screen.getActions().get(isSupplier ? 
                NEW_PURCHASE_CREDIT_NOTE : NEW_CREDIT_NOTE))));
    }

    @Override
    protected Table createTable() {
        Table result = super.createTable();
        // The model is cast again here, so table creation also needs a ContactLedger model.
        ContactType contactType = (((ContactLedger)getModel()).getContactType());
        // The key is "InvoiceList" followed by the contact type's label, so each contact type's
        // list stores its columns apart from the others.
        WindowLayouts.persistTableColumns(result, "InvoiceList" + contactType.label);
        return result;
    }
    
}
