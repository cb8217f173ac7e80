package com.meltalor.swt.dialogs;

import com.meltalor.invoicing.ContactDetails;
import com.meltalor.swt.ui.CompanyDetailsPanel;
import com.meltalor.ui.Formats;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog of File > New Business File: the business details and the first day of the financial
 * year, in the panel the Contact Details dialog shows (with its financial year part shown). The
 * message follows the date as it is typed or picked (StatusListener); swt/ui ShowAccountDialogAction
 * creates the file on OK.
 */
public abstract class NewBusinessDialog extends ValidatedDialog {

    protected CompanyDetailsPanel detailsPanel;

    public NewBusinessDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected Control createMainArea(Composite parent) {
        detailsPanel = new CompanyDetailsPanel(parent, SWT.NONE, new ContactDetails());
        detailsPanel.setFinancialYearVisible(true);
        detailsPanel.financialYearPicker.getModel().addListener(new StatusListener(this));
        return detailsPanel;
    }

    @Override
    protected boolean validate() {
        if (detailsPanel.businessName.getText().trim().length() == 0) {
            setErrorMessage("Please enter the name of the business.");
            return false;
        }
        if (Formats.parseDate(detailsPanel.financialYearPicker.getText()) == null) {
            setErrorMessage("Please enter the date the financial year begins.");
            return false;
        }
        setErrorMessage(null);
        return true;
    }

    /**
     * Shows what is still missing, or clears the error once the details are complete.
     */
    void refreshMessage() {
        validate();
    }
}
