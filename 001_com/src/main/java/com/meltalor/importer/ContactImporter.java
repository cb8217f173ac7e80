/*
 * Turns one imported contact row into a transaction that either creates a contact or updates the
 * stored contact with the same name. Named columns are copied into a ContactRecord. The row's
 * first cell decides whether the contact is a customer or a supplier, and that choice also decides
 * the ship-to address and the VAT details. For an existing contact, the stored type must match the
 * row's type, otherwise the row goes to invalidValue. VAT authorities are matched by exact name
 * against TaxAuthority.all().
 */
package com.meltalor.importer;

import com.meltalor.importexport.ImportHelper;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.TaxAuthority;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.invoicing.VatInfo;
import com.meltalor.journal.ContactUpdate;
import com.meltalor.journal.OpeningBalanceTransaction;
import com.meltalor.util.SystemClock;

import java.util.Collections;

public class ContactImporter extends ImportHelper {
    public static TransactionDocument importContact(String[] row, String[] header, Company company)
            throws ImportException {
        ContactRecord details = new ContactRecord();
        // Only "Customer", in any case, makes a customer; any other value makes a supplier.
        boolean customer = row[0].equalsIgnoreCase("Customer");
        details.type = customer ? ContactType.CUSTOMER : ContactType.SUPPLIER;
        // Name is read through parseValue with the flag set to true, unlike the other columns read
        // with findValue, and it is the key used later to find an existing contact.
        details.name = (String) parseValue(header, row, "Name", true, ValueParser.TEXT);
        details.phone1 = findValue(header, row, "Phone 1");
        details.phone2 = findValue(header, row, "Phone 2");
        details.fax = findValue(header, row, "Fax");
        details.email = findValue(header, row, "Email");
        details.website = findValue(header, row, "Website");
        details.contactName = findValue(header, row, "Contact");
        details.notes = findValue(header, row, "Notes");
        details.salutation = findValue(header, row, "Salutation");
        details.billToAddress = findValue(header, row, "Bill To Address");
        // Suppliers never read the "Ship To Address" column; their ship-to address is a copy of
        // the bill-to address.
        details.shipToAddress = customer ? findValue(header, row, "Ship To Address") : details.billToAddress;
        details.vatInfo = readVatAuthority(row, header, customer);
        return createContact(company, details, customer);
    }

    private static VatInfo readVatAuthority(String[] row, String[] header, boolean customer) throws ImportException {
        String authorityLabel = "EU VAT Authority";
        String authorityName = findValue(header, row, authorityLabel);
        // VAT details are built only for a customer whose authority cell is not blank, so
        // suppliers and blank cells get null; this relies on findValue returning a non-null
        // string.
        if (customer && !authorityName.equals("")) {
            TaxAuthority authority = findAuthority(authorityName);
            if (authority == null)
                invalidValue(authorityLabel, authorityName);
            String vatNumber = findValue(header, row, "EU VAT Number");
            return new VatInfo(authority, vatNumber);
        } else
            return null;
    }

    private static TransactionDocument createContact(Company company, ContactRecord details, boolean customer)
            throws ImportException {
        // Matching is by name alone, so a row whose name is not found creates a new contact and
        // does not change another one.
        Contact2 contact = company.getContacts().findByName(details.name);
        // A new contact is created with an empty list and an empty reference.
        if (contact == null)
            return OpeningBalanceTransaction.createFromContact(details, Collections.emptyList(), "");
        else {
            // The type check is done only when a contact already exists, because a new contact
            // takes its type from the row.
            checkPartyType(customer, contact, details.name);
            // The update stores the contact's current details next to the new ones, which lets the
            // change be reverted.
            return new ContactUpdate(contact, details, "", SystemClock.now());
        }
    }

    private static void checkPartyType(boolean customer, Contact2 contact, String columnValue) throws ImportException {
        boolean customertype = contact.getContactType() == ContactType.CUSTOMER;
        // Example: the row says "Customer" but the stored contact is a supplier, so invalidValue
        // gets "Customer" and the contact name.
        if (customertype != customer)
            invalidValue(customer ? "Customer" : "Supplier", columnValue);
    }

    private static TaxAuthority findAuthority(String authorityName) {
        // Linear search with a case-sensitive exact match; the first authority with that name
        // wins, and null comes back when none matches.
        for (TaxAuthority authority : TaxAuthority.all()) {
            if (authority.name.equals(authorityName))
                return authority;
        }
        return null;
    }
}
