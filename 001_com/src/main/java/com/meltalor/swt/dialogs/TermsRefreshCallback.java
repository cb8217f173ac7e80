/*
 * Model update listener that ignores the event object and makes the terms dialog copy the model
 * into its widgets again.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class TermsRefreshCallback implements Listener2 {
    final TermsDialog dialog;

    TermsRefreshCallback(TermsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(Object event) {
        dialog.refreshFields();
    }
}
