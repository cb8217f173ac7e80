/*
 * A value field for the reconcile action that closes the action whenever its value is renamed,
 * whatever the old and new values are.
 */
package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.ValueField;

class ValueChangeHandler2 extends ValueField
{
    final ReconcileAction owner;

    ValueChangeHandler2(ReconcileAction owner, DocumentSession name,
        String value, boolean x)
    {
        super(name, value, x);
        this.owner = owner;
    }

    @Override
    protected void onRenamed(String newVal, String previousVal)
    {
        owner.fireClose();
    }
}
