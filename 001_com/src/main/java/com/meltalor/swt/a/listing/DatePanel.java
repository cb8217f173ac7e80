/*
 * Builds a form-laid-out date-range row for a LedgerModel: from-date and to-date combos, a period
 * menu button and a status label. Edits flow out in two ways. Editor-model listeners and
 * Return-key traverse listeners call applyFromDate or applyToDate, which push the combo text into
 * the model. Changes flow back through the model's change notifier, whose listener triggers
 * refresh to reload both dates, the status text and its icon. Subclasses add widgets to the shared
 * container and must position the from-date combo themselves. This constructor gives that combo no
 * layout data, while every other widget in the row is vertically centered on it.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.a.transactions.DateRange;
import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.ui.Severity;
import com.meltalor.swt.editors.DateComboEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.SwtHackUtils;

public class DatePanel {
    public DatePanel(Composite parent, LedgerModel dataSource) {
        this.dataSource = dataSource;
        // Style 0 gives a plain composite; every widget of the panel and of its subclasses is a
        // direct child of it.
        container = new Composite(parent, 0);
        container.setLayout(new FormLayout());
        Label label = new Label(container, SWT.LEFT);
        label.setText("Dated:");
        fromDate = new DateComboEditor(container, SWT.BORDER | SWT.LEFT);
        // The from date reaches the model by two paths: the editor model's change listener and the
        // Return key in the combo.
        fromDate.getModel().addListener(new FromDateListener(this));
        fromDate.getCombo().addTraverseListener(
                new FromDateTraverseListener(this));
        Label to = new Label(container, SWT.LEFT);
        to.setText("to");
        toDate = new DateComboEditor(container, SWT.BORDER | SWT.LEFT);
        toDate.getModel().addListener(new ToDateListener(this));
        toDate.getCombo().addTraverseListener(new ToDateTraverseListener(this));
        Button periodButton = SwtHackUtils.createPeriodButton(container);
        errorLabel = new CLabel(container, SWT.LEFT);
        FormData labelData = new FormData();
        labelData.left = new FormAttachment(0, 5);
        labelData.top = new FormAttachment(fromDate.getCombo(), 0, SWT.CENTER);
        label.setLayoutData(labelData);
        // Despite its name, fromData positions the "to" label 5 pixels right of the from-date
        // combo and centered on it.
        FormData fromData = new FormData();
        fromData.left = new FormAttachment(fromDate.getCombo(), 5);
        fromData.top = new FormAttachment(fromDate.getCombo(), 0, SWT.CENTER);
        to.setLayoutData(fromData);
        FormData toData = new FormData();
        toData.left = new FormAttachment(to, 5);
        toData.top = new FormAttachment(fromDate.getCombo(), 0, SWT.CENTER);
        // The to-date combo ends 105 pixels past the right edge of the "to" label, and its bottom
        // is attached 5 pixels above the container's bottom edge.
        toData.right = new FormAttachment(to, 105, SWT.RIGHT);
        toData.bottom = new FormAttachment(100, -5);
        toDate.getCombo().setLayoutData(toData);
        FormData buttonData = new FormData();
        // The gap after the to-date combo is 10 pixels when SwtHackUtils.isMac is set, otherwise
        // 5.
        buttonData.left = new FormAttachment(toDate.getCombo(),
                SwtHackUtils.isMac ? 10 : 5);
        buttonData.top = new FormAttachment(fromDate.getCombo(), 0, SWT.CENTER);
        periodButton.setLayoutData(buttonData);
        FormData messageData = new FormData();
        messageData.left = new FormAttachment(periodButton, 15);
        messageData.top = new FormAttachment(fromDate.getCombo(), 0, SWT.CENTER);
        // The status label stretches from 15 pixels right of the period button to the container's
        // right edge.
        messageData.right = new FormAttachment(100, 0);
        errorLabel.setLayoutData(messageData);
        Menu menu = new Menu(container);
        // Fills the menu before the button's listener is attached; PeriodMenuListener only shows
        // the menu.
        fillPeriodMenu(dataSource, menu);
        periodButton.addSelectionListener(new PeriodMenuListener(this, periodButton, menu));
        // Registered after every widget that refresh touches has been created; model changes reach
        // the panel through this listener.
        this.dataSource.getChangeNotifier().addListener(new RefreshListener(this));
    }

    /**
     * Sends the combo's current text to the model as it is. Unlike applyToDate, this method is not
     * final, so subclasses may override it.
     */
    void applyFromDate(LedgerModel dataSource) {
        dataSource.setFromDate(fromDate.getText());
    }

    final void applyToDate(LedgerModel dataSource) {
        dataSource.setToDate(toDate.getText());
    }

    /**
     * Creates one push item per DateRange.ALL_RANGES entry, in array order, each with its own
     * ContextActionListener bound to that range.
     */
    private void fillPeriodMenu(LedgerModel dataSource, Menu menu) {
        for (int i = 0; i < DateRange.ALL_RANGES.length; i++) {
            DateRange range = DateRange.ALL_RANGES[i];
            MenuItem ci = new MenuItem(menu, SWT.PUSH);
            ci.setText(range.label);
            ci.addSelectionListener(new ContextActionListener(this, dataSource, range));
        }
    }

    /**
     * Reloads both date texts, the status message and its icon from the model. Layout is requested
     * on the container's grandparent, not the container itself, so a changed status text can
     * reflow outer widgets. The container must therefore sit at least two levels deep.
     */
    protected void refresh() {
        fromDate.setDateText(dataSource.getFromDate());
        toDate.setDateText(dataSource.getToDate());
        errorLabel.setText(dataSource.getStatusMessage());
        errorLabel.setImage(iconFor(dataSource.getStatus()));
        container.getParent().getParent().layout();
    }

    /**
     * Maps ERROR and WARNING to the JFace dialog message images; any other severity gives null,
     * which clears the label's image. A null status throws, because equals is called on it.
     */
    private Image iconFor(Severity status) {
        if (status.equals(Severity.ERROR))
            return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
        if (status.equals(Severity.WARNING))
            return JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING);
        return null;
    }

    /**
     * Protected so subclasses can lay out these widgets and add them to their tab order.
     */
    protected DateComboEditor fromDate;
    protected DateComboEditor toDate;
    protected CLabel errorLabel;
    protected LedgerModel dataSource;
    protected Composite container;
}
