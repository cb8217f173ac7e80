/*
 * Alert dialog for the trial that shows the license text, with a purchase link that opens the
 * purchase URL in a browser and a register link that opens a registration dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppUrls;
import com.meltalor.swt.dialogs.PurchaseRegistrationDialog;
import com.meltalor.util.Registration;

import org.eclipse.swt.widgets.Shell;

/**
 * Alert shown for the trial version, with links to purchase or register.
 */
public class TrialDialog extends AlertDialog
{
    public TrialDialog(Shell parent) {
        super(parent);
        setTitle("Solar Accounts Trial");
        setText3(Registration.getLicenseText());
        setIconType(8);
    }

    /**
     * Link ids other than purchase and register are ignored; after the registration dialog's open
     * returns, the alert closes only if the license is no longer a trial.
     */
    @Override
    protected void openHelp(String lid) {
        if (lid.equals("purchase")) {
            WidgetUtils.openUrlInBrowser(getShell(), AppUrls.purchaseUrl);
        }
        else if (lid.equals("register")) {
            new PurchaseRegistrationDialog(getShell()).open();
            if (!Registration.isTrial()) {
                close();
            }
        }
    }
}
