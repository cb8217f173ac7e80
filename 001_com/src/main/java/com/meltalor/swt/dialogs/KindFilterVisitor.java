/*
 * Row writer that goes through all of the company's contacts and writes only those of the type
 * given at construction, in the order getAll returns them.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.importexport.RowTable;
import com.meltalor.importexport.TransactionWriter;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;

import java.util.Iterator;

/**
 * Writes the contacts of one type: customers or suppliers.
 */
class KindFilterVisitor extends AbstractRowWriter {
    /**
     * Fixed for each instance, so one writer is needed per contact type.
     */
    private final ContactType type;

    KindFilterVisitor(ContactType type) {
        this.type = type;
    }

    @Override
    void write(RowTable builder, Company company) {
        for (Iterator i = company.contacts.getAll().iterator(); i.hasNext();) {
            Contact2 contact = (Contact2) i.next();
            // Compared by identity, so a contact of any other type is skipped without being
            // written.
            if (contact.getContactType() == type) {
                TransactionWriter.writeContact(builder, contact);
            }
        }
    }
}
