/*
 * Lets the user pick one of an ExportController's report layouts with radio buttons, next to a
 * small page preview. The constructor builds the widgets via create(), keys the remembered window
 * layout on the layout titles, registers a CallbackAdapter on the controller's listeners and draws
 * the first preview. updatePreview reads the selected radio and queues the rendering on the UI
 * thread. OK accepts only an option that template.isSelected allows and then records it with
 * addChange.
 */
package com.meltalor.swt.dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.meltalor.a.editors.ExportController;
import com.meltalor.layout.action.PagedContent;
import com.meltalor.report.ReportTemplate;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.swt.ui.WindowLayouts;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class PrintPreviewDialog2 extends Dialog {

    final ExportController template;
    /**
     * One radio per layout, in template.template.layouts order; each carries its ReportTemplate as
     * widget data for selectedOption.
     */
    private List buttons = new ArrayList();
    PagedContent previewTable;
    Composite previewHolder;
    Label previewLabel;
    /**
     * Holds two children, emptyPreview and previewTable; a StackLayout shows only its topControl.
     */
    StackLayout previewStack;
    Composite emptyPreview;
    private Link editTemplateLink;

    public PrintPreviewDialog2(Shell parentShell, ExportController template) {
        super(parentShell);
        this.template = template;
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
        // create() runs createDialogArea, so buttons and editTemplateLink exist before
        // updatePreview uses them.
        create();
        applyFonts();
        getShell().setImages(parentShell.getImages());
        getShell().setText(template.getFileName());
        // Dialogs whose layout sets have different titles get separate saved window settings.
        WindowLayouts.persistShell(getShell(), "PrintParamsWindow" + layoutKey(template.template.layouts));
        template.getListeners().addListener(new CallbackAdapter(this));
        updatePreview();
    }

    private void applyFonts() {
        Font buttonFont = Fonts.getButtonFont();
        getButton(Dialog.CANCEL).setFont(buttonFont);
        getButton(Dialog.OK).setFont(buttonFont);
    }

    /**
     * Joins titles as :A:B and hashes that text, so the key depends on the titles and their order;
     * the number may be negative.
     */
    private String layoutKey(List reports) {
        StringBuffer ret = new StringBuffer();
        for (Iterator i = reports.iterator(); i.hasNext();) {
            ReportTemplate report = (ReportTemplate) i.next();
            ret.append(":");
            ret.append(report.getTitle());
        }
        return Integer.toString(ret.toString().hashCode());
    }

    final void updatePreview() {
        Shell shell = getShell();
        Display display = shell.getDisplay();
        ReportTemplate option = selectedOption();
        // The Edit Template link is shown only for options that have a header template.
        boolean visible = option.getHeaderTemplate() != null;
        editTemplateLink.setVisible(visible);
        // asyncExec runs the task later on the UI thread, after this method returns; only the link
        // visibility changes at once.
        display.asyncExec(new BusyIndicatorTask(this, shell, display, option));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The parent's default layout is replaced: row one holds the title, the Preview caption
        // and the link; row two holds the options column and the preview, which spans two columns.
        Composite dialogArea = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 15;
        layout.horizontalSpacing = 20;
        layout.marginBottom = 10;
        layout.marginTop = 20;
        dialogArea.setLayout(layout);

        Label title = new Label(dialogArea, SWT.LEFT);
        title.setText(template.getTitle());
        Label previewCaption = new Label(dialogArea, SWT.LEFT);
        previewCaption.setText("Preview:");
        previewCaption.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        editTemplateLink = new Link(dialogArea, SWT.NONE);
        editTemplateLink.setText("<a>Edit Template</a>");
        editTemplateLink.addSelectionListener(new ApplySelectionAdapter2(this));

        Composite optionsComposite = new Composite(dialogArea, SWT.NONE);
        optionsComposite.setLayout(new GridLayout(2, false));
        optionsComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));

        previewHolder = new Composite(dialogArea, SWT.BORDER);
        previewStack = new StackLayout();
        previewHolder.setLayout(previewStack);
        emptyPreview = new Composite(previewHolder, SWT.NONE);
        emptyPreview.setLayout(new GridLayout());
        this.previewLabel = new Label(emptyPreview, SWT.CENTER | SWT.WRAP);
        GridData labelData = new GridData();
        labelData.grabExcessVerticalSpace = true;
        labelData.horizontalAlignment = GridData.CENTER;
        labelData.grabExcessHorizontalSpace = true;
        this.previewLabel.setLayoutData(labelData);
        previewTable = new PagedContent(previewHolder, SWT.NONE);
        // A single fixed zoom level, chosen by index 0, so the preview always renders at that
        // small scale.
        previewTable.setZoomLevels(Arrays.asList(new Float[] { new Float(0.06f) }));
        previewTable.setZoomIndex(0);
        GridData holderData = new GridData(GridData.FILL_BOTH);
        holderData.widthHint = 190;
        holderData.heightHint = 190;
        holderData.horizontalSpan = 2;
        previewHolder.setLayoutData(holderData);
        previewTable.setMargin(1);
        for (Iterator i = template.template.layouts.iterator(); i.hasNext();) {
            ReportTemplate option = (ReportTemplate) i.next();
            Label paperLabel = new Label(optionsComposite, SWT.LEFT);
            paperLabel.setImage(JFaceResources.getResources(getShell().getDisplay()).createImage(WidgetUtils.getIconDescriptor(option.getPaperFormat())));
            GridData paperData = new GridData();
            paperData.horizontalAlignment = GridData.CENTER;
            paperData.grabExcessHorizontalSpace = true;
            paperLabel.setLayoutData(paperData);
            ((GridData) paperLabel.getLayoutData()).verticalIndent = 5;
            Button button = addOptionButton(optionsComposite, option);
            ((GridData) button.getLayoutData()).verticalIndent = 5;
            // Only the primary layout starts selected; selectedOption throws if no radio is
            // selected.
            button.setSelection(template.template.getPrimaryLayout() == option);
            buttons.add(button);
        }
        optionsComposite.forceFocus();
        WidgetUtils.setFontRecursive(dialogArea, Fonts.getDialogFont());
        return dialogArea;
    }

    @Override
    protected void okPressed() {
        ReportTemplate option = selectedOption();
        // A rejected option shows its describe text and returns, leaving the dialog open.
        if (!template.isSelected(option)) {
            MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
            msgBox.setMessage(template.describe(option));
            msgBox.setText("Invalid Option");
            msgBox.open();
            return;
        }
        super.okPressed();
        // Runs after super.okPressed has closed the dialog, so close() and template.unregister
        // have already run.
        template.addChange(option);
    }

    /**
     * Returns the data of the first selected radio in list order and throws IllegalStateException
     * when none is selected.
     */
    final ReportTemplate selectedOption() {
        for (Iterator i = buttons.iterator(); i.hasNext();) {
            Button b = (Button) i.next();
            if (b.getSelection()) {
                return (ReportTemplate) b.getData();
            }
        }
        throw new IllegalStateException("No button selected");
    }

    private Button addOptionButton(Composite parent, final ReportTemplate option) {
        Button button = new Button(parent, SWT.RADIO);
        button.setText(option.getTitle());
        GridData data = new GridData();
        data.verticalAlignment = GridData.CENTER;
        button.setLayoutData(data);
        button.setData(option);
        button.addSelectionListener(new ConfirmListener(this));
        return button;
    }

    @Override
    public boolean close() {
        // Every close path reaches this, OK included, because okPressed closes through close().
        template.unregister();
        return super.close();
    }

}
