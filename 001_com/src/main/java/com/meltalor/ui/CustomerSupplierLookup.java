/*
 * Lookup editor for contacts whose kind comes from the owning balance view. A view with a contact
 * type limits new items and the type name to that kind. A null type gives a mixed
 * customer-and-supplier lookup that cannot create items. Existing contacts are resolved by name
 * through the session's contact listing, both for editing and for deletion.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.document.ListingFacade;
import com.meltalor.a.editors.ContactEditor;
import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.util.ListenerRegistry;

public class CustomerSupplierLookup extends ItemEditor {

    public CustomerSupplierLookup(final AbstractBalanceView selection,
            final ListenerRegistry listeners,
            final AccessControl dialogs, final HandlerFactory handlers) {
        super(selection, listeners, dialogs, handlers);
    }

    @Override
    protected boolean isDeletable(final String name,
            final AccessControl dialogs) {
        // Delegates to DeleteActions.confirmDeleteContact, which shows the error or the
        // confirmation and removes the contact itself, so true means the contact is already gone.
        final ListingFacade model = this.owner.getSession().getContacts();
        return DeleteActions.confirmDeleteContact(dialogs, model.getItemByName(name),
                model);
    }

    private AbstractBalanceView lookupModel() {
        return ((AbstractBalanceView) this.owner);
    }

    private ContactType lookupKind() {
        return lookupModel().getContactType();
    }

    @Override
    protected ContentSupplier buildNewItem(final String name) {
        final ContactType kind = lookupKind();
        // A null kind gives the new contact no type, so creation is refused.
        if (kind == null) {
            throw new IllegalStateException("New Dialog not supported for this lookup model");
        }
        return ContactEditor.forNew(kind,
                this.owner.getSession().getContacts(), name);
    }

    @Override
    protected ContentSupplier buildUpdatedItem(final String name) {
        final ListingFacade contactModel = this.owner.getSession().getContacts();
        return ContactEditor.forExisting(contactModel, contactModel.getItemByName(name));
    }

    protected String contactName(final Contact2 a) {
        return a.getName();
    }

    @Override
    public String getTypeName() {
        final ContactType kind = lookupKind();
        return kind == null ? "Customer or Supplier" : kind.label;
    }

    @Override
    protected String describe(final Object a) {
        return contactName((Contact2) a);
    }
}
