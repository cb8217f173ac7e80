/*
 * Collects a purchaser name and a purchase code and registers them through Registration. The trial
 * flag is read once from InstallVersion and picks the heading and instruction text. Pressing OK
 * runs a RefreshTask under a busy cursor. registerPurchase either extends a trial with a web key
 * or performs a full registration, reports the result, and closes the dialog only on success; on
 * failure the dialog stays open with an error message.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.InstallVersion;
import com.meltalor.util.DetailedException;
import com.meltalor.util.KeyFailure;
import com.meltalor.util.MarkerException;
import com.meltalor.util.Registration;
import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class PurchaseRegistrationDialog extends Dialog {
	
    private Text purchasedByField;
    private Text purchaseCodeField;
    /**
     * Fixed for the life of the dialog; it decides the wording returned by getHeadingText and
     * getMessageText.
     */
    private final boolean trial = InstallVersion.isCdpchEdition();

	/**
	 * The resizable style is added before create() so the shell is built with it. The shell is
	 * then packed to its content, titled, and focus goes to the name field.
	 */
	public PurchaseRegistrationDialog(final Shell parentShell) {
		super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        create();
        configureFonts();
        getShell().setImages(parentShell.getImages());
        getShell().pack();
        getShell().setText("Register Purchase");
        purchasedByField.forceFocus();
	}
	
    private void configureFonts() {
        Font font = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);
    }
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Three columns: the icon first, then labels and fields. The heading, message and spacer
		// each span the last two columns.
		final int columns = 3;
		GridLayout gridLayout = new GridLayout(columns, false);
		if (SwtHackUtils.isMac) {
		    gridLayout.marginHeight = 20;
		    gridLayout.marginWidth = 20;
		    gridLayout.marginRight = 25;
		} else {
            gridLayout.marginHeight = 15;
            gridLayout.marginWidth = 15;
            gridLayout.marginRight = 20;
		}
		gridLayout.horizontalSpacing = 10;
		gridLayout.verticalSpacing = 5;
		container.setLayout(gridLayout);
		
        Label lblIcon = new Label(container, SWT.NONE);
        lblIcon.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(WidgetUtils.getIconDescriptor(ImageResource.KEY_64X64)));
        GridData gd_lblIcon = new GridData();
        // The span of five covers the heading, the message, the spacer and the two input rows.
        gd_lblIcon.verticalSpan = 5;
        gd_lblIcon.verticalAlignment = SWT.TOP;
        lblIcon.setLayoutData(gd_lblIcon);
		
		Label lblHeading = new Label(container, SWT.NONE);
		lblHeading.setText(getHeadingText());
		GridData gd_lblHeading = new GridData();
		gd_lblHeading.horizontalSpan = 2;
		lblHeading.setLayoutData(gd_lblHeading);
	
		Link link = new Link(container, SWT.NONE);
		link.setText(getMessageText());
		link.addSelectionListener(new HelpSelectionListener(this));	    
		link.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridData gd_lblMessage = new GridData();
		gd_lblMessage.widthHint = 300;
		gd_lblMessage.horizontalSpan = 2;
		link.setLayoutData(gd_lblMessage);
		
		
		// An empty label 5 pixels high that leaves a gap above the input rows; it spans columns -
		// 1, which is two columns.
		Label lblBorder = new Label(container, SWT.NONE);
			GridData gridData = new GridData();
			gridData.horizontalSpan = columns - 1;
			gridData.heightHint = 5;
		lblBorder.setLayoutData(gridData);        
		
		Label lblBy = new Label(container, SWT.LEFT);
		lblBy.setText("Purchased By:");
		purchasedByField = new Text(container, SWT.BORDER);
		purchasedByField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label lblCode = new Label(container, SWT.LEFT);
		lblCode.setText("Purchase Code:");
        purchaseCodeField = new Text(container, SWT.BORDER);
		purchaseCodeField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
		WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
	    lblHeading.setFont(Fonts.getHeaderFont());
		link.setFont(Fonts.getMessageFont());

   		return container;		
	}

    private String getHeadingText() {
        return trial ? "Please Register To Continue" : "Registering Your Purchase of Brightbook";
    }

    private String getMessageText() {
        // Only the non-trial text contains a link, but the HelpSelectionListener is attached in
        // both cases.
        if (trial) {
            return "Thank you for purchasing Brightbook. "
                    + "To continue, please enter the details of your purchase in the fields below. "
                    + "You can find your Purchase Code on your CD cover or in your purchase email from Brightbook.";
        } else {
            return "When you buy a license from <a>www.brightbook.example</a>"
                    + " you will receive an email containing the name of the purchaser and a purchase code."
                    + " Copy this information to the fields below to remove the time limit on this installation of Brightbook.";
        }
    }
	
	/**
	 * Does not close the dialog itself. BusyIndicator.showWhile runs the task on the UI thread
	 * with a busy cursor, and closing happens only where registerPurchase calls super.okPressed.
	 */
	@Override
	protected void okPressed() {
        SwtHackUtils.forceFocusOut(getShell());
		BusyIndicator.showWhile(getShell().getDisplay(), new RefreshTask(this));
	}

    /**
     * Both fields are used exactly as typed. A code accepted by Registration.isWebKey extends the
     * trial, and the returned day count is shown; a result of 30, for example, reads "will expire
     * in 30 days". Any other code goes through Registration.register.
     */
    final void registerPurchase() {
        try {
		    String purchaser = purchasedByField.getText();
		    String purchaseCode = purchaseCodeField.getText();
		    if (Registration.isWebKey(purchaseCode)) {
		        int days = Registration.registerPurchaseKey(purchaser, purchaseCode);
                WidgetUtils.showMessageBox(getShell(), "Success", "Your trial has been extended and will expire in " + days + " days.", SWT.OK| SWT.ICON_INFORMATION);
		    } else {
		        Registration.register(purchaser, purchaseCode);
                WidgetUtils.showMessageBox(getShell(), "Success", "Registration Successful."
		                + LineBreakConstants.lineSeparator + "Thank you for purchasing Brightbook!", SWT.OK| SWT.ICON_INFORMATION);
		    }
			// Reached only when neither registration call threw, so the dialog closes only after
			// success.
			super.okPressed();
		} catch (DetailedException ex) {
		    String message;
		    // NOT_A_KEY means the code itself was rejected; every other failure detail is reported
		    // as an invalid purchaser name.
		    if (ex.details == KeyFailure.NOT_A_KEY) {
		        message = "Invalid purchase code. Please check the code and try again.";
		    } else {
                message = "The purchase code is valid but the purchaser's name is invalid." + 
		    	    LineBreakConstants.lineSeparator + "Please enter the name you used to purchase Brightbook."
			        + LineBreakConstants.lineSeparator + LineBreakConstants.lineSeparator + "If you still cannot register your purchase,"
		                + LineBreakConstants.lineSeparator + "please email support@brightbook.example";
		    }
			WidgetUtils.showMessage(getShell(), "Error", message);
		} catch (MarkerException ex2) {
			WidgetUtils.showMessage(getShell(), "Error", "The purchase code is valid but could not be saved."
					+ LineBreakConstants.lineSeparator
					+ "Please try again and allow Brightbook to change " + LineBreakConstants.lineSeparator
					+ "your system if requested.");
		}
	}
}
