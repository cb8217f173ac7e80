package com.meltalor.a.editors;

import java.text.MessageFormat;

import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;

/**
 * Returns null while a contact is chosen. Otherwise a type with messages warns with its pattern,
 * and one without gives an error naming the typed text.
 */
class UnknownPartyValidator implements Provider {

    final PaymentEditor editor;

    UnknownPartyValidator(PaymentEditor editor) {
        this.editor = editor;
    }

    public StatusMessage getRoot() {
        if (editor.getSelectedItem().getSelected() != null)
            return null;
        String typed = editor.getSelectedItem().getName();
        MessageFormats messages = editor.recordDefinition.getMessages();
        if (messages != null && editor.recordDefinition.isSettlement())
            return new StatusMessage(MessageFormat.format(messages.unknownContactPattern, new Object[] { typed }),
                    Severity.WARNING);
        return new StatusMessage("Unknown customer or supplier: '" + typed + "'", Severity.ERROR);
    }
}
