/*
 * Exercises ContactBook with customers and suppliers. Contacts are created from a ContactRecord
 * with an id the book allocates, then looked up, renamed through update and removed. Names must be
 * unique ignoring case and non-empty, a contact's type cannot change, and resolvers can report a
 * reason that blocks removal.
 */
package com.meltalor.ledger2;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.account.AccountingException;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.Pair;
import com.meltalor.util.ObservableMap;

import org.junit.jupiter.api.Test;

class ContactBookTest {

    private final ContactBook book = new ContactBook();

    private static ContactRecord details(String name, ContactType type) {
        ContactRecord record = new ContactRecord();
        record.name = name;
        record.type = type;
        record.email = name.toLowerCase() + "@example.com";
        return record;
    }

    private Contact2 add(String name, ContactType type) {
        return book.create(book.allocateId(), details(name, type), new ObservableMap());
    }

    @Test
    void addEditAndDeleteACustomerAndASupplier() {
        Contact2 customer = add("Acme Ltd", ContactType.CUSTOMER);
        Contact2 supplier = add("Widgets plc", ContactType.SUPPLIER);
        // Name lookup ignores case.
        assertSame(customer, book.findByName("ACME LTD"));
        assertSame(supplier, book.findById(supplier.getId()));
        assertEquals("acme ltd@example.com", customer.getEmail());
        assertEquals(2, book.getAll().size());

        // The edited details go back through update, after which the old name no longer finds the
        // contact.
        ContactRecord edited = customer.getContactDetails();
        edited.name = "Acme Trading";
        book.update(customer, edited, new ObservableMap());
        assertEquals("Acme Trading", customer.getName());
        assertNull(book.findByName("Acme Ltd"));

        book.remove(supplier, new ObservableMap(), false);
        assertNull(book.findById(supplier.getId()));
        assertEquals(1, book.getAll().size());
    }

    @Test
    void namesAreUniqueIgnoringCaseAndTheTypeIsFixed() {
        Contact2 customer = add("Acme Ltd", ContactType.CUSTOMER);
        // A name differing only in case is refused even for another type.
        assertThrows(AccountingException.class, () -> add("acme ltd", ContactType.SUPPLIER));
        // Changing a contact's type through update throws IllegalArgumentException, and so does an
        // empty name.
        assertThrows(IllegalArgumentException.class,
                () -> book.update(customer, details("Acme Ltd", ContactType.SUPPLIER), new ObservableMap()));
        assertThrows(IllegalArgumentException.class, () -> add("", ContactType.CUSTOMER));
        assertEquals(ContactType.CUSTOMER, customer.getContactType());
    }

    @Test
    void aContactInUseCannotBeDeleted() {
        Contact2 customer = add("Acme Ltd", ContactType.CUSTOMER);
        // A resolver returns a Pair with the reason the contact is in use, or null; resolve hands
        // back that Pair.
        book.addResolver(source -> source == customer ? new Pair("has invoices") : null);
        assertEquals("has invoices", book.resolve(customer).first);
        // A blocked remove throws IllegalStateException, and the contact stays findable by its id.
        assertThrows(IllegalStateException.class, () -> book.remove(customer, new ObservableMap(), false));
        assertSame(customer, book.findById(customer.getId()));
    }
}
