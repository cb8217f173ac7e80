/*
 * Lookup editor for credit terms held by the session's reports service. It creates terms through
 * the credit terms page and deletes terms by name after confirmation, but only when they are not
 * in use.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.ContactUsage;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.PaymentTerms;
import com.meltalor.document.ContactService;
import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.a.editors.CreditTermsPage;
import com.meltalor.util.ListenerRegistry;

public class TermsLookup extends ItemEditor {

    public TermsLookup(final NamedItem selection,
            final ListenerRegistry listeners,
            final AccessControl dialogs, final HandlerFactory handlers) {
        super(selection, listeners, dialogs, handlers);
    }

    @Override
    protected boolean isDeletable(final String name,
            final AccessControl dialogs) {
        // Deletion happens inside this check: true means the terms were deleted, false means the
        // user declined or the terms are still in use.
        final ContactService service = this.owner.getSession().getReports();
        final PaymentTerms terms = service.findContactByName(name);
        final Pair blocker = service.findContact(terms);
        if (blocker == null) {
            if (!dialogs.confirm("Are you sure you want to delete the terms '"
                    + terms.getName() + "'?", "Confirm Delete")) {
                return false;
            }
            service.deleteContact(terms);
            return true;
        }
        // A HAS_INVOICES usage names invoices in the message; any other usage names quotes.
        final boolean quote = blocker.first == ContactUsage.HAS_INVOICES;
        dialogs.showError("The terms '" + terms.getName()
                + "' cannot be deleted as it is used " + "on at least one "
                + ((quote) ? "invoice" : "quote") + ".", "Cannot Delete");
        return false;
    }

    @Override
    protected ContentSupplier buildNewItem(final String name) {
        return CreditTermsPage.create(name, this.owner.getSession());
    }

    @Override
    protected ContentSupplier buildUpdatedItem(final String name) {
        // Existing terms are not edited through this lookup; the call always throws.
        throw new UnsupportedOperationException();
    }

    protected String termsName(final PaymentTerms a) {
        return a.getName();
    }

    @Override
    public String getTypeName() {
        return "Credit Terms";
    }

    @Override
    protected String describe(final Object a) {
        // The cast assumes the lookup holds only PaymentTerms items.
        return termsName((PaymentTerms) a);
    }
}
