/*
 * Abstract strategy for an account row in a document editor. Subclasses supply a display name and
 * description per type, say which service binders they accept, apply a fee and advance payments to
 * a document entry, and report whether they create or edit a document. The two factories pick the
 * subclass.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.invoicing.DocumentData;
import com.meltalor.invoicing.Document2;

import java.util.List;
import java.util.Map;

// Referenced classes of package com.meltalor.ui.editors:
//            NewDocumentActions, EditPaymentAction

abstract class AccountRowKind
{

    AccountRowKind()
    {
    }

    abstract String getDisplayName(DocumentType rowtype);

    abstract String getDescription(DocumentType rowtype);

    public abstract boolean accepts(ServiceBinder servicebinder);

    abstract void applyTo(DocumentData entry, Amount fee, boolean isPrimary, Map advancePayments);

    abstract List getItems();

    public abstract boolean isNewDocument();

    public abstract boolean isExistingDocument();

    /**
     * Returns a fresh NewDocumentActions bound to the given session.
     */
    public static AccountRowKind forAccount(DocumentSession session)
    {
        return new NewDocumentActions(session);
    }

    /**
     * Returns a fresh EditPaymentAction; its constructor takes the schedule first and the session
     * second.
     */
    public static AccountRowKind forAccountAndSchedule(DocumentSession session, Document2 schedule)
    {
        return new EditPaymentAction(schedule, session);
    }
}
