package com.meltalor.ui;

import app.calendar.CalendarDate;

import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.ChangeListener;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.swt.ui.NewCompany;

import MRC114_259399.RegData;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * For tests of the lists and reports: a new company file opened in a DocumentController as the main
 * window opens it, with windows that show nothing. Every editor or dialog the program would show
 * lands in {@link #shown}, every printed or exported layout in {@link #printed}, and every answer
 * to a question is {@link #answer}.
 */
public final class OpenCompany {

    public final List<Object> shown = new ArrayList<Object>();
    public final List<ReportTemplate> printed = new ArrayList<ReportTemplate>();
    public final List<String> messages = new ArrayList<String>();
    public boolean answer = true;
    public final DocumentController app;
    public final ContextConfig context = new ContextConfig();

    /** Starts a trial installed today, so the file takes edits; {@link #close()} forgets it. */
    public OpenCompany(File dir) throws Exception {
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        context.handlers = new ComponentRegistry() {
            public HandlerFactory getHandler(Class type) {
                return shown::add;
            }
        };
        context.dialogs = (AccessControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AccessControl.class}, (proxy, method, args) -> {
                    if (args != null && args.length > 0) messages.add((String) args[0]);
                    return method.getReturnType() == boolean.class ? answer : null;
                });
        context.errorHandler = t -> {
            throw new AssertionError(t);
        };
        context.recentFiles = (FileResolver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {FileResolver.class}, (proxy, method, args) -> null);
        ReportConsumer printer = printed::add;
        for (PrintExportOption option : PrintExportOption.all())
            context.commands.put(option, printer);
        app = new DocumentController("Tester", context);
        UserPrompts prompts = (UserPrompts) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {UserPrompts.class}, (proxy, method, args) -> {
                    if (method.getName().equals("schedule")) ((Runnable) args[0]).run();
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        app.createFile(new File(dir, "Test Co").getPath(), NewCompany.create(), prompts);
    }

    public DocumentSession session() {
        return app.getDocument();
    }


    /** A customer or supplier added as the contact dialog adds one. */
    public Contact2 contact(String name, ContactType type) {
        ContactRecord details = new ContactRecord();
        details.name = name;
        details.type = type;
        return session().getContacts().loadItem(details, new ArrayList());
    }

    /** The account the new company keeps for a role. */
    public MoneyAccount account(DefaultAccount role) {
        return (MoneyAccount) session().getDefaultAccounts().getMappings().get(role);
    }

    /** An invoice (a purchase invoice for a supplier) of one line at the standard rate, as the invoice editor saves it. */
    public PaidItem invoice(Contact2 party, CalendarDate date, String net) {
        TransactionType type = party.getContactType() == ContactType.SUPPLIER ? TransactionType.PURCHASE_INVOICE
                : TransactionType.SALES_INVOICE;
        return session().getTagStore().fetchEntry(document(session(), party, date, net, type), Amount.ZERO);
    }

    /**
     * The editors' services, as ContextConfig hands them on: every window they open goes to shown,
     * and every question is answered no.
     */
    public static ServiceBinder editorServices(DocumentSession session, HandlerFactory shown) {
        ServiceBinder binder = new ServiceBinder();
        binder.session = session;
        binder.settings = (AccessControl) answeringNo(AccessControl.class);
        binder.config = (ChangeListener) answeringNo(ChangeListener.class);
        binder.binder = new ComponentRegistry() {
            public HandlerFactory getHandler(Class type) {
                return shown;
            }
        };
        return binder;
    }

    private static Object answeringNo(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    /** A document of the type with one line at the standard rate, as the invoice editor hands it to the session. */
    public static DocumentData document(DocumentSession session, Contact2 party, CalendarDate date, String net,
            TransactionType type) {
        boolean supplier = party.getContactType() == ContactType.SUPPLIER;
        Map accounts = session.getDefaultAccounts().getMappings();
        Amount amount = new Amount(net, true);
        DocumentData data = new DocumentData();
        data.contact = party;
        data.account = (MoneyAccount) accounts.get(supplier ? DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES
                : DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
        data.taxLiabilityAccount = (MoneyAccount) accounts.get(DefaultAccount.TAX_LIABILITY);
        MoneyAccount line = (MoneyAccount) accounts.get(supplier ? DefaultAccount.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE
                : DefaultAccount.DEFAULT_INCOME_FOR_INVOICES);
        data.lines = Arrays.asList(new InvoiceLine(line, amount, TaxRate.standard(), TaxRate.standard().addTax(amount), "goods"));
        data.date = date;
        data.memo = "";
        data.address = "";
        data.label = session.getNumbering().getNextNumber(type);
        data.counterpartyReference = "";
        data.comment = "";
        data.summary = "";
        data.vatTreatment = supplier ? VatTreatment.forPurchase(null) : VatTreatment.forSale(null);
        return data;
    }

    public void close() {
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }
}
