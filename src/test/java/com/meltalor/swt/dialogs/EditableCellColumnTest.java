/*
 * Builds a company-details change whose name and address differ between the before and after
 * states, shows it in the User Activity Detail dialog without blocking, and reads the rows of the
 * dialog's first table. The name row's third column must be drawn in the display's system red, and
 * the address row's third column must show only the first line of the new two-line value, followed
 * by an ellipsis.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.a.editors.DataFieldView;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.journal.CompanyInfoChange;

import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/** The value columns of User Activity Detail: a changed value in red, a multi-line one by its first line. */
class EditableCellColumnTest {

    @Test
    void aChangedValueIsRedAndAMultiLineOneShowsItsFirstLine() {
        ContactDetails before = new ContactDetails();
        before.setName("Acme");
        before.setAddress("1 High St");
        // The clone starts equal to the before state, so only the two fields set next count as
        // changed.
        ContactDetails after = before.clone();
        after.setName("Acme Ltd");
        after.setAddress("2 Low Rd\nTown");
        Shell parent = new Shell(Display.getDefault());
        try {
            UserActivityDetailDialog dialog = new UserActivityDetailDialog(parent,
                    new DataFieldView(new CompanyInfoChange(before, after, "Jo", new Date())));
            dialog.setBlockOnOpen(false);
            dialog.open();
            Table fields = DialogWidgets.find(dialog.getShell(), Table.class).get(0);
            TableItem name = fields.getItem(1);
            assertEquals(parent.getDisplay().getSystemColor(SWT.COLOR_RED), name.getForeground(2));
            // A multi-line value shows its first line.
            TableItem address = fields.getItem(2);
            assertEquals("2 Low Rd...", address.getText(2));
        } finally {
            parent.dispose();
        }
    }
}
