/*
 * Builds and undoes the opening-balance setup for one customer or supplier: a contact plus one
 * invoice per order, each invoice holding that contact's starting balance. The base class calls
 * performCreate, which runs buildTransaction to create the contact and then postOrder for each
 * order, and performDelete, which removes those invoices and then the contact. postOrder writes
 * the allocated document id back into each order so that performDelete can find the invoice again
 * later. The contact fields are exposed as labelled entries by getLines.
 */
package com.meltalor.journal;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class OpeningBalanceTransaction extends CreateOrDeleteChange
{
    /**
     * Display labels for getLines, one for each contact field, used in the same order that
     * getLines lists the fields.
     */
    public static final Formatter2 SHIP_TO_ADDRESS = Formatter2.numeric("Ship To Address", true);
    public static final Formatter2 BILL_TO_ADDRESS = Formatter2.numeric("Bill To Address", true);
    public static final Formatter2 NOTES = Formatter2.numeric("Notes", true);
    public static final Formatter2 CONTACT = Formatter2.textLiteral("Contact");
    public static final Formatter2 SALUTATION = Formatter2.textLiteral("Salutation");
    public static final Formatter2 WEBSITE = Formatter2.textLiteral("Website");
    public static final Formatter2 EMAIL = Formatter2.textLiteral("Email");
    public static final Formatter2 FAX = Formatter2.textLiteral("Fax");
    public static final Formatter2 PHONE_2 = Formatter2.textLiteral("Phone 2");
    public static final Formatter2 PHONE_1 = Formatter2.textLiteral("Phone 1");
    public static final Formatter2 NAME = Formatter2.textLiteral("Name");
    public static final Formatter2 VAT_REG_NUMBER = Formatter2.numeric("VAT Reg. Number", false);

    /**
     * The contact details to create; when the change is built from an existing contact, these are
     * that contact's own details.
     */
    final ContactRecord contact;
    /**
     * Stays -1 until buildTransaction allocates an id for a new change or a constructor copies an
     * existing contact's id; performDelete looks the contact up by this value.
     */
    int transactionId = -1;
    /**
     * Raw list of LockedRecord, each posted as one invoice; postOrder fills in each record's date
     * and documentId as it goes.
     */
    final List orders;

    /**
     * Passes false to the base class and rejects any contact that already carries VAT info.
     */
    private OpeningBalanceTransaction(ContactRecord contact, List orders, String abbreviation, Date date) {
        super(date, abbreviation, false, true);
        Validate.isTrue(!contact.hasVatInfo());
        this.contact = contact;
        this.orders = orders;
        validate();
    }
    
    /**
     * Passes true with an empty order list, so undoing or redoing this change touches only the
     * contact record.
     */
    private OpeningBalanceTransaction(Contact2 existingContact, String abbreviation, Date date) {
        super(date, abbreviation, true, true);
        this.transactionId = existingContact.getId();
        this.contact  = existingContact.getContactDetails();
        this.orders = Collections.emptyList();
        validate();
    }

    /**
     * Package-private constructor that receives the id and sequence settings directly instead of
     * reading the clock.
     */
    OpeningBalanceTransaction(Date date, String abbr, boolean flag, int id, ContactRecord newContact, SequenceSettings settings, List orders) {
        super(date, abbr, flag, settings);
        this.contact = newContact;
        this.transactionId = id;
        this.orders = orders;
        validate();
    }
    
    /**
     * Requires a contact and refuses any order without an amount.
     */
    private void validate() {
        Validate.notNull(contact);
        for (Iterator iterator = orders.iterator(); iterator.hasNext();) {
            LockedRecord order = (LockedRecord) iterator.next();
            order.checkAmountSet();
        }
    }

    /**
     * Stamps the change with SystemClock.now(); validate rejects a null contact or any order
     * without an amount.
     */
    public static OpeningBalanceTransaction createFromContact(ContactRecord contact, List orders, String abbreviation) {
        Date date = SystemClock.now();
        return new OpeningBalanceTransaction(contact, orders, abbreviation, date);
    }

    public static OpeningBalanceTransaction createFromRecord(Contact2 existingCustomer, String code) {
        Date date = SystemClock.now();
        return new OpeningBalanceTransaction(existingCustomer, code, date);
    }
    

    @Override
    protected String getSubjectDetail() {
        return contact.name;
    }

    @Override
    protected String getSubjectName() {
        return contact.type.label;
    }

    @Override
    protected void performDelete(Company invoicing, ObservableMap journalManager) {
        // isNew() is read once and the same value is passed to every invoice deletion and to the
        // contact removal.
        final boolean newContact = isNew();
        // Deletes invoices newest first, the reverse of the order buildTransaction posted them,
        // and only then removes the contact that those invoices point to.
        for (int i = orders.size() - 1; i >= 0; i--) {
            final LockedRecord order = (LockedRecord) orders.get(i);
            PaidItem document = (PaidItem) invoicing.register.findById(order.documentId);
            invoicing.transactionService.deleteInvoice(document, journalManager, newContact);
        }
        Contact2 customer = invoicing.contacts.findById(transactionId);
        invoicing.contacts.remove(customer, journalManager, newContact);
    }

    protected Contact2 buildTransaction(Company company, ObservableMap journal) {
        // Only a new change draws a fresh id; a replayed change reuses its stored id, so the
        // lookup in performDelete still matches.
        if (isNew()) {
            this.transactionId = company.contacts.allocateId();
        }
        // The contact must exist before any order is posted, because each invoice's data.contact
        // is set to this object.
        final Contact2 account = company.contacts.create(transactionId, contact, journal);
        for (Iterator iterator = orders.iterator(); iterator.hasNext();) {
            final LockedRecord order = (LockedRecord) iterator.next();
            postOrder(company, account, order, journal);
        }
        return account;
    }

    private void postOrder(Company company, Contact2 account, LockedRecord order, ObservableMap journal) {
        // A missing date is replaced with today's local date and written back into the order
        // itself.
        if (order.date == null) {
            order.date = SystemClock.currentLocalDate();
        }
        // The id is kept on the order so that performDelete can later find this invoice through
        // register.findById.
        order.documentId = company.register.allocateId();
        // Any contact type other than CUSTOMER takes the purchase side: the supplier-balance
        // expense account, accounts payable and purchase-invoice numbering.
        final boolean sales = account.getContactType() == ContactType.CUSTOMER;
        DocumentData data = new DocumentData();
        data.vatTreatment = vatTreatmentFor(sales, company.getContactDetails(), order.vatRate);
        List lines = new ArrayList();        
        DefaultAccount source = sales? DefaultAccount.DEFAULT_INCOME_FOR_INVOICES : DefaultAccount.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE;
        Map accountMap = company.accountMappings.getMappings();
        MoneyAccount defaultIncome = (MoneyAccount) accountMap.get(source);
        // A null order rate becomes a zero rate for splitting the line, while vatTreatmentFor
        // returns an empty treatment in that case.
        TaxRate rate = (order.vatRate == null) ? TaxRate.zero() : order.vatRate;
        Amount rawAmount = order.amount;
        // The single line records the net amount (order amount minus vatAmount) with vatAmount as
        // its tax; taxInclusive is set to false below to match.
        Amount vatAmount = rate.removeTax(rawAmount);
        lines.add(new InvoiceLine(defaultIncome, rawAmount.subtract(vatAmount), rate, vatAmount, ""));
        
        data.contact = account;
        final DefaultAccount code = sales? DefaultAccount.ACCOUNTS_RECEIVABLE_FOR_INVOICES : DefaultAccount.ACCOUNTS_PAYABLE_FOR_INVOICES;
        data.account = (MoneyAccount) accountMap.get(code);
        data.taxLiabilityAccount = company.accountMappings.getTaxLiabilityAccount();
        data.lines = lines;
        data.date = order.date;
        data.memo = "Opening Balance; " + account.getName();
        data.address = "";
        final TransactionType type = (sales)? TransactionType.SALES_INVOICE : TransactionType.PURCHASE_INVOICE;
        data.label = company.numbering.getFormatted(type);
        data.counterpartyReference = "";
        data.comment = "";
        data.taxInclusive = false;
        // The flat-rate income account is set only when the VAT treatment carries a flat rate.
        if (data.vatTreatment.flatRate != null) {
            data.flatRateAccount = (MoneyAccount) accountMap.get(DefaultAccount.VAT_FLAT_RATE_INCOME);            
        }
        data.paymentTerms = null;
        final ContactDetails contact = company.getContactDetails();
        data.summary = contact.replaceDocumentId(data.label);
        company.transactionService.createInvoice(order.documentId, data, journal);
    }

    /**
     * The order's rate is only checked for null here; when it is set, the treatment uses the
     * company's own flat rate instead of the order's value.
     */
    private VatTreatment vatTreatmentFor(boolean sales, ContactDetails contact, TaxRate rate) {
        if (rate == null) {
            return VatTreatment.empty();
        }
        TaxRate vatRate = vatRate(contact);
        return sales ? VatTreatment.forSale(vatRate) : VatTreatment.forPurchase(vatRate);
    }

    /**
     * Throws if the company has no tax info, and returns null when it has no flat rate, which
     * makes postOrder skip setting flatRateAccount.
     */
    private TaxRate vatRate(ContactDetails company) {
        TaxInfo vatInfo = company.getTaxInfo();
        if (vatInfo == null) {
            throw new IllegalStateException("Cannot set opening bal VAT rate if not registered for VAT");
        }
        final BigDecimal amount = vatInfo.getFlatRate();
        return (amount == null)? null : new TaxRate(amount);
    }



    /**
     * Always returns twelve entries in a fixed order, each pairing a label constant with the
     * matching contact field.
     */
    public List getLines() {
        List lines = new ArrayList();
        lines.add(buildEntry(NAME, contact.name));
        lines.add(buildEntry(PHONE_1, contact.phone1));
        lines.add(buildEntry(PHONE_2, contact.phone2));
        lines.add(buildEntry(FAX, contact.fax));
        lines.add(buildEntry(EMAIL, contact.email));
        lines.add(buildEntry(WEBSITE, contact.website));
        lines.add(buildEntry(SALUTATION, contact.salutation));
        lines.add(buildEntry(CONTACT, contact.contactName));
        lines.add(buildEntry(NOTES, contact.notes));
        lines.add(buildEntry(BILL_TO_ADDRESS, contact.billToAddress));
        lines.add(buildEntry(SHIP_TO_ADDRESS, contact.shipToAddress));
        lines.add(buildEntry(VAT_REG_NUMBER, contact.getVatRegistration()));
        return lines;
    }

    @Override
    protected Object performCreate(Company company, ObservableMap journalManager) {
        return buildTransaction(company, journalManager);
    }
}
