/*
 * Checks that the description list offered on invoice lines holds the description used on an
 * earlier sale, and drops it once the user setting for that description is saved as false. The
 * test records one sales invoice in a new company and opens a session on the company. It reads the
 * list through an anonymous AbstractAccountListing for customers. A trial install date is written
 * before the test and removed after it.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.calendar.CalendarDate;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.util.ObservableMap;

import MRC114_259399.RegData;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The description drop list of invoice lines: descriptions used on earlier sales, less those the
 * user took off the list.
 */
class DescriptionDropListTest {

    @TempDir
    Path dir;

    @AfterEach
    void forgetInstall() {
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    @Test
    void aDescriptionTakenOffTheListIsNoLongerOffered() throws Exception {
        // A trial installed today, as PostInstall records it; the company file takes edits.
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        Company company = NewCompany.create();
        // The sale is recorded in the company before any session is opened on it.
        sell(company, "Garden design");
        DocumentSession session = DocumentSession.openFileWithPath(
                new File(dir.toFile(), "Test Co.slr").getPath(), company, "Test Co");
        // The anonymous subclass supplies only the customer type and an empty rename hook.
        AbstractAccountListing descriptions = new AbstractAccountListing(session, "") {
            protected ContactType getAccountType() {
                return ContactType.CUSTOMER;
            }

            protected void onRenamed(String oldName, String newName) {
            }
        };
        assertEquals(Arrays.asList("Garden design"), names(descriptions.getItems()));

        // The next getItems call already leaves the description out, so the listing reads this
        // setting each time.
        session.getUserSettings().saveSetting("Garden design", false);
        assertEquals(Arrays.asList(), names(descriptions.getItems()));
    }

    private static void sell(Company company, String description) {
        // The map is raw, so each account looked up from it is cast to MoneyAccount.
        Map accounts = company.accountMappings.getMappings();
        ContactRecord customer = new ContactRecord();
        customer.name = "Acme Ltd";
        customer.billToAddress = "1 High Street";
        customer.type = ContactType.CUSTOMER;
        // The line amount with tax comes from rate.addTax(net).
        Amount net = new Amount("100.00", true);
        TaxRate rate = new TaxRate("0.2");
        DocumentData data = new DocumentData();
        // The customer is created in the company's contact book with the next free id.
        data.contact = company.contacts.create(company.contacts.allocateId(), customer, new ObservableMap());
        data.account = (MoneyAccount) accounts.get(DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
        data.taxLiabilityAccount = (MoneyAccount) accounts.get(DefaultAccount.TAX_LIABILITY);
        data.lines = Arrays.asList(new InvoiceLine((MoneyAccount) accounts.get(DefaultAccount.DEFAULT_INCOME_FOR_INVOICES),
                net, rate, rate.addTax(net), description));
        // A fixed date keeps the invoice the same whatever day the test runs.
        data.date = new CalendarDate(2025, 3, 3);
        // The text fields are set to empty strings rather than left null.
        data.memo = "";
        data.address = "";
        // The label is the company's formatted number for sales invoices.
        data.label = company.numbering.getFormatted(TransactionType.SALES_INVOICE);
        data.counterpartyReference = "";
        data.comment = "";
        data.summary = "";
        data.vatTreatment = VatTreatment.forSale(null);
        // The invoice takes the next id from the register.
        company.transactionService.createInvoice(company.register.allocateId(), data, new ObservableMap());
    }

    /**
     * Each entry is cast to NamedEntry, so an entry of any other type throws ClassCastException.
     */
    private static List<String> names(List entries) {
        List<String> names = new ArrayList<>();
        for (Iterator i = entries.iterator(); i.hasNext();)
            names.add(((NamedEntry) i.next()).getName());
        return names;
    }
}
