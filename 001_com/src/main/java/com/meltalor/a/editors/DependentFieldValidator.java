package com.meltalor.a.editors;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

class DependentFieldValidator implements Provider
{
    DependentFieldValidator(final FormModel allocations)
    {
        this.allocations = allocations;
    }

    final FormModel allocations;

    public StatusMessage getRoot()
    {
        final Contact2 contact = this.allocations.context.getContact();

        // An error only when a contact is chosen but there are no allocation entries, unless the
        // payment is in advance. The contact's display name fills the message.
        if (contact != null && this.allocations.getEntries().isEmpty() && this.allocations.settings.getTaxSetting() == null)
        {
            final String message = this.allocations.settings.getMessages().noAllocationsMessage
                .format(new String[] { contact.getName() });
            return new StatusMessage(message, Severity.ERROR);
        }

        return null;
    }
}
