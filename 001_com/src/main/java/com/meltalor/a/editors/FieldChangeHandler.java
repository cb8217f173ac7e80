/*
 * A party picker for the payment editor that, when its selection is renamed, points the editor's
 * account at the new name.
 */
package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.AbstractPartyList;

class FieldChangeHandler extends AbstractPartyList
{
    final ServiceBinder binder;
    final PaymentEditor editor;

    FieldChangeHandler(PaymentEditor editor, DocumentSession session,
        String partyName, boolean readOnly, ServiceBinder binder)
    {
        super(session, partyName, readOnly);
        this.editor = editor;
        this.binder = binder;
    }

    @Override
    protected void onRenamed(String prevSelected, String account)
    {
        // Only the second argument is used. The editor gets the binder's session, not the session
        // passed to the constructor.
        editor.setAccount(binder.session, account);
    }

    /** The contact the party field names, or null (the allocation table's contact). */
    Contact2 getContact()
    {
        return getSelected();
    }
}
