/*
 * Editor for contacts. It resolves a selected name through the document's contact registry and
 * opens a ContactDialog, either to create a contact of the lookup's type or to edit an existing
 * one. When the deletion checks allow it, it queues a DeferredLoadRunnable action; items are keyed
 * by contact name.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.view.ContactRegistry;
import com.meltalor.ui.dialogs.ContactDialog;
import com.meltalor.ui.dialogs.EditorItem;
import com.meltalor.util.ListenerRegistry;

public class ContactLookup extends Editor {

    public ContactLookup(BaseContactLookup item, ListenerRegistry load,
            BaseDialogContext context) {
        super(item, load, context, ContactDialog.class);
    }

    @Override
    protected void applyValue(String selectedName) {
        ContactRegistry contacts = model.getDocument().getContactRegistry();
        Contact2 contact = contacts.findContact(selectedName);
        // The action is added only when DeletionChecks.canDelete accepts the contact for this
        // definition's kind; otherwise nothing happens.
        if (DeletionChecks.canDelete(definition.kind, contact,
                contacts))
            addAction(new DeferredLoadRunnable(this, contacts, contact));
    }

    private BaseContactLookup getContactLookup() {
        return (BaseContactLookup) model;
    }

    private ContactType getContactType() {
        return getContactLookup().getContactType();
    }

    @Override
    protected EditorItem createItem(String selectedName) {
        ContactType contactType = getContactType();
        // Creating needs a concrete type; a lookup with no type, labelled "Customer or Supplier"
        // below, fails here with IllegalStateException.
        if (contactType == null)
            throw new IllegalStateException(
                    "New Dialog not supported for this lookup model");
        return ContactDialog.create(load(ContactDialog.class), contactType, selectedName);
    }

    @Override
    protected EditorItem createItemForText(String selectedName) {
        // Whatever findContact returns for the name, including a miss, goes straight to
        // ContactDialog.create.
        Contact2 contact = model.getDocument().getContactRegistry().findContact(
                selectedName);
        return ContactDialog.create(load(ContactDialog.class), contact);
    }

    protected String describeContact(Contact2 contact) {
        // A contact's key is its name, which findContact looks up.
        return contact.getName();
    }

    @Override
    public String getTypeName() {
        ContactType contactType = getContactType();
        // A null contact type gets a label that covers both kinds.
        return contactType == null ? "Customer or Supplier" : contactType
                .label;
    }

    @Override
    protected String toKey(Object item) {
        // Items must be Contact2; the key is the same name that findContact accepts.
        return describeContact((Contact2) item);
    }

}
