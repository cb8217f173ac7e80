/*
 * Edits the company logo. The pending EncodedImage is kept in logo, and a native Image made from
 * it is drawn in the preview canvas. The constructor builds the shell and then shows the stored
 * logo; the two buttons hand their clicks to separate listener classes that hold this dialog. Each
 * setLogo disposes the previous Image before making a new one. Only OK writes logo back to
 * settings, so Cancel leaves it as it was.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.document.CompanyLogo;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The company logo printed on the document templates: a preview, Choose File... and Clear Image.
 * OK records the logo shown (or none) in the company.
 */
public class LogoDialog extends Dialog {
    /**
     * Written to only in okPressed.
     */
    final CompanyLogo settings;
    /**
     * The logo the dialog would save; null means no logo. It starts as the one already stored in
     * settings.
     */
    EncodedImage logo;
    /**
     * Native resource built from logo, null whenever logo is null; it has to be disposed when it
     * is replaced.
     */
    private Image image;
    private Canvas preview;

    LogoDialog(Shell parentShell, CompanyLogo settings) {
        super(parentShell);
        // Validate.notNull throws IllegalArgumentException on null.
        Validate.notNull(settings);
        this.settings = settings;
        this.logo = settings.getImage();
        // Must come before setLogo, because the preview canvas only exists once create() has run
        // createDialogArea, and setLogo redraws it.
        create();
        getButton(IDialogConstants.CANCEL_ID).setFont(Fonts.getButtonFont());
        getButton(IDialogConstants.OK_ID).setFont(Fonts.getButtonFont());
        getShell().setImages(parentShell.getImages());
        getShell().setText("Logo");
        setLogo(logo);
        getShell().pack();
    }

    /**
     * Only constructs the dialog; calling the instance open() on the result shows it.
     */
    public static LogoDialog open(Shell parentShell, CompanyLogo settings) {
        return new LogoDialog(parentShell, settings);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Two columns: the preview fills the first, spanning two rows, and the buttons stack in
        // the second.
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 15;
        layout.marginHeight = 15;
        container.setLayout(layout);

        preview = new Canvas(container, SWT.BORDER);
        GridData previewData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
        previewData.widthHint = 240;
        previewData.heightHint = 120;
        preview.setLayoutData(previewData);
        preview.addPaintListener(new PaintForwarder(this));
        preview.addDisposeListener(new DisposeCleanup(this));

        Button chooseButton = new Button(container, SWT.PUSH);
        chooseButton.setText("Choose File...");
        chooseButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        chooseButton.addSelectionListener(new RefreshSelectionAdapter(this));

        Button clearButton = new Button(container, SWT.PUSH);
        clearButton.setText("Clear Image");
        clearButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        clearButton.addSelectionListener(new ToggleListener(this));

        WidgetUtils.setFontRecursive(container, Fonts.getDialogFont());
        return container;
    }

    /**
     * Shows the given logo; null shows none.
     */
    final void setLogo(EncodedImage newLogo) {
        // Dispose the old Image first, or its native handle would stay allocated once the field is
        // overwritten.
        clearLogo();
        logo = newLogo;
        if (newLogo != null)
            image = new Image(getShell().getDisplay(), newLogo.toImageData());
        // Asks for a repaint so the preview shows the new image, or goes blank when newLogo is
        // null.
        preview.redraw();
    }

    /**
     * Frees the preview image.
     */
    final void clearLogo() {
        if (image != null)
            image.dispose();
        // Setting the field to null makes paintImage skip drawing, and stops a second call from
        // disposing the same Image twice.
        image = null;
    }

    /**
     * Draws the logo centred in the preview, scaled down to fit it.
     */
    final void paintImage(PaintEvent e) {
        if (image == null)
            return;
        Rectangle area = preview.getClientArea();
        Rectangle bounds = image.getBounds();
        // Capped at 1.0, so an image is shrunk but never enlarged. For example, a 480x120 image in
        // a 240x120 client area gives min(0.5, 1.0) = 0.5, so it is drawn at 240x60 with an offset
        // of (0, 30).
        double scale = Math.min(1.0, Math.min((double) area.width / bounds.width,
                (double) area.height / bounds.height));
        // The casts truncate toward zero, so the drawn size can be up to a pixel short of the
        // exact scaled size.
        int width = (int) (bounds.width * scale);
        int height = (int) (bounds.height * scale);
        e.gc.drawImage(image, 0, 0, bounds.width, bounds.height,
                (area.width - width) / 2, (area.height - height) / 2, width, height);
    }

    /**
     * Reads an image file chosen by the user; a file that cannot be read leaves the logo as it was.
     */
    final void chooseFile() {
        FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
        // The first filter shows the common image types, and the second shows all files.
        fileDialog.setFilterExtensions(new String[] {"*.png;*.jpg;*.jpeg;*.gif;*.bmp", "*.*"});
        String path = fileDialog.open();
        // A null path means the user cancelled the file dialog.
        if (path == null)
            return;
        ImageFileLoader loader = new ImageFileLoader(new File(path), getShell().getDisplay());
        try {
            // fork=false runs the loader on the UI thread, and cancelable=false gives it no cancel
            // button.
            new ProgressMonitorDialog(getShell()).run(false, false, loader);
        } catch (InvocationTargetException e) {
            WidgetUtils.showMessage(getShell(), "Error", "Could not read the image file " + path);
            return;
        } catch (InterruptedException e) {
            return;
        }
        setLogo(loader.result);
    }

    @Override
    protected void okPressed() {
        // A null logo is stored as-is, which removes the logo.
        settings.setImage(logo);
        super.okPressed();
    }
}
