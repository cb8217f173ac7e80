/*
 * Shows a CompanyDetailsPanel in a titled dialog for editing business contact and VAT details. On
 * OK it copies every panel field into a new ContactDetails and saves it through the
 * JournalEntryRef. The constructor does all the setup: it builds the widgets and sets the title
 * texts and banner image. It then widens the shell to fit the panel and registers the shell with
 * WindowLayouts under a fixed key.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.document.JournalEntryRef;
import com.meltalor.invoicing.ContactDetails;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.CompanyDetailsPanel;
import com.meltalor.swt.ui.WindowLayouts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;

/**
 * Edits company details and VAT configuration.
 */
public class ContactDetailsDialog extends ValidatedDialog {

    private final JournalEntryRef entry;
    private CompanyDetailsPanel detailsPanel;

    public ContactDetailsDialog(Shell parentShell, JournalEntryRef entry) {
        super(parentShell);
        this.entry = entry;

        // create() must run first, because the sizing code below reads detailsPanel, which is only
        // assigned in createMainArea.
        create();
        getShell().setSize(400, 510);
        getShell().setText("Contact Details & VAT");
        getShell().setImages(parentShell.getImages());

        setTitle("Edit Business Information");
        setMessage("These details are used in documents such as invoices.");
        ImageDescriptor infoImage = WidgetUtils.getIconDescriptor(ImageResource.INFORMATION_BANNER);
        setTitleImage(JFaceResources.getResources(parentShell.getDisplay()).createImageWithDefault(infoImage));

        //Widen the dialog so the panel fits
        getShell().pack();
        // The height comes from the packed shell. Only the width is replaced, by the shell width
        // needed to show the panel at its preferred width, so a wide panel widens the dialog.
        Point size = getShell().getSize();
        // With SWT.DEFAULT hints this returns the panel's preferred size.
        Point idealSize = detailsPanel.computeSize(SWT.DEFAULT,SWT.DEFAULT);
        size.x = getShell().computeSize(idealSize.x,SWT.DEFAULT).x;
        getShell().setSize(size);

        WindowLayouts.persistShell(getShell(), "CompanyInformationWindow");

        applyFonts();
    }

    private void applyFonts() {
        Font font = Fonts.getButtonFont();
        getButton(CANCEL).setFont(font);
        getButton(OK).setFont(font);
        // On macOS the OK button reads Save; other platforms keep the default label.
        if(SwtHackUtils.isMac) getButton(OK).setText("Save");
    }

    @Override
    protected Control createMainArea(Composite parent) {
        detailsPanel = new CompanyDetailsPanel(parent, SWT.NONE, entry.getEntry());
        return detailsPanel;
    }

    @Override
    protected void doOk() {
        ContactDetails details = new ContactDetails();
        details.setName(detailsPanel.businessName.getText());
        details.setAddress(detailsPanel.address.getText());
        details.setPhone(detailsPanel.phone.getText());
        details.setFax(detailsPanel.fax.getText());
        details.setEmail(detailsPanel.email.getText());
        details.setNotes(detailsPanel.notes);
        details.setKind(detailsPanel.getBusinessType(), detailsPanel.getCompanyNumber());
        details.setTaxInfo(detailsPanel.getVatDetails());

        // Saving happens before super.doOk(), so the entry already holds the new details when the
        // base class handles OK.
        entry.save(details);
        super.doOk();
    }

    @Override
    protected boolean validate() {
        return true;
    }

}
