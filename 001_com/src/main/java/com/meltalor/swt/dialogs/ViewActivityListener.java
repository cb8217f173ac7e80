/*
 * Click handler for the view-activity button: an account that is not an individual account gets an
 * explanatory message instead, and only an individual account opens its activity through the
 * owning dialog.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Selection listener for view activity button */
class ViewActivityListener extends SelectionAdapter {
    final AccountDialog owner;
    ViewActivityListener(AccountDialog owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void widgetSelected(SelectionEvent event) {
        if (!owner.account.isIndividualAccount())
            WidgetUtils.showMessage(owner.getShell(),
                    "Cannot View Activity", "You cannot view the activity for an" + LineBreakConstants.LINE_SEPARATOR +
                    "account group, only individual accounts.");
        else
            owner.viewActivity();
    }
}
