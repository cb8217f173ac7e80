/*
 * Message box built on a JFace Dialog. Callers set the title, text, icon and text width, then
 * create() copies those values into the widgets that createDialogArea built and packs the shell.
 * The text goes into a Link, whose clicks go to AlertLinkListener. The icon is either a display
 * system image or an image loaded from an ImageResource. Every button press becomes one of two
 * return codes, SWT.OK or SWT.CANCEL.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ImageResource;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class AlertDialog extends Dialog {
    private String          title;
    private String          text;
    private String          helpUrl;  // optional
    /**
     * An SWT icon constant passed to Display.getSystemImage; it is ignored whenever iconSource is
     * set.
     */
    private int             iconType;
    private ImageResource   iconSource;  // optional, will override iconType
    /**
     * Pixel width hint for the text column, read in createDialogArea, so it must be set before
     * create().
     */
    private int             textWidth = 300;
    /**
     * Chooses the buttons that createButtonsForButtonBar adds; SWT.OK by default.
     */
    private int             buttonStyle = SWT.OK;
    private Link            link;
    private Label           iconLabel;

    public AlertDialog(Shell parentShell) {
        super(parentShell);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText3(String text) {
        this.text = text;
    }

    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }

    /*
     *  E.g. SWT.ICON_QUESTION
     */
    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setIconSource(ImageResource iconSource) {
        this.iconSource = iconSource;
    }

    @Override
    public void create() {
        // super.create() builds the shell and calls createDialogArea, so link and iconLabel are
        // non-null only from here on; the setters must already have been called.
        super.create();
        Shell shell = getShell();
        shell.setImages(getParentShell().getImages());
        shell.setText(title);
        link.setText(text);
        iconLabel.setImage(createIcon());
        // Packing after the text and icon are set sizes the shell to fit them.
        shell.pack();
        getButtonBar().forceFocus();  // remove focus on button
    }

    private Image createIcon() {
        // System images belong to the display, so none is created or disposed here.
        if (iconSource == null)
            return getShell().getDisplay().getSystemImage(iconType);
        ImageDescriptor descriptor = WidgetUtils.getIconDescriptor(iconSource);
        // The icon is released with the shell.
        return new LocalResourceManager(JFaceResources.getResources(getShell().getDisplay()), getShell())
                .createImage(descriptor);
    }

    /**
     * Any button closes the dialog, and the return code comes from returnCodeFor rather than from
     * the raw button id.
     */
    protected void buttonPressed(int buttonId) {
        setReturnCode(returnCodeFor(buttonId));
        close();
    }

    private int returnCodeFor(int buttonId) {
        // OK and Yes give SWT.OK; every other id, e.g. CANCEL_ID or NO_ID, gives SWT.CANCEL.
        if (buttonId == IDialogConstants.OK_ID || buttonId == IDialogConstants.YES_ID)
            return SWT.OK;
        return SWT.CANCEL;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite c = new Composite(parent, SWT.NONE);
        c.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Two columns: the icon label on the left, the text link on the right.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 15;
        layout.marginWidth = 15;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;
        c.setLayout(layout);

        iconLabel = new Label(c, SWT.NONE);
        GridData gd = new GridData();
        gd.verticalAlignment = SWT.TOP;
        iconLabel.setLayoutData(gd);

        link = new Link(c, SWT.NONE);
        link.addSelectionListener(new AlertLinkListener(this));
        gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = textWidth;
        link.setLayoutData(gd);

        return c;
    }

    /**
     * Does nothing unless a URL is passed or the helpUrl field is set.
     */
    protected void openHelp(String helpUrl) {
        // A non-null argument takes precedence over the field.
        String url = helpUrl != null ? helpUrl : this.helpUrl;
        if (url != null)
            WidgetUtils.openUrlInBrowser(getShell(), url);
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Control buttons = super.createButtonBar(parent);
        // Centres the button row under the text.
        buttons.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER));
        return buttons;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // SWT.OK gives one OK button, SWT.OK | SWT.CANCEL adds Cancel, and any other value gives
        // Yes and No; the first button in each case is the default.
        if (buttonStyle == SWT.OK) {
            createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        } else if (buttonStyle == (SWT.OK | SWT.CANCEL)) {
            createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        } else {
            createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true);
            createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, false);
        }
    }
}
