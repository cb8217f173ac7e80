/*
 * Listens on a FinancialYearDialog and, only while its otherButton is selected, sets the model to
 * mode 2 and refreshes the controls; events while the button is cleared change nothing.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler extends SelectionAdapter {
    final FinancialYearDialog outer;

    SelectionHandler(FinancialYearDialog outerInstance) {
        outer = outerInstance;
    }

    public void widgetSelected(SelectionEvent e) {
        if (outer.otherButton.getSelection()) {
            outer.model.setMode(2);
            outer.refreshControls();
        }
    }
}
