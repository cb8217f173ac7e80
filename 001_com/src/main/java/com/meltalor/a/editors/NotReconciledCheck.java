/*
 * Passes validation to the wrapped provider only while the payment editor's record is not
 * reconciled. For a reconciled record it reports no message.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;

class NotReconciledCheck implements Provider
{
    final Provider delegate;
    final PaymentEditor editor;

    NotReconciledCheck(PaymentEditor editor, Provider delegate)
    {
        this.editor = editor;
        this.delegate = delegate;
    }

    public StatusMessage getRoot()
    {
        if (!editor.recordDefinition.isReconciled())
        {
            return delegate.getRoot();
        }
        else
        {
            return null;
        }
    }
}
