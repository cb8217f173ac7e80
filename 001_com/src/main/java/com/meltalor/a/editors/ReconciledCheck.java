/*
 * Mirrors the not-reconciled check. The wrapped provider's message is returned only when the
 * payment editor's record is reconciled; otherwise the result is null.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;

class ReconciledCheck implements Provider
{
    final Provider delegate;
    final PaymentEditor editor;

    ReconciledCheck(PaymentEditor editor, Provider delegate)
    {
        this.editor = editor;
        this.delegate = delegate;
    }

    public StatusMessage getRoot()
    {
        if (editor.recordDefinition.isReconciled())
        {
            return delegate.getRoot();
        }
        else
        {
            return null;
        }
    }
}
