/*
 * An undoable journal edit that replaces a stored contact's details. It keeps the details from
 * before the edit and the incoming details side by side. Applying writes the incoming record, and
 * reverting writes back the earlier one. Both steps find the contact again by its stored id on
 * each call. The two records are also compared: isPosted reports whether no shown field differs,
 * and getLines pairs each field's old and new value for display.
 */
package com.meltalor.journal;

import com.meltalor.document.FormatPair;
import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.util.NullSafe;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Update a contact.
 */
public class ContactUpdate extends UndoableEdit {
    /**
     * Takes the id and both records directly; note the order, with the after record given before
     * the before record.
     */
    ContactUpdate(Date date, String reference, int id, ContactRecord after, ContactRecord before) {
        super(reference, date);
        this.recordId = id;
        this.incoming = after;
        this.existing = before;
    }

    /** Create a contact update action. */
    public ContactUpdate(Contact2 existing, ContactRecord updated, String reference, Date date) {
        // The contact's details as they are now are captured here; revertChange restores them.
        super(reference, date);
        this.recordId = existing.getId();
        this.existing = existing.getContactDetails();
        this.incoming = updated;
    }

    @Override
    public Object applyChange(Company company, ObservableMap changes) {
        // Applying always writes the incoming details and returns null.
        writeContact(company, changes, this.incoming);
        return null;
    }

    private void writeContact(Company company, ObservableMap changes, ContactRecord details) {
        // The contact is looked up by the stored id on each call, not kept as an object reference.
        company.contacts.update(company.contacts.findById(this.recordId), details, changes);
    }

    @Override
    public void revertChange(Company company, ObservableMap changes) {
        // Reverting writes the captured earlier details through the same lookup.
        writeContact(company, changes, this.existing);
    }

    /** True if the incoming details equal the existing ones. */
    public boolean isPosted() {
        // The string fields of the existing record are compared with equals, so they must be
        // non-null. VAT info is compared null-safely, since suppliers carry none. Contact type is
        // not among the compared fields.
        return existing.name.equals(incoming.name) && existing.phone1.equals(incoming.phone1)
                && existing.phone2.equals(incoming.phone2) && existing.fax.equals(incoming.fax)
                && existing.email.equals(incoming.email) && existing.website.equals(incoming.website)
                && existing.salutation.equals(incoming.salutation) && existing.contactName.equals(incoming.contactName)
                && existing.notes.equals(incoming.notes) && existing.billToAddress.equals(incoming.billToAddress)
                && existing.shipToAddress.equals(incoming.shipToAddress)
                && NullSafe.nullSafeEquals(existing.vatInfo, incoming.vatInfo);
    }

    @Override
    protected String getSubjectName() {
        // The subject label comes from the incoming record's contact type.
        return this.incoming.type.label;
    }

    @Override
    protected String getSubjectDetail() {
        return this.incoming.name;
    }

    public List getLines() {
        List list = new ArrayList();
        // Text fields go through createEntry, while the addresses and VAT registration are wrapped
        // in FormatPair directly.
        list.add(createEntry(OpeningBalanceTransaction.NAME, this.existing.name, this.incoming.name));
        list.add(createEntry(OpeningBalanceTransaction.PHONE_1, this.existing.phone1, this.incoming.phone1));
        list.add(createEntry(OpeningBalanceTransaction.PHONE_2, this.existing.phone2, this.incoming.phone2));
        list.add(createEntry(OpeningBalanceTransaction.FAX, this.existing.fax, this.incoming.fax));
        list.add(createEntry(OpeningBalanceTransaction.EMAIL, this.existing.email, this.incoming.email));
        list.add(createEntry(OpeningBalanceTransaction.WEBSITE, this.existing.website, this.incoming.website));
        list.add(createEntry(OpeningBalanceTransaction.SALUTATION, this.existing.salutation, this.incoming.salutation));
        list.add(createEntry(OpeningBalanceTransaction.CONTACT, this.existing.contactName, this.incoming.contactName));
        list.add(createEntry(OpeningBalanceTransaction.NOTES, this.existing.notes, this.incoming.notes));
        list.add(new FormatPair(OpeningBalanceTransaction.BILL_TO_ADDRESS, this.existing.billToAddress,
                this.incoming.billToAddress));
        list.add(new FormatPair(OpeningBalanceTransaction.SHIP_TO_ADDRESS, this.existing.shipToAddress,
                this.incoming.shipToAddress));
        // VAT is shown through getVatRegistration rather than the VatInfo object itself.
        list.add(new FormatPair(OpeningBalanceTransaction.VAT_REG_NUMBER, this.existing.getVatRegistration(),
                this.incoming.getVatRegistration()));
        return list;
    }

    final int recordId;

    final ContactRecord incoming;

    final ContactRecord existing;
}
