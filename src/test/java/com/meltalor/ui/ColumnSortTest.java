/*
 * Checks the comparator of ColumnSort on three customer contacts. Column 0 orders by name without
 * regard to case, and column 1 orders by balance with ties broken by name, each in either
 * direction. A column the sort does not know is refused.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactBook;
import com.meltalor.ledger2.ContactType;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ColumnSortTest {

    private final ContactBook contacts = new ContactBook();

    /**
     * Each contact gets the next free id from the shared book, and its balance is set through
     * adjustBalance.
     */
    private Contact2 contact(String name, String balance) {
        ContactRecord record = new ContactRecord();
        record.name = name;
        record.type = ContactType.CUSTOMER;
        Contact2 c = contacts.create(contacts.allocateId(), record, new ObservableMap());
        c.adjustBalance(new Amount(balance, true));
        return c;
    }

    private static List<String> sorted(List<Contact2> list, ColumnSort sort) {
        // Sorting a copy leaves the list in the order it was built for the next call.
        List<Contact2> copy = new ArrayList<Contact2>(list);
        Collections.sort(copy, sort.comparator);
        List<String> names = new ArrayList<String>();
        for (Contact2 c : copy) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    void theContactListSortsByNameOrByBalanceWithTiesByName() {
        List<Contact2> list = Arrays.asList(contact("beta", "5.00"), contact("Gamma", "1.00"), contact("Alpha", "5.00"));

        // Case is ignored here; a case-sensitive order would put Gamma before beta.
        assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), sorted(list, new ColumnSort(0, true)));
        assertEquals(Arrays.asList("Gamma", "beta", "Alpha"), sorted(list, new ColumnSort(0, false)));
        // Gamma at 1.00 comes first, then the two at 5.00, with Alpha before beta.
        assertEquals(Arrays.asList("Gamma", "Alpha", "beta"), sorted(list, new ColumnSort(1, true)));
        // Descending reverses the tie-break on the name as well.
        assertEquals(Arrays.asList("beta", "Alpha", "Gamma"), sorted(list, new ColumnSort(1, false)));
        // 5 is not one of the columns this sort knows.
        assertThrows(IllegalArgumentException.class, () -> new ColumnSort(5, true));
    }
}
