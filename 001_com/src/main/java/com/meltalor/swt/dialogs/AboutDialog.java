/*
 * Builds a modal about box: createDialogArea stacks a banner, a separator, a centered wrapping
 * text label and a second separator in one column, and the button bar holds a single OK button
 * centered beneath them. The constructor calls create() itself, so all widgets exist once it
 * returns. It then packs the shell, centers it over the parent shell and copies the parent's
 * window images.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.Fonts;
import com.meltalor.util.Registration;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AboutDialog extends Dialog {

    /**
     * Requires a non-null parent, because the parent's bounds and images are read here.
     */
    public AboutDialog(Shell parent) {
        super(parent);
        create();
        // pack must run before the size is read, so that centering uses the dialog's preferred
        // size.
        getShell().pack(true);

        Rectangle bounds = getShell().getParent().getBounds();
        Point aboutSize = getShell().getSize();

        // Centers over the parent. For example, parent x 100 and width 800 with a dialog width of
        // 400 give x = 100 + (800 - 400) / 2 = 300. A dialog wider than the parent gets an x left
        // of the parent's own x.
        getShell().setBounds(
                bounds.x + (bounds.width - aboutSize.x) / 2,
                bounds.y + (bounds.height - aboutSize.y) / 2,
                aboutSize.x,
                aboutSize.y);
        getShell().setImages(parent.getImages());

        // Buttons exist only after create(), so their font is set here rather than in
        // createButtonsForButtonBar.
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("About Solar Accounts");
    }

    protected Control createButtonBar(Composite parent) {
        // Replaces the bar's layout data so the bar sits centered instead of in its default
        // position.
        final Control bar = super.createButtonBar(parent);
        bar.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        return bar;
    }

    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    protected Control createDialogArea(Composite parent) {
        final Composite parentComposite = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout();
        // Zero margins and zero spacing let the banner and separators reach the edges and sit
        // directly against each other.
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.numColumns = 1;
        layout.verticalSpacing = 0;
        parentComposite.setLayout(layout);
        parentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        final BannerComposite banner = new BannerComposite(parentComposite);
        // Takes the banner's preferred width, which is later used as the text's width hint so the
        // text wraps to match the banner.
        final int bannerWidth = banner.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        banner.setLayoutData(new GridData(SWT.CENTER, GridData.CENTER, false, false));

        // Create a horizontal separator
        Label separator = new Label(parentComposite, SWT.HORIZONTAL | SWT.SEPARATOR);
        GridData sGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        separator.setLayoutData(sGridData);

        final Label textLabel = new Label(parentComposite, SWT.WRAP | SWT.CENTER);
        GridData textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        textData.verticalIndent = 10;
        // Without this hint, a wrapping label would be laid out at the full width of its longest
        // unwrapped line.
        textData.widthHint = bannerWidth;
        textLabel.setLayoutData(textData);

        // Lines are joined with the platform line separator. Trial builds add the trial message
        // after a blank line.
        textLabel.setText("Solar Accounts"
                + LineBreakConstants.lineSeparator
                + "Version: 3.5.2"
                + LineBreakConstants.lineSeparator
                + "Created: 02-Apr-2012 13:38:29 GMT"
                + LineBreakConstants.lineSeparator
                + "Copyright " + '\u00a9' + " 2012 Northwind Software Co"
                + getVersionDetails()
                + LineBreakConstants.lineSeparator + " ");
        textLabel.setFont(Fonts.getMessageFont());

        // Create a horizontal separator
        separator = new Label(parentComposite, SWT.HORIZONTAL | SWT.SEPARATOR);
        sGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        separator.setLayoutData(sGridData);

        return parentComposite;
    }

    /**
     * Returns two line separators followed by the trial message for a trial registration, and
     * otherwise an empty string.
     */
    private String getVersionDetails() {
        if (Registration.isTrial()) {
            return LineBreakConstants.lineSeparator + LineBreakConstants.lineSeparator + Registration.getTrialMessage();
        } else {
            return "";
        }
    }
}
