/*
 * A check that reports the payment editor's missing-party error, or null once a party name is
 * entered.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;

class PaymentValidator implements Provider
{
    PaymentValidator(final PaymentEditor form)
    {
        this.form = form;
    }

    final PaymentEditor form;

    public StatusMessage getRoot()
    {
        return this.form.validateRequired();
    }
}
